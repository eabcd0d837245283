/*
 * Stand-in for the mobile ads SDK's InterstitialAd; the ad network is not here and is not rebuilt.
 * A load gives a blank ad at once; showing it opens and closes it, and it is used up.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.text.TextUtils;

public final class InterstitialAd
{
	private String adUnitId;
	private AdListener adListener = new AdListener() {};
	private boolean loaded = false;

	public InterstitialAd (Context context)
	{
	}

	public void setAdUnitId (String adUnitId)
	{
		this.adUnitId = adUnitId;
	}

	public void setAdListener (AdListener adListener)
	{
		this.adListener = adListener;
	}

	public void loadAd (AdRequest adRequest)
	{
		if (TextUtils.isEmpty(adUnitId)) {
			adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
			return;
		}
		loaded = true;
		// The callback comes at once here; the SDK loads asynchronously.
		adListener.onAdLoaded();
	}

	public boolean isLoaded ()
	{
		return loaded;
	}

	public void show ()
	{
		if (!loaded) {
			return;
		}
		loaded = false;
		adListener.onAdOpened();
		adListener.onAdClosed();
	}
}
