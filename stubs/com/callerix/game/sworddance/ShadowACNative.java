/*
 * Stand-in for the game's native side, which is not here: a Robolectric shadow of ACNative's
 * native methods. Each callback that the game receives is written to the log under TAG with its
 * arguments; isAlarm answers the game's push-alarm setting.
 */
package com.callerix.game.sworddance;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ACNative.class)
public class ShadowACNative
{
	public static final String TAG = "Game";
	/** The game's push-alarm setting: on unless a test turns it off. */
	public static boolean alarm = true;

	/** The game takes button presses on its GL thread alone, so the thread is logged too. */
	@Implementation
	protected static void alertViewButtonPressed (int num, String title)
	{
		Log.i(TAG, "alertViewButtonPressed " + num + " " + title + " on " + Thread.currentThread().getName());
	}

	@Implementation
	protected static boolean isAlarm ()
	{
		return alarm;
	}

	@Implementation
	protected static void registC2MDCallback (int result, String id)
	{
		Log.i(TAG, "registC2MDCallback " + result + " " + id);
	}

	@Implementation
	protected static void onProductPurchasedCallback (String productId, String responseData, String signature)
	{
		Log.i(TAG, "onProductPurchasedCallback " + productId + " " + responseData + " " + signature);
	}

	@Implementation
	protected static void onProductPurchasedErrCallback (int errorCode)
	{
		Log.i(TAG, "onProductPurchasedErrCallback " + errorCode);
	}
}
