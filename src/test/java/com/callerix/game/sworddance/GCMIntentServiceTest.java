/*
 * These tests hand push-service replies to GCMIntentService and check what reaches the game log,
 * the registration id the registrar keeps, and the notifications that are posted.
 */
package com.callerix.game.sworddance;

import static com.callerix.game.sworddance.Colser1Test.REGISTER;
import static com.callerix.game.sworddance.Colser1Test.logged;
import static com.callerix.game.sworddance.Colser1Test.start;
import static com.callerix.game.sworddance.Colser1Test.started;
import static com.callerix.game.sworddance.Colser1Test.waitForGLThread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotification;

@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest
{
	private static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

	/** The push service's reply, handed to GCMIntentService. */
	private static void reply (Intent intent)
	{
		// create and handleIntent run onHandleIntent on the test thread, so a reply's effects are
		// in place as soon as this returns.
		Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent();
	}

	@Test
	public void registrationIsReportedKeptAndUnregistered ()
	{
		Colser1 activity = start().get();
		// This drains the REGISTER request made by start, so the check below sees only requests
		// made by registerGcm.
		started(REGISTER);
		reply(new Intent(REGISTRATION).putExtra("registration_id", "reg-1"));
		ACNative.registerGcm();
		waitForGLThread(activity);
		assertTrue(started(REGISTER).isEmpty());
		// The reply gives the game registC2MD with reg-1 and makes the registrar keep the id, so
		// registerGcm sends no new request and reports the kept id through registC2MDCallback.
		assertEquals(Arrays.asList("registC2MD 0 reg-1", "registC2MDCallback 0 reg-1"), logged(ShadowACNative.TAG));

		ACNative.unregisterGcm();
		assertEquals(1, started("com.google.android.c2dm.intent.UNREGISTER").size());
	}

	@Test
	public void unregistrationAndErrorRepliesReportNoRegistration ()
	{
		reply(new Intent(REGISTRATION).putExtra("unregistered", "com.callerix.game.sworddance"));
		reply(new Intent(REGISTRATION).putExtra("error", "ACCOUNT_MISSING"));
		// An unregistered reply and an error other than SERVICE_NOT_AVAILABLE both reach the game
		// as -1 with an empty key.
		assertEquals(Arrays.asList("registC2MD -1 ", "registC2MD -1 "), logged(ShadowACNative.TAG));
	}

	private static Notification push (String title, String message)
	{
		reply(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", title).putExtra("msg", message));
		Context context = RuntimeEnvironment.getApplication();
		// Each push is read back under id 0; the second push also shows under id 0, so it replaces
		// the first.
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
	}

	@Test
	public void pushMessagePostsACountedNotificationThatOpensColser1 ()
	{
		Notification first = push("News", "Sale today");
		ShadowNotification shown = shadowOf(first);
		assertEquals("News", shown.getContentTitle());
		assertEquals("Sale today", shown.getContentText());
		assertEquals(Colser1.class.getName(), shadowOf(first.contentIntent).getSavedIntent().getComponent().getClassName());

		Notification second = push("", "Again");
		// An empty title falls back to "sworddance", and each push raises the notification's count
		// by one.
		assertEquals("sworddance", shadowOf(second).getContentTitle());
		assertEquals(first.number + 1, second.number);
	}
}
