/*
 * Shared helpers used by the other tests: start launches Colser1, waitForGLThread drains the
 * game's queue, and started and logged read what services were started and what was logged. The
 * two tests here check what ACNative.init does during onCreate: it requests a push registration,
 * logs the analytics device id, and initializes billing. With the game's alarm off, no
 * registration is requested.
 */
package com.callerix.game.sworddance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;

import com.android.vending.billing.StoreBillingService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class Colser1Test
{
	/**
	 * The UDID tests derive their expected values from this id.
	 */
	static final String ANDROID_ID = "a1b2c3d4e5f60718";
	static final String REGISTER = "com.google.android.c2dm.intent.REGISTER";

	/** Starts the program as the host does: its ANDROID_ID set and the store's billing service bound. */
	static ActivityController<Colser1> start ()
	{
		Application application = RuntimeEnvironment.getApplication();
		// The id is set before the activity is built, so it is in place during onCreate, when init
		// logs it as the device id.
		Settings.Secure.putString(application.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
		// The service is registered before setup, so the bind made during onCreate finds it and
		// billing reports onBillingInitialized.
		shadowOf(application).setComponentNameAndServiceForBindService(
				new ComponentName("com.android.vending", "InAppBillingService"), new StoreBillingService());
		ActivityController<Colser1> controller = Robolectric.buildActivity(Colser1.class).setup();
		// init's work queued on the GL thread has finished before any test reads the log.
		waitForGLThread(controller.get());
		return controller;
	}

	/** Waits until the GL thread has run all that was handed to it so far. */
	static void waitForGLThread (Colser1 activity)
	{
		// A no-op task is queued behind the earlier ones; because the thread runs them in order,
		// its completion marks that all of them have run.
		FutureTask<Void> done = new FutureTask<Void>(() -> {}, null);
		activity.runOnGLThread(done);
		try {
			// A stuck GL thread fails the test after 10 seconds instead of hanging it.
			done.get(10, TimeUnit.SECONDS);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The services started since the last call that have this action. */
	static List<Intent> started (String action)
	{
		List<Intent> intents = new ArrayList<Intent>();
		Intent intent;
		// getNextStartedService removes each intent it returns, so one call drains the queue,
		// drops intents with other actions, and a later call sees only newer starts.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (action.equals(intent.getAction())) {
				intents.add(intent);
			}
		}
		return intents;
	}

	/** The messages logged under the tag, oldest first. */
	static List<String> logged (String tag)
	{
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void startRunsInit ()
	{
		start();

		List<Intent> register = started(REGISTER);
		assertEquals(1, register.size());
		assertEquals("YOUR_GCM_SENDER_ID", register.get(0).getStringExtra("sender"));
		assertTrue(logged(AppProperties.TAG_TOAST).contains("deviceID - " + ANDROID_ID));
		assertTrue(logged(AppProperties.TAG_IAP).contains("onBillingInitialized"));
	}

	@Test
	public void startWithAlarmOffRequestsNoRegistration ()
	{
		// The flag is a shared static, so the finally block restores it for the tests that follow.
		ShadowACNative.alarm = false;
		try {
			start();
			assertTrue(started(REGISTER).isEmpty());
		} finally {
			ShadowACNative.alarm = true;
		}
	}
}
