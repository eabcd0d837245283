/*
 * Stand-in for the game's native side, which is not here: a Robolectric shadow of
 * GCMIntentService's native method, writing what the game receives to the log like ShadowACNative.
 */
package com.callerix.game.sworddance;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GCMIntentService.class)
public class ShadowGCMIntentService
{
	@Implementation
	protected static void registC2MD (int count, String key)
	{
		Log.i(ShadowACNative.TAG, "registC2MD " + count + " " + key);
	}
}
