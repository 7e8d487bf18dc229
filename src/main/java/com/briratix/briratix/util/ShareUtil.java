/*
 * Wraps the Umeng social SDK to share content to social platforms, SMS and email, and to run OAuth
 * sign-in, translating between the app's SharePlatform values and the SDK's SHARE_MEDIA constants
 * through two static lookup tables. init must run first: it reads the app keys from manifest
 * meta-data into static fields and then hands them to PlatformConfig. A share enters through
 * postShare or directShare with a SharePlatform, is routed to a per-platform method, and ends in
 * one of two private builders that pick an image, text and target URL and start a ShareAction. SDK
 * callbacks then show a toast, notify the caller's listener and, on success, finish the activity;
 * auth follows a similar callback chain.
 */
package com.briratix.briratix.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.media.UMImage;
import com.briratix.briratix.R;
import com.briratix.briratix.config.HelpLinks;
import com.briratix.briratix.biz.share.model.ShareContent;
import com.briratix.briratix.biz.share.model.SharePlatform;
import com.briratix.briratix.sys.BaseApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * All members are static and the private constructor blocks instantiation, so shared state lives
 * in the static key fields and the replaceable default platform list.
 */
public class ShareUtil {

    final static int TITLE_MAX_COUNT = 30;
    /**
     * Character budget initWeiboContent applies to SINA and TENCENT text, with half the URL length
     * counted against it.
     */
    final static int MAX_SHARE_LENGTH = 140;

    /**
     * Suffix appended after every text built by initWeiboContent; its length is subtracted from
     * the budget through length(), so changing it adjusts truncation without other edits.
     */
    final static String SHARE_RESOURCE = "";

    private static final String TAG = ShareUtil.class.getSimpleName();

    /**
     * Platform keys read from manifest meta-data in init; they stay null until init runs, and
     * AddPlatformConfig passes whatever they hold at the moment it is called.
     */
    public static String QQ_APPID = null;
    public static String QQ_APPKEY = null;
    private static String WEIXIN_APPID = null;
    private static String WEIXIN_APP_SECRET = null;

    private static String WEIBO_APPID = null;
    private static String WEIBO_APP_KEY = null;

    /**
     * Receives share results; in both share flows a user cancel arrives through onFail with
     * ShareError.UNKNOWN, the same as an error, and no code in this class calls onStart.
     */
    public static interface ShareListener {
        void onSuccess(SharePlatform platform);

        void onStart(SharePlatform platform);

        void onFail(ShareError error, SharePlatform platform);
    }

    /**
     * Receives auth results; onSuccess gets the token map plus the user-info map from a second SDK
     * request, except for SINA_WEIBO, where info is null.
     */
    public static interface ShareAuthListener {
        void onSuccess(Map<String, String> data, Map<String, String> info, SharePlatform platform);
        void onCancel(SharePlatform platform);
        void onStart(SharePlatform platform);
        void onFail(ShareError error, SharePlatform platform);
    }

    /**
     * Every failure path in this class reports UNKNOWN.
     */
    public enum ShareError {
        NONE, UNKNOWN;
    }

    /**
     * Fourteen platforms offered by default; setDefaultPlatform can replace the whole list.
     */
    private static ArrayList<SharePlatform> mDefaultPlatform = new ArrayList<SharePlatform>(Arrays.asList(new SharePlatform[] {
            SharePlatform.WEIXIN, SharePlatform.WEIXIN_CIRCLE,

            SharePlatform.SINA_WEIBO,

            SharePlatform.QQ, SharePlatform.QZONE, SharePlatform.TENCENT_WEIBO,

            SharePlatform.RENREN, SharePlatform.DOUBAN,

            SharePlatform.SMS, SharePlatform.EMAIL,

            SharePlatform.LAIWANG, SharePlatform.LAIWANG_DYNAMIC,

            SharePlatform.YIXIN, SharePlatform.YIXIN_CIRCLE }));

    private ShareUtil() {

    }

