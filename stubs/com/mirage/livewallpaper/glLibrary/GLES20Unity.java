// Stand-in (see GLWallpaperService): keeps the Unity player that it renders and its GLES version.
package com.mirage.livewallpaper.glLibrary;

import com.unity3d.player.UnityPlayer;

public class GLES20Unity {
	final UnityPlayer player;
	final int glesVersion;

	public GLES20Unity(UnityPlayer player, int glesVersion) {
		this.player = player;
		this.glesVersion = glesVersion;
	}
}
