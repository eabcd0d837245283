/*
 * Stand-in for the analytics and promotion SDK's GameAnalytics, which no registry serves; its server
 * is not rebuilt. Each report is written to the log under TAG with its arguments, and the calls
 * that return a result code return SUCCESS. Only the members that ACNative calls.
 */
package com.toast.android.analytics;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;

public final class GameAnalytics
{
	public static final String TAG = "GameAnalytics";
	public static final int SUCCESS = 0;
	public static final int MISSING_APP_KEY = 1;

	/** The promotion button's image path: no promotion is available until a test sets one. */
	public static String promotionButtonImagePath = null;

	private static Context sContext;

	/** Nothing here logs more in debug mode. */
	public static void setDebugMode (boolean debugMode)
	{
	}

	public static int initializeSdk (Context context, String appKey, String companyId, String appVersion, boolean useLoggingUserId)
	{
		if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(companyId)) {
			return MISSING_APP_KEY;
		}
		sContext = context.getApplicationContext();
		return SUCCESS;
	}

	public static String getResultMessage (int result)
	{
		return result == SUCCESS ? "success" : "app key and company id are required";
	}

	/** "deviceId" is the host's ANDROID_ID; there is no server to give any other value. */
	public static String getDeviceInfo (String key)
	{
		if (!"deviceId".equals(key) || sContext == null) {
			return "";
		}
		return Settings.Secure.getString(sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static int traceActivation (Activity activity)
	{
		return trace("traceActivation", activity);
	}

	public static int traceDeactivation (Activity activity)
	{
		return trace("traceDeactivation", activity);
	}

	public static boolean isPromotionAvailable ()
	{
		return promotionButtonImagePath != null;
	}

	public static String getPromotionButtonImagePath ()
	{
		return promotionButtonImagePath;
	}

	public static int launchPromotionPage (Activity activity)
	{
		return trace("launchPromotionPage", activity);
	}

	public static int setUserId (String userId, boolean useCampaignOrPromotion)
	{
		return trace("setUserId", userId, useCampaignOrPromotion);
	}

	public static int tracePurchase (String itemCode, float payment, float unitCost, String currency, int count)
	{
		return trace("tracePurchase", itemCode, payment, unitCost, currency, count);
	}

	public static int traceMoneyAcquisition (String usageCode, String type, int amount, int usedCash)
	{
		return trace("traceMoneyAcquisition", usageCode, type, amount, usedCash);
	}

	public static int traceMoneyConsumption (String usageCode, String type, int amount, int usedCash)
	{
		return trace("traceMoneyConsumption", usageCode, type, amount, usedCash);
	}

	public static int traceLevelUp (int level)
	{
		return trace("traceLevelUp", level);
	}

	public static int traceFriendCount (int friendCount)
	{
		return trace("traceFriendCount", friendCount);
	}

	private static int trace (String call, Object... args)
	{
		Log.i(TAG, call + " " + Arrays.toString(args));
		return SUCCESS;
	}
}
