/*
 * Static helpers that send GET and POST requests through one shared asynchronous client and one
 * shared blocking client from the loopj HTTP library. The methods that take RequestParams log the
 * full URL and pass the host to setAuthInfo. Every method calls setMMAHttpClient before sending.
 * Any exception thrown while a request is being sent is caught and reported to the caller's
 * handler as a failure with status -1.
 */
package com.briratix.briratix.util;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;
import com.briratix.briratix.sys.BaseApplication;

public class HttpUtil {
	
	private static final String TAG = HttpUtil.class.getSimpleName();

	/**
	 * Both clients are static and shared by every caller, so any setting applied to one reaches
	 * all later requests.
	 */
	private static AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
	private static SyncHttpClient mSyncHttpClient = new SyncHttpClient();

	public static void init(Context cx) {
	}

	private static String getHost(String url) {
		String host = "";
		try {
			host = url.substring(7, url.indexOf('/', 7));
		} catch (Exception e) {
			LogUtil.e(TAG, "getHost e[" + e + "]");
		}

		return host;
	}

	private static void setAuthInfo(AsyncHttpClient client, String host) {
	}

	public static void get(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
		setAuthInfo(mAsyncHttpClient, getHost(url));

		// Passes false so the logged URL and query string are not URL-encoded.
		LogUtil.d(TAG, AsyncHttpClient.getUrlWithQueryString(false, url, params));
		setMMAHttpClient(mAsyncHttpClient);
		try {
			mAsyncHttpClient.get(url, params, responseHandler);
		} catch (Throwable e) {
			LogUtil.e(TAG, "get e[" + e + "]");
			// Routing the exception through the handler means callers only need the handler's
			// callbacks, with null headers and body.
			responseHandler.sendFailureMessage(-1, null, null, e);
		}
	}

	public static void post(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
		setAuthInfo(mAsyncHttpClient, getHost(url));

		LogUtil.d(TAG, AsyncHttpClient.getUrlWithQueryString(false, url, params));
		setMMAHttpClient(mAsyncHttpClient);
		try {
			mAsyncHttpClient.post(url, params, responseHandler);
		} catch (Throwable e) {
			LogUtil.e(TAG, "post e[" + e + "]");
			responseHandler.sendFailureMessage(-1, null, null, e);
		}
	}

	/**
	 * Uses the blocking client, so the calling thread waits until the response handler has run.
	 */
	public static void syncPost(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
		setAuthInfo(mSyncHttpClient, getHost(url));

		LogUtil.d(TAG, AsyncHttpClient.getUrlWithQueryString(false, url, params));
		setMMAHttpClient(mSyncHttpClient);
		try {
			mSyncHttpClient.post(url, params, responseHandler);
		} catch (Throwable e) {
			LogUtil.e(TAG, "syncPost e[" + e + "]");
			responseHandler.sendFailureMessage(-1, null, null, e);
		}
	}

	/**
	 * A null or empty URL returns at once, and the handler is never called.
	 */
	public static void post(String url, ResponseHandlerInterface responseHandler) {

		if (TextUtils.isEmpty(url)) {
			return;
		}

		setMMAHttpClient(mAsyncHttpClient);
		try {
			mAsyncHttpClient.post(url, responseHandler);
		} catch (Throwable e) {
			LogUtil.e(TAG, "post e[" + e + "]");
			responseHandler.sendFailureMessage(-1, null, null, e);
		}
	}

	public static void post(String url, AsyncHttpResponseHandler handler) {
		if (TextUtils.isEmpty(url)) {
			return;
		}

		setMMAHttpClient(mAsyncHttpClient);
		try {
			mAsyncHttpClient.post(url, handler);
		} catch (Throwable e) {
			LogUtil.e(TAG, "post e[" + e + "]");
			// Here the handler's onFailure is called directly on the calling thread, not sent as a
			// failure message.
			handler.onFailure(-1, null, null, e);
		}
	}

	public static void get(String url, AsyncHttpResponseHandler handler) {
		if (TextUtils.isEmpty(url)) {
			
			return;
		}
	setMMAHttpClient(mAsyncHttpClient);
	try {
		mAsyncHttpClient.get(url, handler);
	} catch (Throwable e) {
		LogUtil.e(TAG, "post e[" + e + "]");
		handler.onFailure(-1, null, null, e);
	}
}

private static void setMMAHttpClient(AsyncHttpClient httpClient) {
	if (BaseApplication.maaActive) {
	}
}
}
