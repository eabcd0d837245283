/*
 * Stand-in for the GCM client library's GCMRegistrar, which no registry serves; the push service is
 * not rebuilt. Requests go to it as service Intents, and its replies come back through
 * GCMBaseIntentService, which keeps the registration id here. Only the members this project calls.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

public final class GCMRegistrar
{
	private static final String PREFS_FILE = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";

	public static void checkDevice (Context context)
	{
		// Only the API level is checked; the library also throws when the com.google.android.gsf
		// package is missing.
		if (Build.VERSION.SDK_INT < 8) {
			throw new UnsupportedOperationException("GCM needs API level 8, not " + Build.VERSION.SDK_INT);
		}
	}

	public static void checkManifest (Context context)
	{
		final String permission = context.getPackageName() + ".permission.C2D_MESSAGE";
		try {
			context.getPackageManager().getPermissionInfo(permission, 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("Application does not define permission " + permission);
		}
	}

	/** The kept registration id, or "" when there is none. */
	public static String getRegistrationId (Context context)
	{
		return prefs(context).getString(PROPERTY_REG_ID, "");
	}

	public static boolean isRegistered (Context context)
	{
		return getRegistrationId(context).length() > 0;
	}

	public static void register (Context context, String... senderIds)
	{
		context.startService(request("com.google.android.c2dm.intent.REGISTER")
				.putExtra("sender", TextUtils.join(",", senderIds)));
	}

	public static void unregister (Context context)
	{
		context.startService(request("com.google.android.c2dm.intent.UNREGISTER"));
	}

	static void setRegistrationId (Context context, String regId)
	{
		prefs(context).edit().putString(PROPERTY_REG_ID, regId).commit();
	}

	private static Intent request (String action)
	{
		return new Intent(action).setPackage("com.google.android.gsf");
	}

	private static SharedPreferences prefs (Context context)
	{
		return context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
	}
}
