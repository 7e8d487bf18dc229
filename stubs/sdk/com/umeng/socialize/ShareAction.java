/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize), written for this project from the
 * app's calls; not Umeng's code.
 * share() sends the title, text and target URL as one text/plain ACTION_SEND: straight to the
 * platform's app when it is installed, otherwise through the system chooser. The callback gets
 * onResult when the intent was started and onError when no activity handles it. The image is
 * not sent.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform = SHARE_MEDIA.GENERIC;
    private UMShareListener callback;
    private String text;
    private String title;
    private String targetUrl;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public void share() {
        StringBuilder body = new StringBuilder();
        for (String part : new String[] { title, text, targetUrl }) {
            if (!TextUtils.isEmpty(part)) {
                if (body.length() > 0) {
                    body.append('\n');
                }
                body.append(part);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        intent.putExtra(Intent.EXTRA_TEXT, body.toString());
        String packageName = UMShareAPI.getPackageName(platform);
        if (UMShareAPI.isInstalled(activity, packageName)) {
            intent.setPackage(packageName);
        }
        try {
            if (intent.resolveActivity(activity.getPackageManager()) == null) {
                throw new ActivityNotFoundException("No activity handles " + intent);
            }
            activity.startActivity(intent.getPackage() != null ? intent : Intent.createChooser(intent, title));
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(platform, e);
            }
            return;
        }
        if (callback != null) {
            callback.onResult(platform);
        }
    }
}
