/*
 * Forwards notices from Aoa to NotificationService. setContext must run first, since the service
 * is started through the stored Aoa. pushNotice packs its arguments into a type-2
 * NotificationMessage, with repeats as the id, and sends it as a Serializable extra under SER_KEY,
 * which the service reads in onStart.
 */
package com.jalveRia.yasewang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LocalNotification  extends Activity{

	public static final String SER_KEY = "com.sevenga.mafialife.gp.LocalNotification";
	public static LocalNotification localNotification=null;
	private static Aoa context = null;
	public static final int convert = 1000;
	
	public static void setContext(Aoa context_){
		System.out.println("set sucsess");
		context = context_;
	}
	
	public static void sendToService(NotificationMessage message) {
		Intent intent = new Intent(context,NotificationService.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable(SER_KEY, message);
		intent.putExtras(mBundle);
		context.startService(intent);
	}	

	public static void pushNotice(String message, int mark, int repeats, String key){		
		NotificationMessage nmObj = new NotificationMessage();
		nmObj.setMessage(message);
		nmObj.setMark(mark);
		nmObj.setId(repeats);
		nmObj.setMsg_type(2);
		nmObj.setMsg_key(key);
		sendToService(nmObj);
	}
		
}
