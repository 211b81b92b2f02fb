// Stand-in for the GL wallpaper library, which runs the Unity renderer on EGL that these machines
// lack: the engine keeps what it is given and leaves its events to WallpaperService.Engine.
package com.mirage.livewallpaper.glLibrary;

import android.service.wallpaper.WallpaperService;

public abstract class GLWallpaperService extends WallpaperService {
	public class GLEngine extends Engine {
		ContextFactory contextFactory;
		ConfigChooser configChooser;
		GLES20Unity renderer;
		int renderMode;

		public GLEngine(GLWallpaperService service) {
		}

		public void setEGLContextFactory(ContextFactory factory) {
			contextFactory = factory;
		}

		public void setEGLConfigChooser(ConfigChooser chooser) {
			configChooser = chooser;
		}

		public void setRenderer(GLES20Unity renderer) {
			this.renderer = renderer;
		}

		public void setRenderMode(int mode) {
			renderMode = mode;
		}
	}
}
