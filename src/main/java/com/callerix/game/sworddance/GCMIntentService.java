/*
 * Handles GCM callbacks. Registration results go to native code through registC2MD: 0 with the id
 * on success, -1 with "" on error or unregistration. Each message becomes a status-bar
 * notification that opens Colser1.
 */
package com.callerix.game.sworddance;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {

	/**
	 * Counts notifications shown since the process started and supplies each one's number.
	 */
	static int count = 0;

	/**
	 * Every notification uses id 0, so a new message replaces the previous one while its number
	 * keeps rising.
	 */
	private static void generateNotification(Context context, String title, String message, int msgCount) {
		int icon = R.drawable.kakao_icon;
		long when = System.currentTimeMillis();

		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = new Notification(icon, message, when);

        String notificationTitle = title;

	    // A null or empty title falls back to the app name.
	    if(title == null || title.equals("")){
	    	notificationTitle = context.getString(R.string.app_name);
	    }

        Intent notificationIntent = new Intent(context, Colser1.class);
        // These flags reuse an instance already at the top of the task instead of stacking
        // another.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        notification.setLatestEventInfo(context, notificationTitle, message, intent);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // Pre-increment makes the first notification show 1.
        notification.number = ++count;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;

        notification.flags |= Notification.FLAG_AUTO_CANCEL; 

        
        notificationManager.notify(0, notification);
	}


	private native static void registC2MD(int count, String key);

	@Override
	protected void onError(Context context, String errorId) {
		registC2MD(-1, "");
	}

	@Override
	protected void onMessage(Context context, Intent intent) {

		// extra로 전달된 값 받음
        String message = intent.getStringExtra("msg");
        String title = intent.getStringExtra("title");
        int msgcount = intent.getIntExtra("msgcnt", 0);
        Log.e("getmessage", "getmessage:" + title + message );

        generateNotification(context, title, message, msgcount);
	}

	@Override
	protected void onRegistered(Context context, String reg_id) {

		Log.e("GCM", "KEY REG - " + reg_id);
		registC2MD(0, reg_id);

	}
	

	@Override
	protected void onUnregistered(Context context, String reg_id) {
		
		Log.e("GCM", "KEY UNREG - " + reg_id);
		registC2MD(-1, "");
	}

	@Override
	protected String[] getSenderIds(Context context) {
		// Same sender id string that ACNative passes to GCMRegistrar.register.
		String[] senders = {"YOUR_GCM_SENDER_ID"};
		return senders;
	}
	
	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		Log.e("GCM", "onRecoverableError: " + errorId); 
		// Only logs, then keeps the base class's handling.
		return super.onRecoverableError(context, errorId);
	}
	
	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.e("GCM", "onDeletedMessages"); 
	}

}
