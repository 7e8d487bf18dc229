package com.briratix.briratix.util;

import android.content.Context;
import android.text.TextUtils;

import com.a.a.a.a_2;
import com.a.a.a.af;
import com.a.a.a.c;
import com.a.a.a.o;
import com.a.a.a.z;
import com.briratix.briratix.sys.BaseApplication;

public class HttpUtil {
	
	private static final String TAG = HttpUtil.class.getSimpleName();

	private static a_2 mAsyncHttpClient = new a_2();
	private static af mSyncHttpClient = new af();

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

	private static void setAuthInfo(a_2 client, String host) {
	}

	public static void get(String url, z params, o responseHandler) {
		setAuthInfo(mAsyncHttpClient, getHost(url));

		LogUtil.d(TAG, a_2.a(false, url, params));
		setMMAHttpClient(mAsyncHttpClient);
		try {
			mAsyncHttpClient.b(url, params, responseHandler);
		} catch (Throwable e) {
			// Send errors are only logged and responseHandler is not told, unlike the overloads
			// taking c, which call onFailure.
			LogUtil.e(TAG, "get e[" + e + "]");
		}
	}

	public static void post(String url, z params, o responseHandler) {
		setAuthInfo(mAsyncHttpClient, getHost(url));

		LogUtil.d(TAG, a_2.a(false, url, params));
		setMMAHttpClient(mAsyncHttpClient);
		try {
			mAsyncHttpClient.c(url, params, responseHandler);
		} catch (Throwable e) {
			LogUtil.e(TAG, "post e[" + e + "]");
		}
	}

	/**
	 * Goes through mSyncHttpClient rather than the async client the other calls share.
	 */
	public static void syncPost(String url, z params, o responseHandler) {
		setAuthInfo(mSyncHttpClient, getHost(url));

		LogUtil.d(TAG, a_2.a(false, url, params));
		setMMAHttpClient(mSyncHttpClient);
		try {
			mSyncHttpClient.c(url, params, responseHandler);
		} catch (Throwable e) {
			LogUtil.e(TAG, "syncPost e[" + e + "]");
		}
	}

	/**
	 * A null or empty url returns at once and the handler is never called.
	 */
	public static void post(String url, o responseHandler) {

		if (TextUtils.isEmpty(url)) {
			return;
		}

		setMMAHttpClient(mAsyncHttpClient);
		try {
			mAsyncHttpClient.d(url, responseHandler);
		} catch (Throwable e) {
			LogUtil.e(TAG, "post e[" + e + "]");
		}
	}

	public static void post(String url, c handler) {
		if (TextUtils.isEmpty(url)) {
			return;
		}

		setMMAHttpClient(mAsyncHttpClient);
		try {
			mAsyncHttpClient.d(url, handler);
		} catch (Throwable e) {
			LogUtil.e(TAG, "post e[" + e + "]");
			// Status -1 with null headers and body marks a failure raised while sending, when no
			// server response exists.
			handler.onFailure(-1, null, null, e);
		}
	}

	public static void get(String url, c handler) {
		if (TextUtils.isEmpty(url)) {
			
			return;
		}
	setMMAHttpClient(mAsyncHttpClient);
	try {
		mAsyncHttpClient.c(url, handler);
	} catch (Throwable e) {
		LogUtil.e(TAG, "post e[" + e + "]");
		handler.onFailure(-1, null, null, e);
	}
}

private static void setMMAHttpClient(a_2 httpClient) {
	if (BaseApplication.maaActive) {
	}
}
}
