package com.briratix.briratix.util;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

public class CheckUpdateUtil {
	private Context mContext;
	private TextView mVersionText = null;
	private ImageView mVersionImage = null;
	
	public CheckUpdateUtil(Context context, TextView versionText, ImageView versionImage) {
		mContext = context;
		mVersionText = versionText;
		mVersionImage = versionImage;
	}

	public CheckUpdateUtil(Context context) {
		mContext = context;
	}
	
	/**
	 * Skips the check when offline; otherwise checks silently with no views, so the version text
	 * and image stay null.
	 */
	public static void checkVersionBackground(Context cx){
		if (!Util.hasNetwork(cx)) {
			return;
		}
		CheckUpdateUtil checkUtil = new CheckUpdateUtil(cx);
		checkUtil.checkVersion(true);
	}
	
	public void checkVersion(final boolean slient) {		
		checkVersion(slient, false);
	}
	
	/**
	 * Defaults: autoDownload false, then bHttps false.
	 */
	public void checkVersion(final boolean slient, final boolean autoDownload) {		
		checkVersion(slient, autoDownload, false);
	}

	public void checkVersion(final boolean slient, final boolean autoDownload, final boolean bHttps) {
	}

}