    /**
     * Must run before any share or auth call: it obtains the SDK instance, sets the SDK's OAuth
     * redirect address, loads the six keys from application meta-data, and registers them last,
     * because AddPlatformConfig reads the static fields at call time.
     */
    public static void init(Context context) {
        UMShareAPI.get(context);
        Config.REDIRECT_URL = "http://www.sharesite.example/app/weibo-oauth.htm";

        QQ_APPID = Util.getApplicationMetaData(context, "QQ_APP_ID");
        QQ_APPKEY = Util.getApplicationMetaData(context, "QQ_APP_KEY");
        WEIBO_APPID = Util.getApplicationMetaData(context, "WEIBO_APP_ID");
        WEIBO_APP_KEY = Util.getApplicationMetaData(context, "WEIBO_APP_KEY");
        WEIXIN_APPID = Util.getApplicationMetaData(context, "WEIXIN_APP_ID");
        WEIXIN_APP_SECRET = Util.getApplicationMetaData(context, "WEIXIN_APP_SECRET");

        AddPlatformConfig();
    }

    /**
     * Fills an empty ShareContent with the app name as title, a download line pointing at
     * HelpLinks.siteHost, the bundled share icon, the same host as URL and no origin.
     */
    private static void processDefaulShareContent(Context context, SharePlatform platform, ShareContent shareContent) {
        shareContent.setTitle(context.getString(R.string.app_name));
        shareContent.setText("app下载链接 " + HelpLinks.siteHost);
        shareContent.setDrawableId(R.drawable.icon_share);
        shareContent.setUrl(HelpLinks.siteHost);
        shareContent.setOrigin(ShareContent.ShareOrigin.none);
    }

    /**
     * Returns a new ShareContent: defaults when the input is null, otherwise one built from the
     * input with its URL set to HelpLinks.siteHost when empty; that default is set on the new
     * object, so this step leaves the caller's content untouched.
     */
    public static ShareContent processBeforeShare(Context context, SharePlatform platform, ShareContent shareContent) {
        ShareContent sharedContent = null;
        if (shareContent == null) {
            sharedContent = new ShareContent(context);
            processDefaulShareContent(context, platform, sharedContent);
        } else {
            sharedContent = new ShareContent(context, shareContent);
            if (TextUtils.isEmpty(sharedContent.getUrl()))
                sharedContent.setUrl(HelpLinks.siteHost);
        }

        return sharedContent;
    }

    /**
     * A null or empty list is ignored so the current list stays; a non-empty list is stored as the
     * same reference, so later changes the caller makes to it show here too.
     */
    public static void setDefaultPlatform(ArrayList<SharePlatform> list) {
        if (list != null && list.size() > 0)
            mDefaultPlatform = list;
    }

    /**
     * The context is cast to Activity, so callers must pass an Activity or the cast throws
     * ClassCastException.
     */
    public static boolean isAuth(Context context, SharePlatform platform) {
        return getSocialService(context)
                .isAuthorize((Activity) context, getUMShareMedia(platform));
    }

    /**
     * Only WEIXIN is checked with the SDK; every other platform yields false without a check.
     */
    public static boolean isClientInstalled(Activity activity, SharePlatform platform) {
        return platform.equals(SharePlatform.WEIXIN) ? getSocialService(activity).isInstall(
                activity, SHARE_MEDIA.WEIXIN) : false;
    }

