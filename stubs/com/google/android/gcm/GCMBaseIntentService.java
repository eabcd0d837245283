/*
 * Stand-in for the GCM client library's GCMBaseIntentService, which no registry serves: it takes
 * the push service's replies and hands them to the app's subclass. Only what this project uses.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService
{
	protected GCMBaseIntentService ()
	{
		super("GCMIntentService");
	}

	protected abstract void onMessage (Context context, Intent intent);

	protected abstract void onError (Context context, String errorId);

	protected abstract void onRegistered (Context context, String registrationId);

	protected abstract void onUnregistered (Context context, String registrationId);

	protected abstract String[] getSenderIds (Context context);

	protected abstract void onDeletedMessages (Context context, int total);

	/** Returning false turns the recoverable error into onError. */
	protected boolean onRecoverableError (Context context, String errorId)
	{
		return true;
	}

	@Override
	protected final void onHandleIntent (Intent intent)
	{
		final String action = intent.getAction();
		if ("com.google.android.c2dm.intent.REGISTRATION".equals(action)) {
			final String regId = intent.getStringExtra("registration_id");
			final String error = intent.getStringExtra("error");
			if (regId != null) {
				GCMRegistrar.setRegistrationId(this, regId);
				onRegistered(this, regId);
			} else if (intent.getStringExtra("unregistered") != null) {
				final String oldId = GCMRegistrar.getRegistrationId(this);
				GCMRegistrar.setRegistrationId(this, "");
				onUnregistered(this, oldId);
			} else if (!"SERVICE_NOT_AVAILABLE".equals(error) || !onRecoverableError(this, error)) {
				onError(this, error);
			}
		} else if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
			if ("deleted_messages".equals(intent.getStringExtra("message_type"))) {
				onDeletedMessages(this, Integer.parseInt(intent.getStringExtra("total_deleted")));
			} else {
				onMessage(this, intent);
			}
		}
	}
}
