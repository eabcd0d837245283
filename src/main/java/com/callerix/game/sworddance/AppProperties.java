/*
 * Holds constants shared by the native bridge and push code: the store review link, the billing
 * license key and log tags.
 */
package com.callerix.game.sworddance;

public class AppProperties {
    public final static String URL_REVIEW ="market://details?id=com.callerix.game.sworddance";

    public final static String BASE_64_KEY ="YOUR_BASE64_LICENSE_KEY";

    public final static String TAG_NATIVE = "Native";
    public final static String TAG_GCM = "Gcm";
    public final static String TAG_TOAST = "Toast";
    public final static String TAG_ADMOB = "AdMob";
    public final static String TAG_IAP = "Iap";
    public final static String TAG_FB = "Facebook";
}
