/*
 * Stand-in for the mobile ads SDK's AdListener; the ad network is not here and is not rebuilt.
 * Each event does nothing unless overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener
{
	public void onAdLoaded ()
	{
	}

	public void onAdFailedToLoad (int errorCode)
	{
	}

	public void onAdOpened ()
	{
	}

	public void onAdClosed ()
	{
	}

	public void onAdLeftApplication ()
	{
	}
}
