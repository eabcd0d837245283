/*
 * Static bridge between the Cocos2d-x game's native code and Android services. init must run
 * first: it stores the context, activity and GL-thread listener, then builds the loading dialog,
 * may register for GCM, starts GameAnalytics, and creates the interstitial ad and the
 * BillingProcessor. Most other methods read those fields. Dialog and ad work is queued on the UI
 * thread through sActivity, while many calls, and every reply to native code, are queued on the GL
 * thread through sCocos2dxHelperListener. Results return to native code through the declared
 * native methods.
 */
package com.callerix.game.sworddance;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.toast.android.analytics.GameAnalytics;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class ACNative
{
	/**
	 * Used for system services, preferences, package lookups, dialogs and starting activities.
	 */
	static Context sContext;
	/**
	 * Hosts runOnUiThread, the interstitial ad and the billing purchase flow.
	 */
	private static Cocos2dxActivity sActivity;
	/**
	 * Queues Runnables onto the game's GL thread, where calls into native code are made.
	 */
	private static Cocos2dxHelper.Cocos2dxHelperListener sCocos2dxHelperListener;
	private static final String toastAppKey = "YOUR_TOAST_APP_KEY";
	private static final String toastCompanyID = "YOUR_TOAST_COMPANY_ID";
	/**
	 * Set in init; copyclipboard and pasteClipboard both depend on it.
	 */
	private static ClipboardManager clipboardManager = null;
	/**
	 * The loading indicator is built once in init; showActiveIndicator and hidectiveIndicator only
	 * toggle it.
	 */
	private static Dialog dialog = null;
	
	/**
	 * Stays null until init, which is why the activity-result and destroy hooks check it.
	 */
	private static BillingProcessor bp = null;
	/**
	 * Cache filled by the first getUDID call, so later calls skip the preferences read.
	 */
	private static String uuid = null;
	private static final String PREFS_DEVICE_ID = "gank_device_id";
	private static final String PREFS_FILE = "gank_device_id.xml";

	/**
	 * Created in init, first loaded by admob_init and loaded again after each close.
	 */
	private static InterstitialAd interstitial = null;
	public static final String MY_INTERSTITIAL_UNIT_ID = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
	/**
	 * Cleared in init and set by onAdLoaded.
	 */
	private static boolean isInterstitialLoaded = false;
	private final static String projectIDOfSender = "YOUR_GCM_SENDER_ID"; //projectId
	
	/**
	 * Receives the pressed button (0 for cancel, 1 for ok) and the dialog's title, so native code
	 * can tell dialogs apart.
	 */
	static native void alertViewButtonPressed(int num, String title);

	//토스트 디바이스 인포
	private static final String DEVICE_INFO_DEVICEID = "deviceId";
	private static final String DEVICE_INFO_TOKEN = "token";
	private static final String DEVICE_INFO_CAMPAIGN_USERID = "campaignUserId";

	
	/**
	 * Must run before any other method here, because nearly all of them use the fields it sets.
	 */
	public static void init (Context a_Context, Cocos2dxHelper.Cocos2dxHelperListener a_Cocos2dxHelperListener,Cocos2dxActivity activity)
	{		
		sContext = a_Context;
		sActivity = activity;
		sCocos2dxHelperListener = a_Cocos2dxHelperListener;
		
		clipboardManager = ((ClipboardManager) sContext.getSystemService(Context.CLIPBOARD_SERVICE));

		
		// The dialog cannot be cancelled by back press or an outside touch, so only
		// hidectiveIndicator removes it.
		dialog = new Dialog(sContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.loading);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		
		//gcm
		if(isAlarm()){
			registerGcm();
		}
		//toast init		
		GameAnalytics.setDebugMode(false);

		// versionname needs sContext, so it can only run after the assignment above; on lookup
		// failure it gives "1.0".
		final String AppVersion = versionname();
		//Toast sdk init
		final int result = GameAnalytics.initializeSdk(sContext, toastAppKey, toastCompanyID, AppVersion, false);
		
		// A failed start is only logged, and init carries on with ads and billing.
		if (result != 0) {
			// sdk initialization fails
			Log.d(AppProperties.TAG_TOAST, "initialize error " + GameAnalytics.getResultMessage(result));
		}
		
		// These device values are fetched only to be logged.
		String deviceID = GameAnalytics.getDeviceInfo(DEVICE_INFO_DEVICEID);
		String pushToken = GameAnalytics.getDeviceInfo(DEVICE_INFO_TOKEN);
		String campaignUserID = GameAnalytics.getDeviceInfo(DEVICE_INFO_CAMPAIGN_USERID);

		Log.d(AppProperties.TAG_TOAST, "deviceID - " + deviceID);
		Log.d(AppProperties.TAG_TOAST, "pushToken - " + pushToken);
		Log.d(AppProperties.TAG_TOAST, "campaignUserID - " + campaignUserID);

		isInterstitialLoaded = false;

		// Creating the ad does not load it; admob_init sends the first request.
		interstitial = new InterstitialAd(sActivity);
		interstitial.setAdUnitId(MY_INTERSTITIAL_UNIT_ID);

		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				isInterstitialLoaded = true;
				Log.d(AppProperties.TAG_ADMOB, "setAdListener : onAdLoaded(Ad ad)");
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Code to be executed when an ad request fails.
				Log.d(AppProperties.TAG_ADMOB, "setAdListener : onAdFailedToLoad (" + Integer.toString(errorCode) + ")");
			}

			@Override
			public void onAdOpened() {
				// Code to be executed when the ad is displayed.
				Log.d(AppProperties.TAG_ADMOB, "setAdListener : onAdOpened(Ad ad)");
			}

			@Override
			public void onAdClosed() {
				// Code to be executed when the interstitial ad is closed.
				Log.d(AppProperties.TAG_ADMOB, "setAdListener : onAdClosed(Ad ad)");
				// A new request is sent after each close, so the next admob_show has an ad ready;
				// the emulator is marked as a test device.
				AdRequest adRequest = new AdRequest.Builder()
						.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
						.build();

				interstitial.loadAd(adRequest);
			}

			@Override
			public void onAdLeftApplication() {
				// Code to be executed when the user has left the app.
				Log.d(AppProperties.TAG_ADMOB, "setAdListener : onAdLeftApplication(Ad ad)");
			}
		});


		// Each purchase or error reaches this handler and is passed on to native code.
		bp = new BillingProcessor(sActivity, AppProperties.BASE_64_KEY, new BillingProcessor.IBillingHandler() {
			@Override
			public void onProductPurchased(String productId, TransactionDetails details) {
				Log.d(AppProperties.TAG_IAP, "onProductPurchased : " + productId);
				Log.d(AppProperties.TAG_IAP, "responseData : " + details.purchaseInfo.responseData);
				Log.d(AppProperties.TAG_IAP, "signature : " + details.purchaseInfo.signature);

				// Native code gets the receipt data and signature before the purchase is consumed,
				// so the same product can then be bought again.
				onProductPurchasedCallback(productId, details.purchaseInfo.responseData, details.purchaseInfo.signature);
				bp.consumePurchase(productId);
			}
			@Override
			public void onBillingError(int errorCode, Throwable error) {
				Log.d(AppProperties.TAG_IAP, "onBillingError: "+ Integer.toString(errorCode));

				// Only the error code reaches native code; the Throwable is dropped.
				onProductPurchasedErrCallback(errorCode);
			}
			@Override
			public void onBillingInitialized() {
				Log.d(AppProperties.TAG_IAP, "onBillingInitialized");
			}
			@Override
			public void onPurchaseHistoryRestored() {
				Log.d(AppProperties.TAG_IAP, "onPurchaseHistoryRestored");
				// Restored history is only logged; nothing is reported to native code.
				for(String sku: bp.listOwnedProducts())
					Log.d(AppProperties.TAG_IAP, "Owned Managed Product: " + sku);
				for(String sku: bp.listOwnedSubscriptions())
					Log.d(AppProperties.TAG_IAP, "Owned Subscription: " + sku);
			}
		});

	}
	
	public static void vibrate (int milliseconds)
	{
		Vibrator vib = (Vibrator) sContext.getSystemService(Context.VIBRATOR_SERVICE);
		vib.vibrate(milliseconds);
	}
	
	/**
	 * Button clicks arrive on the UI thread, so the native callback is queued onto the GL thread.
	 */
	public static void alertCallback (final String title, final int which)
	{
		sCocos2dxHelperListener.runOnGLThread(new Runnable()
		{
			@Override
			public void run ()
			{
				alertViewButtonPressed(which,title);
			}
		});
	}
	
	/**
	 * The cancel button is always shown and reports 0; the ok button reports 1.
	 */
	public static void alert (final String title, final String body, final String ok, final String cancel)
	{		
		sActivity.runOnUiThread(new Runnable() {

			public void run() {
				
				AlertDialog.Builder adb = new AlertDialog.Builder(sContext)
				.setTitle(title)
				.setMessage(body)
				.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						alertCallback(title,0);
					}
				});
				
				// Passing ok as "" gives a dialog with only the cancel button, e.g.
				// alert("Notice", "Saved", "", "Close").
				if(!"".equals(ok)){
					adb.setPositiveButton(ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							alertCallback(title,1);
						}
					});
				}
								
				// Show the AlertDialog
				AlertDialog alert = adb.create();
				alert.show();
			}
		});
		
	}
	
	/**
	 * The clip is set from the GL thread under the label "text label".
	 */
	public static void copyclipboard (final String text)
	{
		sCocos2dxHelperListener.runOnGLThread(new Runnable()
		{
			@Override
			public void run ()
			{
				ClipData clipData = ClipData.newPlainText("text label",text);
				clipboardManager.setPrimaryClip(clipData);
			}
		});
	}
	
	/**
	 * Unlike copyclipboard, this reads on the caller's thread and returns the text at once.
	 */
	public static String pasteClipboard ()
	{
		// An empty clipboard gives "", since getText() then returns null.
		CharSequence text = clipboardManager.getText();
		return text == null ? "" : text.toString();
	}
	
	/**
	 * Returns 0 when the package lookup fails; otherwise both name and code are logged before the
	 * code is returned.
	 */
	public static int versioncode()
	{
		PackageInfo pinfo;
	    try {
	    	pinfo = sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0); // versionName
		}
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	    
	    Log.d(AppProperties.TAG_NATIVE, "versionName ... " + pinfo.versionName);
	    Log.d(AppProperties.TAG_NATIVE, "versionCode ... " + pinfo.versionCode);
	    
	    return pinfo.versionCode;
	}
	
	/**
	 * Falls back to "1.0" when the package lookup fails; init uses this as the app version.
	 */
	public static String versionname()
	{
		PackageInfo pinfo;
	    try {
	    	pinfo = sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0);
	    } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	        return "1.0";
	    }
	    return pinfo.versionName;
	}
	
	/**
	 * Needs the dialog built in init; the show is queued on the UI thread.
	 */
	public static void showActiveIndicator ()
	{
		sActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run ()
			{
				dialog.show();
			}
		});
	}
	
	public static void hidectiveIndicator ()
	{
		sActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run ()
			{
        	    // The isShowing check makes a second hide call do nothing.
        	    if (dialog != null && dialog.isShowing())
        	    {
        	        dialog.dismiss();
        	    }
			}
		});
	}

	// billing processor
	public static Boolean onBillingProcessorActivity(int requestCode, int resultCode, Intent data)
	{
		// Before init, no billing result is claimed, so the caller treats the activity result as
		// not handled.
		if( bp == null)return false;

		return bp.handleActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Does nothing when init never created the processor.
	 */
	public static void onBillingProcessorDestroy()
	{
		if( bp != null) bp.release();
	}

	/**
	 * Starts the purchase flow; its outcome arrives later in onProductPurchased or onBillingError.
	 */
	public static void buystoreproduct(final String productID)
	{
		sCocos2dxHelperListener.runOnGLThread(new Runnable()
		{
			@Override
			public void run ()
			{
				Log.d(AppProperties.TAG_IAP, "buystoreproduct : product=" + productID);

				bp.purchase(sActivity, productID);
			}
		});
	}

	/**
	 * The id is resolved in this order: cached field, stored preference, hash of the Android ID,
	 * hash of the telephony device ID, then a random UUID. The result is stored so later launches
	 * return the same value.
	 */
	public static String getUDID() {
		if(uuid != null) {
			return uuid;
		}
		// The preference is read under the lock, so a thread that waited here reads the value the
		// first thread committed.
		synchronized(Colser1.class) {

			final SharedPreferences prefs = sContext.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
			final String id = prefs.getString(PREFS_DEVICE_ID, null );

			if (id != null) {
				// Use the ids previously computed and stored in the prefs file
				uuid = id;

			} else {

				final String androidId = Settings.Secure.getString(sContext.getContentResolver(), Settings.Secure.ANDROID_ID);

				// Use the Android ID unless it's broken, in which case fallback on deviceId,
				// unless it's not available, then fallback on a random number which we store
				// to a prefs file
				try {
					if (!"9774d56d682e549c".equals(androidId)) {
						// nameUUIDFromBytes is deterministic, so the same Android ID always maps
						// to the same UUID.
						uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8")).toString();
					} else {
						final String deviceId = ((TelephonyManager)sContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
						uuid = deviceId!=null ? UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")).toString() : UUID.randomUUID().toString();
					}
				} catch (UnsupportedEncodingException e) {
					// The checked encoding exception is rethrown unchecked, so callers get no
					// checked exception.
					throw new RuntimeException(e);
				}

				// Write the value out to the prefs file
				prefs.edit().putString(PREFS_DEVICE_ID, uuid ).commit();
			}
		}
		return uuid;
	}

	private static native boolean isAlarm();
	/**
	 * Called with 0 and the existing id when the device is already registered.
	 */
	private static native void registC2MDCallback(int result, String id);

	/**
	 * The check and registration run on the GL thread. A new registration finishes later in
	 * GCMIntentService.onRegistered, which reports through its own native method.
	 */
	public static void registerGcm(){
		sCocos2dxHelperListener.runOnGLThread(new Runnable()
		{
			@Override
			public void run ()
			{

		        try{
					// Check that the device and manifest support GCM, then register if needed.
					GCMRegistrar.checkDevice(sContext);
					GCMRegistrar.checkManifest(sContext);
		  	
					final String regId = GCMRegistrar.getRegistrationId(sContext);
		   	 
					// An empty id means there is no registration yet.
					if (regId.equals("")) {
						GCMRegistrar.register(sContext, projectIDOfSender);
					}else{
		        		// Device is already registered on GCM
		        		Log.d(AppProperties.TAG_GCM, "registerGcm : id=" + regId);
		        	 
		        		registC2MDCallback(0, regId );
					}
		       }catch(Exception e){
		    	   // If the device or manifest checks throw, the error is only logged and native
		    	   // code gets no result.
		    	   Log.d(AppProperties.TAG_GCM, "GCMRegistrar Error : " + e.toString());
		       }
		        
			}
		});

	}

	/**
	 * Runs on the caller's thread; the outcome is later reported by
	 * GCMIntentService.onUnregistered.
	 */
	public static void unregisterGcm(){
	    try {
	    	if (GCMRegistrar.isRegistered(sContext)){
	    		GCMRegistrar.unregister(sContext);
	    	}
	    } catch (Exception e) {
	    	Log.d(AppProperties.TAG_GCM, "unregisterGcm Error : " + e.toString());
	    }
	}


	// toast sdk
	public static void toast_resume ()
	{
		// Reports session activation from the GL thread; the result code is checked below.
		sCocos2dxHelperListener.runOnGLThread(new Runnable()
		{
			@Override
			public void run ()
			{
				
				int result = GameAnalytics.traceActivation(sActivity);

				if (result != 0) {
					 // trace session result failed
					Log.d(AppProperties.TAG_TOAST, "traceActivation fails : " + GameAnalytics.getResultMessage(result));
				 }
			}
		});
		
	}
	
	public static void toast_pause ()
	{
		sCocos2dxHelperListener.runOnGLThread(new Runnable()
		{
			@Override
			public void run ()
			{
				// Unlike toast_resume, the result here is not checked.
				GameAnalytics.traceDeactivation(sActivity);
			}
		});
		
	}

	/**
	 * Runs on the caller's thread and returns "" when no promotion is available, otherwise the
	 * button image path.
	 */
	public static String toast_getpromotionimg ()
	{
//		  YES : Promotion is available
//		  NO : Promotion is not available
		boolean isPromotion = GameAnalytics.isPromotionAvailable();
		String imgPath ="";

		if( isPromotion){
			imgPath  =GameAnalytics.getPromotionButtonImagePath();
		}

		return imgPath;
	}

	//프로모션이 클릭되면 
	public static void toast_touchpromotion()
	{
		sCocos2dxHelperListener.runOnGLThread(new Runnable()
		{
			@Override
			public void run ()
			{
				GameAnalytics.launchPromotionPage(null);
			}
		});
		
	}
	
	public static void toast_setuserid (final String userID)
	{	
		sCocos2dxHelperListener.runOnGLThread(new Runnable()
		{
			@Override
			public void run ()
			{
		        GameAnalytics.setUserId(userID,true);
			}
		});
		
	}
	
	/**
	 * Logs the purchase with price given in both price arguments, then logs money as an
	 * acquisition under the same id, as toast_cash_acquisition does.
	 */
	public static void toast_purchase (final String id, final String currency, final float price, final int count, final int money)
	{
		sCocos2dxHelperListener.runOnGLThread(new Runnable()
		{
			@Override
			public void run ()
			{
				GameAnalytics.tracePurchase(id, price, price, currency, count);
				GameAnalytics.traceMoneyAcquisition(id, "0", money, money);
			}
		});

		
	}
	
	public static void toast_cash_acquisition (final String id, final int money)
	{
		sCocos2dxHelperListener.runOnGLThread(new Runnable()
		{
			@Override
			public void run ()
			{
				// Same call as the second half of toast_purchase: code "0" with money in both
				// amount arguments.
				GameAnalytics.traceMoneyAcquisition(id, "0", money, money);
			}
		});
		
	}
	
	public static void toast_cash_consumption (final String id, final int money)
	{
		sCocos2dxHelperListener.runOnGLThread(new Runnable()
		{
			@Override
			public void run ()
			{
				// Mirrors toast_cash_acquisition with a consumption event.
				GameAnalytics.traceMoneyConsumption(id, "0", money, money);
			}
		});
		
	}
	
	public static void toast_money_acquisition (final String id, final int money, final int usecash)
	{
		sCocos2dxHelperListener.runOnGLThread(new Runnable()
		{
			@Override
			public void run ()
			{
				// Uses code "1" and passes usecash as the last amount, unlike the "0" calls that
				// repeat money.
				GameAnalytics.traceMoneyAcquisition(id, "1", money, usecash);
			}	
		});
	}
	
	public static void toast_levelup (final int level)
	{
		sCocos2dxHelperListener.runOnGLThread(new Runnable()
		{
			@Override
			public void run ()
			{
				GameAnalytics.traceLevelUp(level);
			}
		});
		
	}
	
	public static void toast_friendcount (final int friendCount)
	{
		sCocos2dxHelperListener.runOnGLThread(new Runnable()
		{
			@Override
			public void run ()
			{
		        GameAnalytics.traceFriendCount(friendCount);
			}
		});
		
	}


	//admob
	public static void admob_init (String desid)
	{
		// Sends only the first ad request; later loads come from onAdClosed.
		sActivity.runOnUiThread(new Runnable() {
			public void run() {

				AdRequest adRequest = new AdRequest.Builder()
						.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
						.build();

				interstitial.loadAd(adRequest);
			}
		});
	}
	
	/**
	 * Returns true before the queued show runs, so the result says nothing about whether an ad
	 * appeared.
	 */
	public static boolean admob_show ()
	{
		sActivity.runOnUiThread(new Runnable() {
			public void run() {

				if(interstitial == null){
					Log.d(AppProperties.TAG_ADMOB, "admob_show : interstitial == null");
				}

				if(!interstitial.isLoaded()) {
					Log.d(AppProperties.TAG_ADMOB, "admob_show : isLoaded() == false");
				}

				interstitial.show();
			}
		});

		return true;
	}


	// store review page
	public static void showAppReview()
	{
		try{
			// Opens the store page with ACTION_VIEW; if no app can handle the link, the exception
			// is logged.
			Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppProperties.URL_REVIEW));
			sContext.startActivity(myIntent);
		}
		catch(Exception e) {
			Log.d(AppProperties.TAG_NATIVE, "showAppReview Error : " + e.toString());
			e.printStackTrace();
		}

	}

	/**
	 * Called from onProductPurchased just before the purchase is consumed.
	 */
	private static native void onProductPurchasedCallback(String productId, String responseData, String signature);
	/**
	 * Receives the code from onBillingError.
	 */
	private static native void onProductPurchasedErrCallback(int errorCode);
}
