// Stand-in for the Unity engine's player, which is not rebuilt here: it logs each call that
// reaches the engine under the tag "Unity", e.g. "Main Camera.ChangeClockColor(White)".
package com.unity3d.player;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class UnityPlayer {
	private final Bundle settings = new Bundle();

	/**
	 * Ignores the context, whereas Unity's player builds its view and starts the engine.
	 */
	public UnityPlayer(Context context) {
	}

	public Bundle getSettings() {
		return settings;
	}

	public void pause() {
		Log.i("Unity", "pause");
	}

	public void resume() {
		Log.i("Unity", "resume");
	}

	public void quit() {
		Log.i("Unity", "quit");
	}

	public static void UnitySendMessage(String gameObject, String method, String parameter) {
		Log.i("Unity", gameObject + "." + method + "(" + parameter + ")");
	}
}
