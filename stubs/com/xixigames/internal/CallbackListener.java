// Stand-in for the publisher's sign-in and billing SDK callbacks (com.xixigames).
package com.xixigames.internal;

import com.xixigames.model.LoginInfo;

public class CallbackListener {

	public interface LoginCallback {
		void onComplete(LoginInfo loginInfo);
	}

	public interface TopupCallback {
		void onComplete(Boolean success);
	}
}
