// Stand-in (see GLWallpaperService): keeps the EGL config's red, green, blue, alpha, depth and
// stencil sizes.
package com.mirage.livewallpaper.glLibrary;

public class ConfigChooser {
	final int[] sizes;

	public ConfigChooser(int red, int green, int blue, int alpha, int depth, int stencil) {
		sizes = new int[] { red, green, blue, alpha, depth, stencil };
	}
}
