/*
 * These tests call ACNative's static entry points against a Colser1 started by Colser1Test.start.
 * They check the effects through Robolectric shadows, and through log lines written under
 * ShadowACNative.TAG for the game and GameAnalytics.TAG for analytics. Calls that reach the game
 * are queued on the GL thread, so a test calls waitForGame before it reads the log.
 */
package com.callerix.game.sworddance;

import static com.callerix.game.sworddance.Colser1Test.ANDROID_ID;
import static com.callerix.game.sworddance.Colser1Test.logged;
import static com.callerix.game.sworddance.Colser1Test.start;
import static com.callerix.game.sworddance.Colser1Test.waitForGLThread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import com.toast.android.analytics.GameAnalytics;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ACNativeTest
{
	/**
	 * JUnit makes a new instance for each test method, so every test gets its own activity with
	 * ANDROID_ID set and the billing service bound.
	 */
	private final ActivityController<Colser1> controller = start();
	private final Application application = RuntimeEnvironment.getApplication();

	private void waitForGame ()
	{
		// The GL thread runs its tasks one at a time in order, so once this returns, everything
		// queued earlier has run.
		waitForGLThread(controller.get());
	}

	private static AlertDialog alert (String ok)
	{
		ACNative.alert("Title", "Body", ok, "Cancel");
		// This takes the dialog shown most recently, so it works only if no other dialog opens
		// between ACNative.alert and this line.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void click (AlertDialog dialog, int button)
	{
		dialog.getButton(button).performClick();
		// Idling the main looper runs the work the click posted; anything that work queues on the
		// GL thread still needs waitForGame.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void alertReportsTheButtonWithItsTitle ()
	{
		AlertDialog dialog = alert("OK");
		assertEquals("Title", shadowOf(dialog).getTitle());
		assertEquals("Body", shadowOf(dialog).getMessage());
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		click(alert("OK"), DialogInterface.BUTTON_NEGATIVE);
		waitForGame();
		// A positive press reports 1 and a negative press reports 0, each with the dialog title,
		// and both run on the thread named GLThread.
		assertEquals(Arrays.asList("alertViewButtonPressed 1 Title on GLThread", "alertViewButtonPressed 0 Title on GLThread"), logged(ShadowACNative.TAG));

		// An empty OK label leaves the positive button hidden.
		assertEquals(View.GONE, alert("").getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
	}

	@Test
	public void alertCallbackRelaysToTheGame ()
	{
		// alertCallback reaches the same game callback as a button press, with the same title and
		// number.
		ACNative.alertCallback("Quit", 1);
		waitForGame();
		assertEquals(Arrays.asList("alertViewButtonPressed 1 Quit on GLThread"), logged(ShadowACNative.TAG));
	}

	@Test
	public void vibrateRunsForTheGivenTime ()
	{
		ACNative.vibrate(300);
		assertEquals(300, shadowOf((Vibrator) application.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void pasteGivesBackWhatWasCopied ()
	{
		// Before anything is copied, paste gives "" rather than null.
		assertEquals("", ACNative.pasteClipboard());
		ACNative.copyclipboard("sword 42");
		// The copy is read back only after the GL thread's queue has drained, since this test
		// relies on copyclipboard's work being done by then.
		waitForGame();
		assertEquals("sword 42", ACNative.pasteClipboard());
	}

	@Test
	public void versionComesFromTheManifest ()
	{
		assertEquals(1, ACNative.versioncode());
		assertEquals("1.0", ACNative.versionname());
	}

	@Test
	public void loadingIndicatorShowsThenHides ()
	{
		ACNative.showActiveIndicator();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The indicator is dismissed on the same dialog it showed, so the reference taken above
		// sees the change.
		ACNative.hidectiveIndicator();
		assertFalse(dialog.isShowing());
	}

	/** ACNative keeps the id for the life of the process; forget it, and the prefs file, as a new install would. */
	private String freshUdid ()
	{
		// This static field is set by its name through reflection, so renaming it in ACNative
		// breaks these tests.
		ReflectionHelpers.setStaticField(ACNative.class, "uuid", null);
		prefs().edit().clear().commit();
		return ACNative.getUDID();
	}

	private SharedPreferences prefs ()
	{
		// The name must match exactly what ACNative passes, including the .xml suffix, or the
		// clear above misses the stored id.
		return application.getSharedPreferences("gank_device_id.xml", Context.MODE_PRIVATE);
	}

	private static String nameUuid (String id)
	{
		// nameUUIDFromBytes gives a version-3 UUID built from the UTF-8 bytes, so the expected
		// UDID is derived the same way as ACNative's.
		return UUID.nameUUIDFromBytes(id.getBytes(StandardCharsets.UTF_8)).toString();
	}

	@Test
	public void udidIsMadeFromAndroidIdAndKept ()
	{
		String udid = freshUdid();
		assertEquals(nameUuid(ANDROID_ID), udid);
		assertEquals(udid, ACNative.getUDID());
		// The first call stores the id under gank_device_id, and the second call returns the same
		// value.
		assertEquals(udid, prefs().getString("gank_device_id", null));
	}

	@Test
	public void udidForTheBrokenAndroidIdComesFromTheDeviceIdOrChance ()
	{
		// With ANDROID_ID set to this value, the UDID is taken from the phone's device id, which
		// needs READ_PHONE_STATE granted.
		Settings.Secure.putString(application.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		shadowOf(application).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		TelephonyManager telephony = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setDeviceId("356938035643809");
		assertEquals(nameUuid("356938035643809"), freshUdid());

		shadowOf(telephony).setDeviceId(null);
		// With no device id either, the UDID is a random version-4 UUID, so only its version can
		// be checked.
		assertEquals(4, UUID.fromString(freshUdid()).version());
	}

	@Test
	public void purchaseIsRefusedAndReportedToTheGame ()
	{
		ACNative.buystoreproduct("some_id");
		waitForGame();
		// 32459 is the billing library's request code for its purchase flow; 1 is the store's "cancelled".
		controller.get().onActivityResult(32459, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
		// 101 is logged for the refused buy request, before the activity result is handed over;
		// the cancelled result then passes the store's code 1 through to the game.
		assertEquals(Arrays.asList("onProductPurchasedErrCallback 101", "onProductPurchasedErrCallback 1"), logged(ShadowACNative.TAG));
	}

	@Test
	public void destroyUnbindsTheBillingService ()
	{
		controller.destroy();
		// Destroying runs Colser1.onDestroy, which ends the billing processor and unbinds its one
		// service connection.
		assertEquals(1, shadowOf(application).getUnboundServiceConnections().size());
	}

	@Test
	public void analyticsSessionFollowsResumeAndPause ()
	{
		ACNative.toast_resume();
		ACNative.toast_pause();
		waitForGame();
		String activity = controller.get().toString();
		// Arrays.toString wraps the activity's toString in brackets, so both traces name this
		// activity.
		assertEquals(Arrays.asList("traceActivation [" + activity + "]", "traceDeactivation [" + activity + "]"), logged(GameAnalytics.TAG));
	}

	@Test
	public void analyticsEventsCarryTheGameArguments ()
	{
		ACNative.toast_setuserid("user1");
		ACNative.toast_purchase("gem_pack", "USD", 1.99f, 2, 100);
		ACNative.toast_cash_acquisition("quest", 50);
		ACNative.toast_cash_consumption("shop", 30);
		ACNative.toast_money_acquisition("sale", 500, 20);
		ACNative.toast_levelup(7);
		ACNative.toast_friendcount(12);
		waitForGame();
		// toast_purchase("gem_pack", "USD", 1.99f, 2, 100) sends two reports: tracePurchase with
		// 1.99 as both payment and unit cost, then traceMoneyAcquisition with type 0 and 100 as
		// both amount and used cash. Cash calls also use type 0 and repeat the amount, while
		// toast_money_acquisition uses type 1 with its own two numbers.
		assertEquals(Arrays.asList(
				"setUserId [user1, true]",
				"tracePurchase [gem_pack, 1.99, 1.99, USD, 2]",
				"traceMoneyAcquisition [gem_pack, 0, 100, 100]",
				"traceMoneyAcquisition [quest, 0, 50, 50]",
				"traceMoneyConsumption [shop, 0, 30, 30]",
				"traceMoneyAcquisition [sale, 1, 500, 20]",
				"traceLevelUp [7]",
				"traceFriendCount [12]"), logged(GameAnalytics.TAG));
	}

	@Test
	public void promotionImageOnlyWhenAvailableAndTouchOpensThePage ()
	{
		// With no promotion image, toast_getpromotionimg gives "" rather than null.
		assertEquals("", ACNative.toast_getpromotionimg());
		GameAnalytics.promotionButtonImagePath = "/promo/button.png";
		try {
			assertEquals("/promo/button.png", ACNative.toast_getpromotionimg());
		} finally {
			// The path is a shared static, so it is put back even when the assertion fails, or it
			// would leak into later tests.
			GameAnalytics.promotionButtonImagePath = null;
		}
		ACNative.toast_touchpromotion();
		waitForGame();
		// The log shows [null], so launchPromotionPage is called with no activity.
		assertEquals(Arrays.asList("launchPromotionPage [null]"), logged(GameAnalytics.TAG));
	}

	@Test
	public void interstitialShowsAndTheNextOneLoads ()
	{
		ACNative.admob_show();
		ACNative.admob_init("unused");
		ACNative.admob_show();
		// A show before init only logs that nothing is loaded. init loads at once, and the next
		// show opens and closes the ad and then starts the next load.
		assertEquals(Arrays.asList(
				"admob_show : isLoaded() == false",
				"setAdListener : onAdLoaded(Ad ad)",
				"setAdListener : onAdOpened(Ad ad)",
				"setAdListener : onAdClosed(Ad ad)",
				"setAdListener : onAdLoaded(Ad ad)"), logged(AppProperties.TAG_ADMOB));
	}

	@Test
	public void storeReviewOpensTheReviewPage ()
	{
		ACNative.showAppReview();
		// The review page is started as an ACTION_VIEW activity, which the activity's shadow keeps
		// for getNextStartedActivity.
		Intent intent = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse(AppProperties.URL_REVIEW), intent.getData());
	}
}
