// Stand-in (see GLWallpaperService): keeps the GLES version that the EGL context is made for.
package com.mirage.livewallpaper.glLibrary;

public class ContextFactory {
	final int glesVersion;

	public ContextFactory(int glesVersion) {
		this.glesVersion = glesVersion;
	}
}
