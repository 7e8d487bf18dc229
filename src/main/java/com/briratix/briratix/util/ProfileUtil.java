/*
 * Keeps profile and app state in SharedPreferences through SharedPreferencesUtil, with one named
 * key per value and a getter and setter for each. Most methods take the caller's Context, but the
 * login-response pair uses BaseApplication.getAppContext() and stores the response as Gson JSON.
 * Some keys are built at call time from a prefix plus an int tag or the current app version name,
 * which gives separate values per tag or per version. logout clears only the login and
 * notification keys.
 */
package com.briratix.briratix.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.briratix.briratix.api.login.Login;
import com.briratix.briratix.sys.BaseApplication;

public class ProfileUtil
{
    /**
     * 用户手机号
     */
    protected static final String PHONE_NUMBER = "PhoneNumber";
    /**
     * 用户密码
     */
    protected static final String PASSWORD = "Password";
    /**
     * 推送服务绑定标记
     */
    protected static final String PUSH_BIND_TAG = "PushBindTag";
    /**
     * 推送服务产生标记
     */
    protected static final String PUSH_CLIENT_ID = "PushClientId";
    /**
     * 是否显示消息通知
     */
    protected static final String IS_SHOW_MESSAGE = "IsShowMessage";
    /**
     * 是否应该播放声音
     */
    protected static final String IS_MESSAGE_SOUND_ALLOWED = "IsMessageSoundAllowed";
    /**
     * 是否应该震动
     */
    protected static final String IS_MESSAGE_VIBRATE_ALLOWED = "IsMessageVibrateAllowed";

    /**
     * 是否显示首页提示
     */
    public static final String POP_TIP_MAIN_ACTIVITY = "PopTipMainActivity";
    /**
     * 是否显示介绍页面
     */
    protected static final String IS_SHOW_INTRODUCE = "IsShowIntroduceV6";
    /**
     * 是否显示鼓励页
     */
    protected static final String IS_SHOW_CHEERFUL = "IsShowCheerful";

    /**
     * Holds the Gson JSON of the saved login response as written, without the wrapper object added
     * when it is read.
     */
    private static final String LOGIN_RESPONSE = "LoginResponse";

    /**
     * The push client id, the run-time, version and timestamp keys, and the introduce and cheerful
     * flags all survive logout. The three notification switches are removed, so afterwards their
     * getters return their default of true.
     */
    public static void logout(Context context)
    {//把登录信息以及标记信息为已读的信息清除
        SharedPreferencesUtil.removeKeyArray(context, LOGIN_RESPONSE, PHONE_NUMBER, PASSWORD,  IS_SHOW_MESSAGE,
                IS_MESSAGE_SOUND_ALLOWED, IS_MESSAGE_VIBRATE_ALLOWED, PUSH_BIND_TAG);
    }

    /**
     * 保存当前登录用户信息
     */
    public static void saveLoginResponseInfor(Login.LoginResponseData response)
    {
        Gson gson = new Gson();
        String data = gson.toJson(response);
        SharedPreferencesUtil.setValue(BaseApplication.getAppContext(), LOGIN_RESPONSE, data);
    }

