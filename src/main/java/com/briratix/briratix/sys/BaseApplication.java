/*
 * Application startup that runs its full setup only in the process named com.briratix.briratix. In
 * that process it reads asset properties, starts the logging, image, HTTP, statistics, share and
 * user helpers, and creates the shared MineManager and AccountManager. It then records first-run
 * and per-version timestamps and starts the push scheduler. Static fields expose the context, the
 * two managers, a foreground flag and a single foreground/background listener.
 * notifyGotoForeground and notifyGotoBackground forward to that listener, which stamps the open
 * time and rebinds push on each return to the foreground.
 */
package com.briratix.briratix.sys;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.briratix.briratix.biz.mine.db.AccountManager;
import com.briratix.briratix.biz.mine.db.MineManager;
import com.briratix.briratix.biz.push.PushAlarmScheduler;
import com.briratix.briratix.util.CameraHelper;
import com.briratix.briratix.util.DateTimeUtil;
import com.briratix.briratix.util.HttpUtil;
import com.briratix.briratix.util.ImageUtil;
import com.briratix.briratix.util.LogUtil;
import com.briratix.briratix.util.ProfileUtil;
import com.briratix.briratix.util.PushUtil;
import com.briratix.briratix.util.ShareUtil;
import com.briratix.briratix.util.StatisticsUtil;
import com.briratix.briratix.util.UserInforUtil;
import com.briratix.briratix.util.Util;

public class BaseApplication extends MultiDexApplication {
	private static final String TAG = BaseApplication.class.getSimpleName();
	public static String appId = "base";// overwritten from the assets in initAssets()
	private static boolean isActive = false; // 是真正的在前台?

	/**
	 * 这个表示渠道是否有效
	 */
	public static boolean maaActive = true;

	/**
	 * Set at the start of onCreate, before the process check, so getAppString and getAppContext
	 * work in every process of the app, but only after onCreate has run.
	 */
	private static Context appContext;

	public static String getAppString(int id) {
		return appContext.getString(id);
	}

	public static Context getAppContext() {
		return appContext;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this;
		// In any other process the method returns here, so the helpers are never set up and
		// getMineManager and getAccountManager return null there.
		String processName = Util.getProcessName(this,
				android.os.Process.myPid());
		if (processName == null || !processName.equals("com.briratix.briratix")) {
			return;
		}
		// Reads appid and maa_active before the helpers start.
		initAssets();
		// init log first
		LogUtil.init(this);
		ImageUtil.init(this);
		HttpUtil.init(this);
		StatisticsUtil.init(this);
		ShareUtil.init(this);
		UserInforUtil.init(this);

		//start MineManager
		mineManager = new MineManager(this);
		// Both managers are built only after the helpers above are set up, and other code reaches
		// them through the static getters.
		accountManager = new AccountManager(this);

		setForegroundListener(new AppStateListener() {

			@Override
			public void onGotoForeground() {
				LogUtil.i(TAG, "onGotoForeground");
				ProfileUtil.setOpenAppTs(getApplicationContext(),
						DateTimeUtil.getCurrentTimestamp());
				PushUtil.rebindClient(getApplicationContext());
			}

			@Override
			public void onGotoBackground() {
				LogUtil.i(TAG, "onGotoBackground");
			}
		});

		// A stored value of 0 means no first-run time was ever saved, so the value is written once
		// and later starts keep it.
		if (0 == ProfileUtil.getFirstRunTime(appContext)) {
			ProfileUtil.setFirstRunTime(appContext,
					DateTimeUtil.getCurrentTimestamp());
		}
		// A zero per-version first-run time is taken as the first start of this version: the image
		// disk cache is cleared and the current version code is stored before the time is marked.
		if (0 == ProfileUtil.getVersionFirstRunTime(appContext)) {
			ImageUtil.clearDiskCache();
			ProfileUtil.setLastVersionCode(appContext,
					Util.getAppVersionCode(appContext));
			ProfileUtil.setVersionFirstRunTime(appContext,
					DateTimeUtil.getCurrentTimestamp());
		}

		// The open time is stamped on every process start here, and again on each return to the
		// foreground by the listener above.
		ProfileUtil.setOpenAppTs(getApplicationContext(),
				DateTimeUtil.getCurrentTimestamp());
		startPushService();

	}

	private void startPushService() {
		try {
			LogUtil.i(TAG, "startPushService");
			// Any exception from the scheduler is logged and swallowed, so a push failure does not
			// abort application startup.
			PushAlarmScheduler.getInstance(getBaseContext()).startPushService();
		} catch (Exception e) {
			LogUtil.e(TAG, "startPushService e[" + e + "]");
		}
	}

	@Override
	public void onTerminate() {
		LogUtil.i(TAG, "onTerminate");
		CameraHelper.recycle(this);
		ImageUtil.terminate();
		LogUtil.teminate(this);
		StatisticsUtil.teminate();
		super.onTerminate();
	}

	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
		LogUtil.i(TAG, "onLowMemory");
	};

	private void initAssets() {
		// from the assets properties
		appId = Util.getAssetsProperties("appid");
		// The flag is true only when the property text equals "true", ignoring case; a missing
		// value or any other text gives false.
		maaActive = "true"
				.equalsIgnoreCase(Util
						.getPropertiesValue("maa_active"));
	}

	/**
	 * 判断应用程序是否真的在前台 <br/>
	 * 由{@link #setActive(boolean)}设置
	 *
	 * @return true表示应用程序真的在前台
	 */
	public static boolean isActive() {
		LogUtil.i(TAG, "isActive mIsActive[" + isActive + "]");
		return isActive;
	}

	/**
	 * 设置应用程序是否真的在前台
	 *
	 */
	public static void setActive(boolean isActive) {
		LogUtil.i(TAG, "setActive isActive[" + isActive + "]");
		BaseApplication.isActive = isActive;
	}

	public interface AppStateListener {
		public void onGotoBackground();

		public void onGotoForeground();
	}

	private static AppStateListener foregroundListener = null;

	/**
	 * Only one listener is held, so each call replaces the previous one, and passing null silences
	 * both notify methods.
	 */
	public static void setForegroundListener(AppStateListener listener) {
		foregroundListener = listener;
	}

	/**
	 * Does nothing when no listener has been set.
	 */
	public static void notifyGotoBackground() {
		if (foregroundListener != null)
			foregroundListener.onGotoBackground();
	}

	public static void notifyGotoForeground() {
		if (foregroundListener != null)
			foregroundListener.onGotoForeground();
	}

	private static MineManager mineManager;
	private static AccountManager accountManager;

	public static MineManager getMineManager() {
		return mineManager;
	}

	public static AccountManager getAccountManager() {
		return accountManager;
	}

}
