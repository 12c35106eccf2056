// Stand-in for the publisher's sign-in SDK account (com.xixigames): an account ID and a session ID.
package com.xixigames.model;

public class LoginInfo {

	private final String loginAccountID;
	private final String loginSessionID;

	public LoginInfo(String loginAccountID, String loginSessionID) {
		this.loginAccountID = loginAccountID;
		this.loginSessionID = loginSessionID;
	}

	public String getLoginAccountID() {
		return loginAccountID;
	}

	public String getLoginSessionID() {
		return loginSessionID;
	}
}