    /**
     * 取得登录用户信息
     */
    public static Login.LoginResponseData getLoginResponseInfor()
    {
        String jsonData = SharedPreferencesUtil.getStringValue(BaseApplication.getAppContext(), LOGIN_RESPONSE);
        if (!TextUtils.isEmpty(jsonData))
        {
            StringBuilder sb = new StringBuilder();
            // The stored object is wrapped as the data field of an outer object so it parses as
            // Login.CacheResponseData. A stored {"id":1} becomes {"data":{"id":1}}.
            sb.append("{\"data\"").append(":").append(jsonData).append("}");
            String tempData = sb.toString();
            Gson gson = new Gson();
            try
            {
                Login.CacheResponseData responseData = gson.fromJson(tempData, Login.CacheResponseData.class);
                return responseData.getData();
            }
            catch (Exception e)
            {//解析出错
                // A parse failure is printed and then falls through to the null return, the same
                // result as when nothing is stored.
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The string getters pass "" as the default, so an unset phone number, password, push tag or
     * client id comes back as "" rather than null.
     */
    public static String getPhoneNumber(Context context)
    {
        return SharedPreferencesUtil.getStringValue(context, PHONE_NUMBER, "");
    }

    public static void setPhoneNumber(Context context, String phoneNumber)
    {
        SharedPreferencesUtil.setValue(context, PHONE_NUMBER, phoneNumber);
    }

    public static String getPassword(Context context)
    {
        return SharedPreferencesUtil.getStringValue(context, PASSWORD, "");
    }

    public static void setPassword(Context context, String password)
    {
        SharedPreferencesUtil.setValue(context, PASSWORD, password);
    }

    public static String getPushBindTag(Context context)
    {
        return SharedPreferencesUtil.getStringValue(context, PUSH_BIND_TAG, "");
    }

    public static void setPushBindTag(Context context, String tag)
    {
        SharedPreferencesUtil.setValue(context, PUSH_BIND_TAG, tag);
    }

    public static String getPushClientId(Context context)
    {
        return SharedPreferencesUtil.getStringValue(context, PUSH_CLIENT_ID, "");
    }

    public static void setPushClientId(Context context, String tag)
    {
        SharedPreferencesUtil.setValue(context, PUSH_CLIENT_ID, tag);
    }

    /**
     * The three notification switches default to true, so until a setter runs, messages show with
     * sound and vibration. NotificationUtil reads them before posting and when choosing its
     * defaults.
     */
    public static boolean isShowMessage(Context context)
    {
        return SharedPreferencesUtil.getBooleanValue(context, IS_SHOW_MESSAGE, true);
    }

    public static void setIsShowMessage(Context context, boolean show)
    {
        SharedPreferencesUtil.setValue(context, IS_SHOW_MESSAGE, show);
    }

    public static boolean isMessageSoundAllowed(Context context)
    {
        return SharedPreferencesUtil.getBooleanValue(context, IS_MESSAGE_SOUND_ALLOWED, true);
    }

    public static void setIsMessageSoundAllowed(Context context, boolean soundAllowed)
    {
        SharedPreferencesUtil.setValue(context, IS_MESSAGE_SOUND_ALLOWED, soundAllowed);
    }

    public static boolean isMessageVibrateAllowed(Context context)
    {
        return SharedPreferencesUtil.getBooleanValue(context, IS_MESSAGE_VIBRATE_ALLOWED, true);
    }

    public static void setIsMessageVibrateAllowed(Context context, boolean show)
    {
        SharedPreferencesUtil.setValue(context, IS_MESSAGE_VIBRATE_ALLOWED, show);
    }

    public static boolean isShowIntroduce(Context context)
    {
        return SharedPreferencesUtil.getBooleanValue(context, IS_SHOW_INTRODUCE, true);
    }

    public static void setIsShowIntroduce(Context context, boolean flag)
    {
        SharedPreferencesUtil.setValue(context, IS_SHOW_INTRODUCE, flag);
    }

    private static final String OPEN_APP_TS = "OpenAppTs";

    /**
     * With nothing stored, the default is the current time, so a value that was never set reads as
     * just now instead of 0.
     */
    public static long getOpenAppTs(Context context)
    {
        return SharedPreferencesUtil.getLongValue(context, OPEN_APP_TS, System.currentTimeMillis());
    }

    public static void setOpenAppTs(Context context, long ts)
    {
        SharedPreferencesUtil.setValue(context, OPEN_APP_TS, ts);
    }

    private static final String LOCAL_PUSH_TS_PREFIX = "LocalPushTs";

    /**
     * Each tag has its own key: tag 3 reads "LocalPushTs3", and a tag that was never set reads 0.
     */
    public static long getLocalPushTs(Context context, int tag)
    {
        return SharedPreferencesUtil.getLongValue(context, LOCAL_PUSH_TS_PREFIX + tag, 0L);
    }

    public static void setLocalPushTs(Context context, int tag, long ts)
    {
        SharedPreferencesUtil.setValue(context, LOCAL_PUSH_TS_PREFIX + tag, ts);
    }

    private static final String FIRST_RUN_TIME = "FirstRunTime";

    public static long getFirstRunTime(Context context)
    {
        // 0 means the first run time has not been saved yet.
        return SharedPreferencesUtil.getLongValue(context, FIRST_RUN_TIME, 0L);
    }

    public static void setFirstRunTime(Context context, long ts)
    {
        SharedPreferencesUtil.setValue(context, FIRST_RUN_TIME, ts);
    }

    private static final String VERSION_FIRST_RUN_TIME = "VersionFirstRunTime";

    public static long getVersionFirstRunTime(Context context)
    {
        // The key ends with the current version name, so once the version name changes this reads
        // 0 until it is set again.
        return SharedPreferencesUtil.getLongValue(context, VERSION_FIRST_RUN_TIME + Util.getAppVersionName(context), 0L);
    }

    public static void setVersionFirstRunTime(Context context, long ts)
    {
        SharedPreferencesUtil.setValue(context, VERSION_FIRST_RUN_TIME + Util.getAppVersionName(context), ts);
    }

    private static final String LAST_VERSION_CODE = "LastVersionCode";

    public static long getLasVersionCode(Context context)
    {
        // Read as a long; 0 when nothing has been saved.
        return SharedPreferencesUtil.getLongValue(context, LAST_VERSION_CODE, 0L);
    }

    public static void setLastVersionCode(Context context, long ts)
    {
        SharedPreferencesUtil.setValue(context, LAST_VERSION_CODE, ts);
    }

    public static boolean isShowCheerful(Context context)
    {
        return SharedPreferencesUtil.getBooleanValue(context, IS_SHOW_CHEERFUL, true);
    }

    public static void setIsShowCheerful(Context context, boolean flag)
    {
        SharedPreferencesUtil.setValue(context, IS_SHOW_CHEERFUL, flag);
    }

    private static final String VERSION_SHOW_CHEERFUL_COUNT = "VersionShowCheerfulCount";

    public static int getVersionShowCheerfulCount(Context context)
    {
        // The count is kept per version name and starts again at 0 under a new version name.
        // getShowCheerfulTs below is not kept per version.
        return SharedPreferencesUtil.getIntValue(context, VERSION_SHOW_CHEERFUL_COUNT + Util.getAppVersionName(context), 0);
    }

    public static void setVersionShowCheerfulCount(Context context, int count)
    {
        SharedPreferencesUtil.setValue(context, VERSION_SHOW_CHEERFUL_COUNT + Util.getAppVersionName(context), count);
    }

    private static final String SHOW_CHEERFUL_TIME = "ShowCheerfulTime";

    public static long getShowCheerfulTs(Context context)
    {
        return SharedPreferencesUtil.getLongValue(context, SHOW_CHEERFUL_TIME, 0L);
    }

    public static void setShowCheerfulTs(Context context, long ts)
    {
        SharedPreferencesUtil.setValue(context, SHOW_CHEERFUL_TIME, ts);
    }

    private static final String VERSION_SHOW_UPDATE_COUNT = "VersionShowUpdateCount";

    public static int getVersionShowUpdateCount(Context context)
    {
        // Follows the same per-version pattern as the cheerful count, paired with the single
        // ShowUpdateTime key that is not kept per version.
        return SharedPreferencesUtil.getIntValue(context, VERSION_SHOW_UPDATE_COUNT + Util.getAppVersionName(context), 0);
    }

    public static void setVersionShowUpdateCount(Context context, int count)
    {
        SharedPreferencesUtil.setValue(context, VERSION_SHOW_UPDATE_COUNT + Util.getAppVersionName(context), count);
    }

    private static final String SHOW_UPDATE_TIME = "ShowUpdateTime";

    public static long getShowUpdateTs(Context context)
    {
        return SharedPreferencesUtil.getLongValue(context, SHOW_UPDATE_TIME, 0L);
    }

    public static void setShowUpdateTs(Context context, long ts)
    {
        SharedPreferencesUtil.setValue(context, SHOW_UPDATE_TIME, ts);
    }
}