    /**
     * Scans the whole installed-package list for the QQ mobile package name and stops at the first
     * match; a null list counts as not installed.
     */
    public static boolean isQQClientAvailable(Context mContext) {
        final PackageManager packageManager = mContext.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads the static key fields as they are now, so calling it before init registers null keys
     * with PlatformConfig.
     */
    public static void AddPlatformConfig() {
        PlatformConfig.setWeixin(WEIXIN_APPID, WEIXIN_APP_SECRET);// 微信 appid appsecret
        PlatformConfig.setSinaWeibo(WEIBO_APPID, WEIBO_APP_KEY);// 新浪微博 appkey appsecret
        PlatformConfig.setQQZone(QQ_APPID, QQ_APPKEY);// QQ和Qzone appid  appkey
    }

    /**
     * Shows a loading dialog, then runs the SDK OAuth flow; each terminal branch below dismisses
     * that dialog and, when a listener is given, calls exactly one of its onSuccess, onFail or
     * onCancel.
     */
    public static void auth(final Activity activity, final SharePlatform sharePlatform,
            final ShareAuthListener listener) {
        DialogUtil.showLoadingDialog(activity);

        UMShareAPI mController = getSocialService(activity);
        mController.doOauthVerify(activity, getUMShareMedia(sharePlatform), new UMAuthListener() {

            @Override
            public void onComplete(final SHARE_MEDIA platform, int action, final Map<String, String> data) {
                // A null result map counts as failure and is handled in the last else branch.
                if (data != null) {
                    /** 获取access_token */
                    String at = data.get("access_token");
                    /** 获取access_key */
                    if (TextUtils.isEmpty(at)) {
                        // When access_token is missing or empty, the value under access_key is
                        // tried as the token instead.
                        at = data.get("access_key");
                    }
                    // With neither key present the auth counts as failed, even though the SDK
                    // reported completion.
                    if (!TextUtils.isEmpty(at)) {
                        // SINA_WEIBO succeeds as soon as a token exists, passing null for info;
                        // every other platform makes a second getPlatformInfo request and succeeds
                        // only when that completes, reusing the token map captured from the outer
                        // callback.
                        if (sharePlatform.equals(SharePlatform.SINA_WEIBO)) {
                            ToastUtil.show(activity, R.string.share_auth_success);
                            DialogUtil.dismissLoadingDialog(activity);
                            if (listener != null) {
                                listener.onSuccess(data, null, sharePlatform);
                            }
                        } else {
                            /** 获取用户信息 */
                            mController.getPlatformInfo(activity, platform, new UMAuthListener() {

                                @Override
                                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> info) {
                                    ToastUtil.show(activity, R.string.share_auth_success);
                                    DialogUtil.dismissLoadingDialog(activity);
                                    if (listener != null) {
                                        listener.onSuccess(data, info, sharePlatform);
                                    }
                                }

                                @Override
                                public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                                    ToastUtil.show(activity, R.string.share_auth_fail);
                                    if (listener != null) {
                                        // Failures map the SDK constant back through
                                        // getSharePlatform, which yields SMS for any constant
                                        // missing from the convert table.
                                        listener.onFail(ShareError.UNKNOWN, ShareUtil.getSharePlatform(platform));
                                    }
                                    DialogUtil.dismissLoadingDialog(activity);
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA platform, int action) {
                                    if (listener != null) {
                                        listener.onCancel(ShareUtil.getSharePlatform(platform));
                                    }
                                    DialogUtil.dismissLoadingDialog(activity);
                                }
                            });
                        }
                    } else {
                        ToastUtil.show(activity, R.string.share_auth_fail);
                        if (listener != null) {
                            listener.onFail(ShareError.UNKNOWN, ShareUtil.getSharePlatform(platform));
                        }
                        DialogUtil.dismissLoadingDialog(activity);
                    }
                } else {
                    ToastUtil.show(activity, R.string.share_auth_fail);
                    if (listener != null) {
                        listener.onFail(ShareError.UNKNOWN, ShareUtil.getSharePlatform(platform));
                    }
                    DialogUtil.dismissLoadingDialog(activity);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                ToastUtil.show(activity, R.string.share_auth_fail);
                if (listener != null) {
                    listener.onFail(ShareError.UNKNOWN, ShareUtil.getSharePlatform(platform));
                }
                DialogUtil.dismissLoadingDialog(activity);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                if (listener != null) {
                   listener.onCancel( ShareUtil.getSharePlatform(platform));
                }
                DialogUtil.dismissLoadingDialog(activity);
            }
        });
    }

    /**
     * The post flow sends SINA and TENCENT text through initWeiboContent for truncation, passes
     * other platforms' text unchanged, and uses HelpLinks.siteHost when the content URL is empty.
     */
    private static void postShare(final Activity activity, final ShareContent content, final SHARE_MEDIA um,
            final ShareListener listener) {
        // The cast holds because each branch of initObject builds a UMImage.
        UMImage object = (UMImage) initObject(
                activity, content);
        String shareText = (um.equals(SHARE_MEDIA.SINA) || um.equals(SHARE_MEDIA.TENCENT)) ? initWeiboContent(activity,
                content, true) : content.getText();
        String url = (!TextUtils.isEmpty(content.getUrl()) ? content.getUrl() : HelpLinks.siteHost);
        ShareAction action = new ShareAction(activity);
        // Every callback reports the platform passed in as um, not the media value the SDK hands
        // back.
        action.setPlatform(um)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA media) {
                        ToastUtil.show(activity, R.string.share_success);
                        if (listener != null) {
                            listener.onSuccess( getSharePlatform(um) );
                        }
                        // Success also finishes the activity, so this should run from a screen
                        // meant to close after sharing.
                        activity.finish();
                    }

