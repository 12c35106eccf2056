// Stand-in for the publisher's sign-in and billing SDK (com.xixigames); sign-in and billing are not
// rebuilt. Sign-in answers with the account set by setAccount, or null (failed) when none is set.
// Billing answers unpaid unless a test has called setPaid(true). Each call writes what it was
// given to the Android log under the tag "XiXiGames".
package com.xixigames;

import android.app.Activity;
import android.util.Log;

import com.xixigames.internal.CallbackListener;
import com.xixigames.model.LoginInfo;

public class XiXiGames {

	static final String TAG = "XiXiGames";
	private static final XiXiGames instance = new XiXiGames();
	private LoginInfo account;
	private boolean paid;

	public static XiXiGames getInstance() {
		return instance;
	}

	public void setAccount(LoginInfo account) {
		this.account = account;
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void StartAction(String serverID, Activity activity, CallbackListener.LoginCallback callback) {
		Log.i(TAG, "StartAction " + serverID);
		callback.onComplete(account);
	}

	public void GameToTopup(Activity activity, String serverID, String productName, String amount, CallbackListener.TopupCallback callback) {
		Log.i(TAG, "GameToTopup " + serverID + " " + productName + " " + amount);
		callback.onComplete(paid);
	}

	public void GameActivateAccount(String serverID, Activity activity, CallbackListener.LoginCallback callback) {
		Log.i(TAG, "GameActivateAccount " + serverID);
		callback.onComplete(account);
	}
}
