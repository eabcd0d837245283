/*
 * Stand-in for the mobile ads SDK's AdRequest; the ad network is not here, so a request carries
 * nothing that InterstitialAd reads.
 */
package com.google.android.gms.ads;

public final class AdRequest
{
	public static final String DEVICE_ID_EMULATOR = "emulator";
	public static final int ERROR_CODE_INVALID_REQUEST = 1;

	public static final class Builder
	{
		/**
		 * The id is ignored here, unlike in the SDK.
		 */
		public Builder addTestDevice (String deviceId)
		{
			return this;
		}

		public AdRequest build ()
		{
			return new AdRequest();
		}
	}
}
