// Stand-in for the Alibaba/Taobao sign-in SDK: a sign-in session.
package com.alibaba.sdk.android.session.model;

public class Session {

	private final User user;

	public Session(User user) {
		this.user = user;
	}

	public User getUser() {
		return user;
	}
}
