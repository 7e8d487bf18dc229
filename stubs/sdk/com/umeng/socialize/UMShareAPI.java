/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize), written for this project from the
 * app's calls; not Umeng's code.
 * No sign-in service is rebuilt: doOauthVerify and getPlatformInfo report an error and never a
 * login, and isAuthorize is always false. isInstall asks the PackageManager for the platform's app.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    private static UMShareAPI sInstance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onError(platform, 0, new UnsupportedOperationException("sign-in is not available"));
        }
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onError(platform, 0, new UnsupportedOperationException("sign-in is not available"));
        }
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return isInstalled(activity, getPackageName(platform));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The app package of a platform, or null for platforms without a known app.
     */
    static String getPackageName(SHARE_MEDIA platform) {
        switch (platform) {
        case WEIXIN:
        case WEIXIN_CIRCLE:
            return "com.tencent.mm";
        case QQ:
        case QZONE:
            return "com.tencent.mobileqq";
        case SINA:
            return "com.sina.weibo";
        default:
            return null;
        }
    }

    static boolean isInstalled(Context context, String packageName) {
        if (packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
