// Stands in for the maker's in-house library class com.talrono.technology.util.http.HttpCallBack,
// written from its callers in this app (the app's TNTResult implements it).
package com.talrono.technology.util.http;

/**
 * Answer of one {@link TNTHttpRequest}. Exactly one of the two methods runs, on the main thread.
 */
public interface HttpCallBack {

	/** The request got an answer; result is the raw response body. */
	void Back(String result);

	/** The request failed (no connection, timeout or an HTTP error status). */
	void ErrorData(String result);
}
