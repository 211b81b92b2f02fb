/*
 * Runs a Unity player as an OpenGL ES live wallpaper. The service creates one player and one
 * GLES20Unity renderer in onCreate, and each engine from onCreateEngine uses them, along with the
 * shared gesture listener and preference fields. Settings are read from a private
 * shared-preferences file when an engine is built and again on every change, and the clock values
 * are pushed into the Unity scene with UnitySendMessage. Engine visibility and surface events
 * resume or pause the player. onCreate must run before any engine is built, because the engine
 * constructor uses the renderer, listener and prefs it sets up.
 */
package com.lanlevik.dclwp;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.mirage.livewallpaper.glLibrary.ConfigChooser;
import com.mirage.livewallpaper.glLibrary.ContextFactory;
import com.mirage.livewallpaper.glLibrary.GLES20Unity;
import com.mirage.livewallpaper.glLibrary.GLWallpaperService;
import com.unity3d.player.UnityPlayer;

/**
 * 
 * Digiclock Live Wallpaper using GL20 API.
 *
 */

public class DigiClockLWP extends GLWallpaperService implements SharedPreferences.OnSharedPreferenceChangeListener{
	
	public static final String SHARED_PREFS_NAME = "DigiClockLWPLWSettings";
	
	private UnityPlayer player;
	private int glesVersion = 2;
	private GLES20Unity renderer;
	private boolean enableDoubleTap = true, rotateCubes = true, swipeEmul = false;

	private String clockColor;
	private int clockRotation;
	
	private GestureDetector gd;
	private GestureLstr simulateSwipe;
	private SharedPreferences pPrefs;
	
	public void onCreate() {
		super.onCreate();		
		
		player = new UnityPlayer(this);

		// Falls back to 2 when "gles_mode" is absent. The same value picks both the renderer mode
		// and the EGL context version, so the two stay matched.
		glesVersion = player.getSettings().getInt("gles_mode", 2); 
			
		//initialize the renderer
		renderer = new GLES20Unity(player, glesVersion);
		
		// initialize swipe gesture listener
		simulateSwipe = new GestureLstr();

		// set up the preference change listener
		pPrefs = getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		// Once registered, every edit to the file re-runs getInitPref. onDestroy removes this
		// registration.
		pPrefs.registerOnSharedPreferenceChangeListener(this);

	}
	
	public void onDestroy() {
		super.onDestroy();
		pPrefs.unregisterOnSharedPreferenceChangeListener(this);
		if (player != null)
			player.quit();
	}

	@Override
	public Engine onCreateEngine() {
		WallpaperEngine myEngine = new WallpaperEngine(this);
	    myEngine.setTouchEventsEnabled(true);
		return myEngine;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// change the settings of the animation without restarting
		getInitPref();
	}
	
	
	/**
	 * Reloads every setting, whichever key changed. Color and rotation are sent to the Unity
	 * objects by name each time, even when unchanged.
	 */
	private void getInitPref() {
		// get preferences from the shared preferences
		enableDoubleTap = pPrefs.getBoolean("doubleTap", true);
		rotateCubes = pPrefs.getBoolean("rotate", true);	

		swipeEmul = pPrefs.getBoolean("swipeEmul", false);
		simulateSwipe.setEnabled(swipeEmul);
		
		clockColor = pPrefs.getString("clockColor", "White");
		UnityPlayer.UnitySendMessage("Main Camera", "ChangeClockColor", clockColor);
		
	// Rotation is stored as a string, so "90" becomes 90 and is sent back as "90". A non-numeric
	// value throws NumberFormatException here.
	clockRotation = Integer.parseInt(pPrefs.getString("clockRotation", "0"));
	UnityPlayer.UnitySendMessage("ClockFace", "ChangeClockRotation", String.valueOf(clockRotation));
	
	
	}
	
    public void StartActivity()
    {
        // Opens the wallpaper's settings activity.
        WallpaperManager wpm = (WallpaperManager) super.getSystemService(Context.WALLPAPER_SERVICE);
        WallpaperInfo inf = wpm.getWallpaperInfo();
        // getWallpaperInfo returns null when the current wallpaper is not a live wallpaper, and
        // then nothing is launched.
        if (inf != null)
        {
                String settingsActivity = inf.getSettingsActivity();
                if (settingsActivity != null)
                {
                        String vPackage = inf.getPackageName();
                        Intent launch = new Intent();
                        ComponentName comp = new ComponentName(vPackage, settingsActivity);
                        launch.setComponent(comp);
                        // The launch comes from a service context rather than an activity, so the
                        // new-task flag is required.
                        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(launch);
                }

        }

}


	class WallpaperEngine extends GLEngine {
		
		public WallpaperEngine(GLWallpaperService wallpaperService) {
			super(wallpaperService);

			// GL context for the configured GLES version.
			setEGLContextFactory(new ContextFactory(glesVersion));
			// Set the render to have 16 bit colour (RGB565) and 16 bit for depth.
			setEGLConfigChooser(new ConfigChooser(5, 6, 5, 0, 16, 0));
			setRenderer(renderer);
			setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

			// Each new engine replaces this shared field, so touches go to the detector of the
			// engine built last.
			gd = new GestureDetector(wallpaperService, simulateSwipe);
			
			gd.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() { 
	            public boolean onDoubleTap(MotionEvent e) { 
	            		if (enableDoubleTap) {
	            				StartActivity();
	            		}
	                    // Returns false whether or not the settings screen was opened.
	                    return false; 
	            }
	                 
	            public boolean onDoubleTapEvent(MotionEvent e) { 
	                    return false; 
	            } 
	                 
	            public boolean onSingleTapConfirmed(MotionEvent e) { 
	                    return false; 
	            } 
	     });  
			
			// Reads the stored settings at construction, so the first frames use them instead of
			// the field defaults.
			getInitPref();
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			// resume/pause on visibility change
			if (isVisible() || !visible) {
				// Reached when hiding, or when showing while isVisible() also reports visible. A
				// show call while isVisible() is false leaves the player state unchanged.
				super.onVisibilityChanged(visible);

				if (player != null) {
					if (visible)
						player.resume();
					else
						player.pause();
				}
			}
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			if (player != null) {
				// Brings the player in line with the current visibility before the superclass sets
				// up the surface.
				if (isVisible())
					player.resume();
				else
					player.pause();
			}
			super.onSurfaceCreated(holder);
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
					xPixelOffset, yPixelOffset);
			if (player != null && !this.isPreview()) {
				
				
			}
		}

		@Override
	    public void onTouchEvent(MotionEvent event) {     
			// Every touch goes only to the gesture detector, with no other handling.
			gd.onTouchEvent(event);
	    }
	}
}
