/*
 * Turns horizontal flings into swipe messages for Unity while a flag allows it; the flag starts
 * off and is switched from outside through setEnabled.
 */
package com.lanlevik.dclwp;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.unity3d.player.UnityPlayer;

/**
 * Swipe emulation: while enabled, a horizontal fling on the wallpaper is passed to Unity as a
 * home-screen swipe.
 */
public class GestureLstr extends GestureDetector.SimpleOnGestureListener {

	private boolean enabled;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Vertical or exactly diagonal flings, and all flings while disabled, return false, so the
		// event counts as unhandled.
		if (!enabled || Math.abs(velocityX) <= Math.abs(velocityY))
			return false;
		// The sign of velocityX picks the direction: -300 gives "left".
		UnityPlayer.UnitySendMessage("Main Camera", "SimulateSwipe", velocityX < 0 ? "left" : "right");
		return true;
	}
}