                    @Override
                    public void onError(SHARE_MEDIA media, Throwable throwable) {
                        // An error here calls onFail without showing a toast.
                        if (listener != null) {
                            listener.onFail(ShareError.UNKNOWN, getSharePlatform(um));
                        }
                    }
                    @Override
                    public void onCancel(SHARE_MEDIA media) {
                        // Cancel shows a toast but reports onFail with UNKNOWN, so listeners
                        // cannot tell it apart from an error.
                        ToastUtil.show(activity, R.string.share_cancel);
                        if (listener != null) {
                            listener.onFail(ShareError.UNKNOWN, getSharePlatform(um));
                        }
                    }
                })
                .withText(shareText)
                .withMedia(object)
                .withTitle(content.getTitle())
                .withTargetUrl(url).share();
    }

    /**
     * 直接分享，只分享，不做其他任何操作
     */
    private static void directtShare(final Activity activity, final ShareContent content, final SHARE_MEDIA um,
            final ShareListener listener) {
        // Unlike the post flow, the text is sent unchanged for every platform, SINA and TENCENT
        // included, and an error also shows a toast; the image choice, URL fallback, success toast
        // and activity finish are the same.
        UMImage object = (UMImage) initObject(
                activity, content);
        String url = (!TextUtils.isEmpty(content.getUrl()) ? content.getUrl() : HelpLinks.siteHost);
        ShareAction action = new ShareAction(activity);
        action.setPlatform(um)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA media) {
                        ToastUtil.show(activity, R.string.share_success);
                        if (listener != null) {
                            listener.onSuccess( getSharePlatform(um) );
                        }
                        activity.finish();
                    }

                    @Override
                    public void onError(SHARE_MEDIA media, Throwable throwable) {
                        ToastUtil.show(activity, R.string.share_fail);
                        if (listener != null) {
                            listener.onFail(ShareError.UNKNOWN, getSharePlatform(um));
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA media) {
                        ToastUtil.show(activity, R.string.share_cancel);
                        if (listener != null) {
                            listener.onFail(ShareError.UNKNOWN, getSharePlatform(um));
                        }
                    }

                })
                .withText(content.getText())
                .withMedia(object)
                .withTitle(content.getTitle())
                .withTargetUrl(url).share();
    }


    /**
     * 分享到微信
     */
    public static void postWeixin(Activity activity, ShareContent content, ShareListener listener) {
        postShare(activity, content, SHARE_MEDIA.WEIXIN, listener);
    }

    /**
     * 直接分享到微信
     */
    public static void directWeixin(Activity activity, ShareContent content,
            ShareListener listener) {
        directtShare(activity, content, SHARE_MEDIA.WEIXIN, listener);
    }

    /**
     * 分享到微信朋友圈
     */
    public static void postWeixinCircle(Activity activity, ShareContent content,
            ShareListener listener) {
        postShare(activity, content, SHARE_MEDIA.WEIXIN_CIRCLE, listener);
    }

    /**
     * 直接分享到微信朋友圈
     */
    public static void directWeixinCircle(Activity activity, ShareContent content,
            ShareListener listener) {
        directtShare(activity, content, SHARE_MEDIA.WEIXIN_CIRCLE, listener);
    }

    /**
     * 分享到微博
     */
    public static void postSinaWeibo(Activity activity, ShareContent content, ShareListener listener) {
        postShare(activity, content, SHARE_MEDIA.SINA, listener);
    }

    /**
     * 直接分享到微博
     */
    public static void directSinaWeibo(Activity activity, ShareContent content,
            ShareListener listener) {
        directtShare(activity, content, SHARE_MEDIA.SINA, listener);
    }

    /**
     * 分享到QQ
     */
    public static void postQQ(Activity activity, ShareContent content, ShareListener listener) {

        postShare(activity, content, SHARE_MEDIA.QQ, listener);

    }

    /**
     * 直接分享到QQ
     */
    public static void directQQ(Activity activity, ShareContent content, ShareListener listener) {
        directtShare(activity, content, SHARE_MEDIA.QQ, listener);
    }

    /**
     * 分享到QQZONE
     */
    public static void postQZone(Activity activity, ShareContent content, ShareListener listener) {
        postShare(activity, content, SHARE_MEDIA.QZONE, listener);

    }

    /**
     * 直接分享到QQZONE
     */
    public static void directQZone(Activity activity, ShareContent content, ShareListener listener) {
        directtShare(activity, content, SHARE_MEDIA.QZONE, listener);
    }

    /**
     * Picks the image in priority order: PNG bytes decoded by the content, then the image URL,
     * then the bundled share icon; only null is checked, so an empty image URL string still wins
     * over the icon.
     */
    private static UMediaObject initObject(Activity activity, ShareContent content) {
        UMediaObject object;
        if (content.getPngData() != null) {
            Bitmap bitmap = content.decodeBytes(content.getPngData());
            object = new UMImage(activity, bitmap);
        } else if (content.getImageUrl() != null) {
            object = new UMImage(activity, content.getImageUrl());
        } else {
            Bitmap bitmap = ImageUtil.readFromDrawable(activity, R.drawable.icon_share);
            object = new UMImage(activity, bitmap);
        }
        return object;
    }

    /**
     * Builds the Sina/Tencent text so that text plus URL fits a 140-character budget, with the URL
     * counted at half its length. For a 40-character URL the budget is 140 -
     * SHARE_RESOURCE.length() - 20. Longer text is cut to that budget less 2 and "..." is added,
     * so it ends one character over the budget; a URL that leaves 2 or less keeps only "...".
     * The full URL and SHARE_RESOURCE are then appended.
     */
    private static String initWeiboContent(Activity activity, ShareContent content, boolean appendLink)
    {
        // The builder is still empty here, so builder.length() adds nothing and the budget starts
        // at MAX_SHARE_LENGTH minus SHARE_RESOURCE.length().
        StringBuilder builder = new StringBuilder();
        // Null text skips truncation, so only the URL and SHARE_RESOURCE are returned.
        if (content.getText() != null)
        {
            int remaindLength = MAX_SHARE_LENGTH - builder.length()
                    - SHARE_RESOURCE.length();
            if (!TextUtils.isEmpty(content.getUrl())) {
                // Integer division rounds down, so a 41-character URL costs 20 characters of
                // budget, the same as a 40-character one.
                remaindLength -= (content.getUrl().length() / 2);
            }
            if (content.getText().length() > remaindLength)
            {
                // For a 150-character text with a 40-character URL, the budget is 120 minus
                // SHARE_RESOURCE.length(), so the text keeps the first 118 minus that length
                // before the dots.
                builder.append(content.getText().substring(0, Math.max(remaindLength - 2, 0))).append(
                        "...");
            }
            else
            {
                builder.append(content.getText());
            }

        }
        // The URL follows the text directly, with no separator added.
        if (!TextUtils.isEmpty(content.getUrl()))
        {
            builder.append(content.getUrl());
        }
        builder.append(SHARE_RESOURCE);
        return builder.toString();
    }

    /**
     * 分享到腾讯微博
     */
    public static void postTencentWeibo(Activity activity, ShareContent content,
            ShareListener listener) {
        postShare(activity, content, SHARE_MEDIA.TENCENT, listener);
    }

    /**
     * 直接分享到腾讯微博
     */
    public static void directTencentWeibo(Activity activity, ShareContent content,
            ShareListener listener) {
        directtShare(activity, content, SHARE_MEDIA.TENCENT, listener);
    }

    /**
     * 分享到人人
     */
    public static void postRenRen(Activity activity, ShareContent content, ShareListener listener) {
        postShare(activity, content, SHARE_MEDIA.RENREN, listener);
    }

    /**
     * 直接分享到人人
     */
    public static void directRenRen(Activity activity, ShareContent content, ShareListener listener) {
        directtShare(activity, content, SHARE_MEDIA.RENREN, listener);
    }

    /**
     * 分享到豆瓣
     */
    public static void postDouBan(Activity activity, ShareContent content, ShareListener listener) {
        postShare(activity, content, SHARE_MEDIA.DOUBAN, listener);
    }

    /**
     * 直接分享到豆瓣
     */
    public static void directDouBan(Activity activity, ShareContent content, ShareListener listener) {
        directtShare(activity, content, SHARE_MEDIA.DOUBAN, listener);
    }

    /**
     * 分享到短信
     */
    public static void postSms(Activity activity, ShareContent content, ShareListener listener) {
        postShare(activity, content, SHARE_MEDIA.SMS, listener);
    }

    /**
     * 直接分享短信
     */
    public static void directSms(Activity activity, ShareContent content, ShareListener listener) {
        directtShare(activity, content, SHARE_MEDIA.SMS, listener);
    }

    /**
     * Routes through the private postShare with SHARE_MEDIA.EMAIL, so email text is never
     * truncated.
     */
    public static void postEmail(Activity activity, ShareContent content, ShareListener listener) {
        postShare(activity, content, SHARE_MEDIA.EMAIL, listener);
    }

    /**
     * 直接分享邮件
     */
    public static void directEmail(Activity activity, ShareContent content,
            ShareListener listener) {
        directtShare(activity, content, SHARE_MEDIA.EMAIL, listener);
    }

    /**
     * 按平台分发分享
     */
    public static void postShare(Activity activity, SharePlatform platform, ShareContent content,
            ShareListener listener) {
        // Routes each SharePlatform to its post method; a null platform throws
        // NullPointerException at the switch.
        switch (platform) {
        case WEIXIN:
            postWeixin(activity, content, listener);
            break;
        case WEIXIN_CIRCLE:
            postWeixinCircle(activity, content, listener);
            break;
        case SINA_WEIBO:
            postSinaWeibo(activity, content, listener);
            break;
        case QQ:
            postQQ(activity, content, listener);
            break;
        case QZONE:
            postQZone(activity, content, listener);
            break;
        case TENCENT_WEIBO:
            postTencentWeibo(activity, content, listener);
            break;
        case RENREN:
            postRenRen(activity, content, listener);
            break;
        case DOUBAN:
            postDouBan(activity, content, listener);
            break;
        case SMS:
            postSms(activity, content, listener);
            break;
        case EMAIL:
            postEmail(activity, content, listener);
            break;
        // BROWSER opens the content URL and reports success at once, without waiting for any
        // outcome; content must be non-null here because its URL is read directly.
        case BROWSER:
            Util.openBrowser(activity, content.getUrl());
            if (listener != null) {
                listener.onSuccess(platform);
            }
            break;
        // ACCUSATION shares nothing and only reports success, leaving any follow-up to the
        // listener.
        case ACCUSATION:
            if (listener != null) {
                listener.onSuccess(platform);
            }
            break;

        // Platforms without a case, such as LAIWANG, YIXIN and SAVE_PHOTO, do nothing and never
        // call the listener.
        default:
            break;
        }
    }

    /**
     * 按平台分发直接分享
     */
    public static void directShare(Activity activity, SharePlatform platform, int expType,
            ShareContent content, ShareListener listener) {
        // Same routing as postShare for its ten share platforms, using the direct methods;
        // BROWSER, ACCUSATION and every other value fall to default with no action and no
        // callback.
        switch (platform) {
        case WEIXIN:
            directWeixin(activity, content, listener);
            break;
        case WEIXIN_CIRCLE:
            directWeixinCircle(activity, content, listener);
            break;
        case SINA_WEIBO:
            directSinaWeibo(activity, content, listener);
            break;
        case QQ:
            directQQ(activity, content, listener);
            break;
        case QZONE:
            directQZone(activity, content, listener);
            break;
        case TENCENT_WEIBO:
            directTencentWeibo(activity, content, listener);
            break;
        case RENREN:
            directRenRen(activity, content, listener);
            break;
        case DOUBAN:
            directDouBan(activity, content, listener);
            break;
        case SMS:
            directSms(activity, content, listener);
            break;
        case EMAIL:
            directEmail(activity, content, listener);
            break;
        default:
            break;
        }
    }

    /**
     * Passes activity results to the SDK instance obtained from the application context; anything
     * thrown is caught and printed, so a failure there does not reach the calling activity.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            UMShareAPI.get(BaseApplication.getAppContext()).onActivityResult(requestCode, resultCode, data);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Scans mSharePlatformInfoList comparing enum identity; the first match wins, and an unlisted
     * platform falls back to the WEIXIN name.
     */
    public static int getPlatformName(SharePlatform platform) {

        int name = R.string.share_weixin;
        for (int i = 0; i < mSharePlatformInfoList.length; i++) {
            if (platform == mSharePlatformInfoList[i].mPlatform) {
                name = mSharePlatformInfoList[i].mName;
                break;
            }
        }

        return name;
    }

    /**
     * Same scan, returning the big or small drawable; several rows, SINA_WEIBO and QZONE among
     * them, use one drawable for both sizes, and an unlisted platform gets the WEIXIN icon.
     */
    public static int getPlatformImage(SharePlatform platform, boolean big) {
        int imgResId = R.drawable.share_weixin;
        for (int i = 0; i < mSharePlatformInfoList.length; i++) {
            if (platform == mSharePlatformInfoList[i].mPlatform) {
                imgResId = big ? mSharePlatformInfoList[i].mImageBig
                        : mSharePlatformInfoList[i].mImage;
                break;
            }
        }

        return imgResId;
    }

    private static SHARE_MEDIA[] getDefaultUMPlatforms() {
        SHARE_MEDIA[] object = new SHARE_MEDIA[mDefaultPlatform.size()];
        for (int i = 0; i < 5; i++)
            object[i] = getUMShareMedia(mDefaultPlatform.get(i));

        return object;
    }

    public static UMShareAPI getSocialService(Context context) {
        return UMShareAPI.get(context);
    }

    /**
     * Platforms absent from the convert table, including SAVE_PHOTO, BROWSER and ACCUSATION,
     * become SHARE_MEDIA.GENERIC.
     */
    private static SHARE_MEDIA getUMShareMedia(SharePlatform platform) {
        SHARE_MEDIA um = SHARE_MEDIA.GENERIC;
        for (int i = 0; i < mSharePlatformConvertList.length; i++) {
            if (platform == mSharePlatformConvertList[i].mSharePlatform) {
                um = mSharePlatformConvertList[i].mUMType;
                break;
            }
        }

        return um;
    }

    /**
     * Reverse lookup over the same table; an SDK constant absent from it maps to SMS, and the
     * failure callbacks then report that value.
     */
    private static SharePlatform getSharePlatform(SHARE_MEDIA um) {
        SharePlatform platform = SharePlatform.SMS;
        for (int i = 0; i < mSharePlatformConvertList.length; i++) {
            if (um == mSharePlatformConvertList[i].mUMType) {
                platform = mSharePlatformConvertList[i].mSharePlatform;
                break;
            }
        }

        return platform;
    }

    /**
     * Display name and two icon sizes for seventeen platforms; SAVE_PHOTO, BROWSER and ACCUSATION
     * appear here but not in the convert table. Lookups take the first match, so a later duplicate
     * row would never be reached.
     */
    private static SharePlatformInfo[] mSharePlatformInfoList = new SharePlatformInfo[] {
            new SharePlatformInfo(SharePlatform.WEIXIN, R.string.share_weixin,
                    R.drawable.share_weixin, R.drawable.share_weixin_big),
            new SharePlatformInfo(SharePlatform.WEIXIN_CIRCLE, R.string.share_weixin_circle,
                    R.drawable.share_weixin_circle, R.drawable.share_weixin_circle_big),

            new SharePlatformInfo(SharePlatform.SINA_WEIBO, R.string.share_sina_weibo,
                    R.drawable.share_sina_weibo, R.drawable.share_sina_weibo),

            new SharePlatformInfo(SharePlatform.QQ, R.string.share_qq, R.drawable.share_qq,
                    R.drawable.share_qq_big),
            new SharePlatformInfo(SharePlatform.QZONE, R.string.share_qzone,
                    R.drawable.share_qzone, R.drawable.share_qzone),

            new SharePlatformInfo(SharePlatform.TENCENT_WEIBO, R.string.share_tencent_weibo,
                    R.drawable.share_tencent_weibo, R.drawable.share_tencent_weibo),

            new SharePlatformInfo(SharePlatform.RENREN, R.string.share_renren,
                    R.drawable.share_renren, R.drawable.share_renren),
            new SharePlatformInfo(SharePlatform.DOUBAN, R.string.share_douban,
                    R.drawable.share_douban, R.drawable.share_douban),

            new SharePlatformInfo(SharePlatform.SMS, R.string.share_sms, R.drawable.share_sms,
                    R.drawable.share_sms),
            new SharePlatformInfo(SharePlatform.EMAIL, R.string.share_email,
                    R.drawable.share_email, R.drawable.share_email),
            new SharePlatformInfo(SharePlatform.LAIWANG, R.string.share_laiwang,
                    R.drawable.share_laiwang, R.drawable.share_laiwang),
            new SharePlatformInfo(SharePlatform.LAIWANG_DYNAMIC,
                    R.string.share_laiwang_dynamic, R.drawable.share_laiwang_dynamic,
                    R.drawable.share_laiwang_dynamic),
            new SharePlatformInfo(SharePlatform.YIXIN, R.string.share_yixin,
                    R.drawable.share_yixin, R.drawable.share_yixin),
            new SharePlatformInfo(SharePlatform.YIXIN_CIRCLE, R.string.share_yixin_circle,
                    R.drawable.share_yixin_circle, R.drawable.share_yixin_circle),
            new SharePlatformInfo(SharePlatform.SAVE_PHOTO, R.string.save_photo_to_local,
                    R.drawable.share_save_locale, R.drawable.share_save_locale),
            new SharePlatformInfo(SharePlatform.BROWSER, R.string.share_browser,
                    R.drawable.share_browser, R.drawable.share_browser),
            new SharePlatformInfo(SharePlatform.ACCUSATION, R.string.share_accusation,
                    R.drawable.share_accusation, R.drawable.share_accusation),

    };

    /**
     * Pairs of SDK constants and SharePlatform values, read in both directions by getUMShareMedia
     * and getSharePlatform; each value appears once on each side, so the two lookups stay inverse.
     */
    private static SharePlatformConvert[] mSharePlatformConvertList = new SharePlatformConvert[] {
            new SharePlatformConvert(SHARE_MEDIA.WEIXIN, SharePlatform.WEIXIN),
            new SharePlatformConvert(SHARE_MEDIA.WEIXIN_CIRCLE, SharePlatform.WEIXIN_CIRCLE),
            new SharePlatformConvert(SHARE_MEDIA.SINA, SharePlatform.SINA_WEIBO),
            new SharePlatformConvert(SHARE_MEDIA.QQ, SharePlatform.QQ),
            new SharePlatformConvert(SHARE_MEDIA.QZONE, SharePlatform.QZONE),
            new SharePlatformConvert(SHARE_MEDIA.TENCENT, SharePlatform.TENCENT_WEIBO),
            new SharePlatformConvert(SHARE_MEDIA.RENREN, SharePlatform.RENREN),
            new SharePlatformConvert(SHARE_MEDIA.DOUBAN, SharePlatform.DOUBAN),
            new SharePlatformConvert(SHARE_MEDIA.SMS, SharePlatform.SMS),
            new SharePlatformConvert(SHARE_MEDIA.EMAIL, SharePlatform.EMAIL),
            new SharePlatformConvert(SHARE_MEDIA.LAIWANG, SharePlatform.LAIWANG),
            new SharePlatformConvert(SHARE_MEDIA.LAIWANG_DYNAMIC, SharePlatform.LAIWANG_DYNAMIC),
            new SharePlatformConvert(SHARE_MEDIA.YIXIN, SharePlatform.YIXIN),
            new SharePlatformConvert(SHARE_MEDIA.YIXIN_CIRCLE, SharePlatform.YIXIN_CIRCLE), };

    /**
     * Row of mSharePlatformInfoList: mName is a string resource id, and mImage and mImageBig are
     * drawable ids.
     */
    private static class SharePlatformInfo {
        SharePlatform mPlatform;
        int mName;
        int mImage;
        int mImageBig;

        public SharePlatformInfo(SharePlatform platform, int name, int image, int imageBig) {
            mPlatform = platform;
            mName = name;
            mImage = image;
            mImageBig = imageBig;
        }
    }

    /**
     * Row of mSharePlatformConvertList linking one SDK constant to one SharePlatform.
     */
    private static class SharePlatformConvert {
        SHARE_MEDIA mUMType;
        SharePlatform mSharePlatform;

        SharePlatformConvert(SHARE_MEDIA umType, SharePlatform sharePlatform) {
            mUMType = umType;
            mSharePlatform = sharePlatform;
        }
    }
}
