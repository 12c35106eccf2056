/*
 * Logs each JPush broadcast action. Only an opened notification acts, by launching Aoa.
 * Registration, custom-message and received-notification actions do nothing, and any other action
 * is logged as unhandled.
 */
package com.jalveRia.yasewang;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

public class JPushBroadReciever extends BroadcastReceiver {
	
	public void onReceive(Context context, Intent intent) {	
			Log.e("JPUSH onReceive", intent.getAction());
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Intent i = new Intent(context, Aoa.class);
			// Needed because the receiver's context is not an activity.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} else {
			Log.e("Unhandled intent - ", intent.getAction());
		}
	}
}
