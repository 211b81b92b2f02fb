/*
 * Binds the preference screen to the wallpaper's named preferences file and fills it from the
 * settings layout.
 */
package com.lanlevik.dclwp;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The wallpaper's settings screen; it keeps its choices where DigiClockLWP reads them.
 */
public class DigiClockSettings extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The file name must be set before the screen is inflated, or the preferences would load
		// from the default file.
		getPreferenceManager().setSharedPreferencesName(DigiClockLWP.SHARED_PREFS_NAME);
		addPreferencesFromResource(R.xml.wallpaper_settings);
	}
}
