/*
 * Robolectric tests that create the wallpaper service, drive its engine with touches, visibility
 * changes and preference edits, and check what reaches Unity. They read the lines that the
 * UnityPlayer stub logs under the tag "Unity". start gives each test a created service. unity
 * drains the log, so each assertion sees only the calls made since the last drain.
 */
package com.lanlevik.dclwp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.ListPreference;
import android.preference.PreferenceScreen;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DigiClockLWPTest {
	private ServiceController<DigiClockLWP> controller;
	private DigiClockLWP service;
	private SharedPreferences prefs;

	@Before
	public void start() {
		// The controller is kept so that destroyQuitsPlayer can later run the service's destroy
		// step.
		controller = Robolectric.buildService(DigiClockLWP.class).create();
		service = controller.get();
		// These are the same named preferences that DigiClockSettings edits, so commits here act
		// as changes from the settings screen.
		prefs = service.getSharedPreferences(DigiClockLWP.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Returns the logged messages in order, then resets the log so the next call starts empty.
	 */
	private static List<String> unity() {
		List<String> calls = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
			calls.add(item.msg);
		ShadowLog.reset();
		return calls;
	}

	/**
	 * Arguments come in triples of time offset in ms, action and x. The y is fixed at 500 and all
	 * events share one down time. A length that is not a multiple of three throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static void touch(DigiClockLWP.WallpaperEngine engine, int... timeActionX) {
		long down = SystemClock.uptimeMillis();
		for (int i = 0; i < timeActionX.length; i += 3) {
			engine.onTouchEvent(MotionEvent.obtain(down, down + timeActionX[i], timeActionX[i + 1], timeActionX[i + 2], 500, 0));
		}
	}

	private static void fling(DigiClockLWP.WallpaperEngine engine, int dx) {
		// For dx = -300 the finger goes from x 500 to 350 to 200 over 40 ms at a constant y, so
		// velocityY is zero and the fling is horizontal.
		touch(engine, 0, MotionEvent.ACTION_DOWN, 500, 20, MotionEvent.ACTION_MOVE, 500 + dx / 2, 40, MotionEvent.ACTION_UP, 500 + dx);
	}

	/**
	 * Creating the engine sends the stored colour and rotation, and unity() throws those messages
	 * away.
	 */
	private DigiClockLWP.WallpaperEngine engine() {
		DigiClockLWP.WallpaperEngine engine = (DigiClockLWP.WallpaperEngine) service.onCreateEngine();
		unity();
		return engine;
	}

	@Test
	public void startSendsStoredColourAndRotation() {
		service.onCreateEngine();
		// With no stored values, the defaults White and 0 are sent.
		assertEquals(List.of("Main Camera.ChangeClockColor(White)", "ClockFace.ChangeClockRotation(0)"), unity());
	}

	@Test
	public void changedSettingReachesUnity() {
		engine();
		prefs.edit().putString("clockColor", "Red").commit();
		// Changing one key resends both the colour and the rotation.
		assertEquals(List.of("Main Camera.ChangeClockColor(Red)", "ClockFace.ChangeClockRotation(0)"), unity());
	}

	@Test
	public void swipeEmulationSendsFlingsOnlyWhileOn() {
		DigiClockLWP.WallpaperEngine engine = engine();
		fling(engine, -300);
		// Swipe emulation is off by default, so the first fling logs nothing.
		assertEquals(List.of(), unity());
		prefs.edit().putBoolean("swipeEmul", true).commit();
		// Discards whatever the preference change sent.
		unity();
		fling(engine, -300);
		fling(engine, 300);
		// A tap with no movement is not a fling, so only the two swipes are logged.
		touch(engine, 0, MotionEvent.ACTION_DOWN, 500, 10, MotionEvent.ACTION_UP, 500);
		assertEquals(List.of("Main Camera.SimulateSwipe(left)", "Main Camera.SimulateSwipe(right)"), unity());
	}

	@Test
	public void visibilityPausesAndResumesPlayer() {
		DigiClockLWP.WallpaperEngine engine = engine();
		engine.onVisibilityChanged(false);
		engine.onVisibilityChanged(true);
		// Marks the engine as already visible, so the assertion expects this third call to add
		// nothing.
		ReflectionHelpers.setField(engine, "mReportedVisible", true);
		engine.onVisibilityChanged(true);
		assertEquals(List.of("pause", "resume"), unity());
	}

	@Test
	public void destroyQuitsPlayer() {
		controller.destroy();
		// After destroy, a preference change must not reach Unity, so only quit is logged.
		prefs.edit().putString("clockColor", "Red").commit();
		assertEquals(List.of("quit"), unity());
	}

	@Test
	public void doubleTapOpensSettingsWhileOn() {
		// The permission lets setWallpaperComponent succeed under Robolectric before the engine is
		// made.
		shadowOf(service.getApplication()).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
		WallpaperManager.getInstance(service).setWallpaperComponent(new ComponentName(service, DigiClockLWP.class));
		DigiClockLWP.WallpaperEngine engine = engine();
		// Two 10 ms taps at the same x, 100 ms apart, fall inside the 300 ms double-tap timeout.
		int[] doubleTap = { 0, MotionEvent.ACTION_DOWN, 500, 10, MotionEvent.ACTION_UP, 500, 100, MotionEvent.ACTION_DOWN, 500, 110, MotionEvent.ACTION_UP, 500 };
		touch(engine, doubleTap);
		Intent started = shadowOf(service).getNextStartedActivity();
		assertEquals(DigiClockSettings.class.getName(), started.getComponent().getClassName());
		// Double tap is on by default, as the first started activity shows.
		prefs.edit().putBoolean("doubleTap", false).commit();
		touch(engine, doubleTap);
		assertNull(shadowOf(service).getNextStartedActivity());
	}

	@Test
	public void settingsShowStoredValuesAndSendChoices() {
		prefs.edit().putString("clockColor", "Red").commit();
		// The colour is stored before the activity starts, so its list shows Red.
		DigiClockSettings settings = Robolectric.setupActivity(DigiClockSettings.class);
		engine();
		PreferenceScreen screen = settings.getPreferenceScreen();
		assertEquals(5, screen.getPreferenceCount());
		assertEquals("Clock colour", screen.getPreference(3).getTitle());
		assertEquals("Red", ((ListPreference) screen.getPreference(3)).getValue());
		// Position 4 is the rotation list, and clicking it opens its choice dialog.
		screen.onItemClick(null, null, 4, 0);
		AlertDialog rotations = ShadowAlertDialog.getLatestAlertDialog();
		// Position 1 is the choice that stores "90", as asserted below.
		rotations.getListView().performItemClick(null, 1, 1);
		rotations.dismiss(); // what the list's click posts to the dialog's window, which the host never runs
		// Runs the work posted to the main looper, so the value is saved and sent.
		shadowOf(getMainLooper()).idle();
		assertEquals("90", prefs.getString("clockRotation", null));
		assertEquals(List.of("Main Camera.ChangeClockColor(Red)", "ClockFace.ChangeClockRotation(90)"), unity());
	}
}
