/*
 * Runs an app version check against the server and, when a newer version exists, shows a
 * two-button dialog offering the update. The checkVersion overloads fill in false defaults and end
 * in one three-argument method, which builds a CheckVersion request from the installed version
 * name and posts it. A listener handles the reply: a newer version shows the dialog, and a current
 * version shows a toast only on a non-silent check.
 */
package com.briratix.briratix.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briratix.briratix.api.APIBase;
import com.briratix.briratix.api.app.CheckVersion;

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
	 * Skips the request entirely when there is no network, then runs a silent check on a new
	 * instance that holds only the context, with no views.
	 */
	public static void checkVersionBackground(Context cx){
		if (!Util.hasNetwork(cx)) {
			return;
		}
		CheckUpdateUtil checkUtil = new CheckUpdateUtil(cx);
		checkUtil.checkVersion(true);
	}
	
	/**
	 * Same as checkVersion(slient, false, false).
	 */
	public void checkVersion(final boolean slient) {		
		checkVersion(slient, false);
	}
	
	public void checkVersion(final boolean slient, final boolean autoDownload) {		
		checkVersion(slient, autoDownload, false);
	}

	/**
	 * The check MainActivity and SettingActivity make: a newer version shows the update dialog.
	 * Silent sends no loading dialog or failure toast and stays quiet when the app is current.
	 */
	public void checkVersion(final boolean slient, final boolean autoDownload, final boolean bHttps) {
		CheckVersion checkVersion = new CheckVersion(Util.getAppVersionName(mContext));
		APIBase.ResponseListener<CheckVersion.CheckVersionResponseData> listener = new APIBase.ResponseListener<CheckVersion.CheckVersionResponseData>() {
			@Override
			public void onSuccess(final CheckVersion.CheckVersionResponseData data, String responseStr, int errno, String errStr, boolean isSuccess) {
				// A failed or empty reply ends quietly, and onFailure below is empty too, so a
				// silent caller gets no feedback on errors.
				if (!isSuccess || data == null) {
					return;
				}
				if (data.isNew()) {
					DialogUtil.showCustomAlertDialog(mContext, data.getMsg(), null, "取消", new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// The dialog travels in the button's tag and is cancelled only when
							// the tag really holds a Dialog.
							if (view.getTag() instanceof Dialog) {
								((Dialog) view.getTag()).cancel();
							}
							// Declining a forced update broadcasts an app exit instead of letting
							// the user carry on.
							if (data.isForceUpdate()) {
								BroadcastUtil.sendBroadcastExit(mContext);
							}
						}
					}, "确定", new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if (view.getTag() instanceof Dialog) {
								((Dialog) view.getTag()).cancel();
							}
							Util.openBrowser(mContext, data.getUrl());
						}
					});
				} else if (!slient) {
					ToastUtil.show(mContext, "已经是最新版本");
				}
			}

			@Override
			public void onFailure(int status, String message) {
			}
		};
		// A silent check posts without a context, while a user-started check hands mContext to the
		// request.
		if (slient) {
			checkVersion.post(listener);
		} else {
			checkVersion.post(mContext, listener);
		}
	}

}
