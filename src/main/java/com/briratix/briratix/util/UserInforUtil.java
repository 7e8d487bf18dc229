/*
 * Keeps the current login response in one static field shared by all methods, restoring it from
 * ProfileUtil storage in init and replacing it in setLoginResponseData, which also stores it along
 * with the phone and password. Both paths push the auth token into the BaseRequestData singleton,
 * and the getters read the field, falling back to an empty string.
 */
package com.briratix.briratix.util;

import android.content.Context;
import android.text.TextUtils;

import com.briratix.briratix.api.BaseRequestData;
import com.briratix.briratix.api.login.Login;
import com.briratix.briratix.ui.BaseActivity;

/**
 * 用户登录信息相关
 */

public class UserInforUtil {
    /**
     * 登录返回数据
     */
    private static Login.LoginResponseData sLoginResponseData;

    /**
     * 初始化用户数据
     */
    public static void init(Context context) {
        // Must run before isLogin or getUserAuth, otherwise they see no login data.
        sLoginResponseData = ProfileUtil.getLoginResponseInfor();
        if (null != sLoginResponseData) {
            BaseRequestData.getInstance().setUserAuth(sLoginResponseData.getUserAuth());
        }
    }

    /**
     * 注销登录
     */
    public static void logout() {
        // Clears only the in-memory field; stored data and the BaseRequestData token remain, so a
        // later init restores them.
        sLoginResponseData = null;
    }

    /**
     * 是否登陆
     */
    public static boolean isLogin() {
        return (null != sLoginResponseData && !TextUtils.isEmpty(sLoginResponseData.getUserAuth()));
    }

    /**
     * 保存登录返回用户数据
     */
    public static void setLoginResponseData(BaseActivity context, Login.LoginResponseData loginResponseData,
                                            String phone, String password) {
        sLoginResponseData = loginResponseData;
        ProfileUtil.saveLoginResponseInfor(sLoginResponseData);
        if (null != loginResponseData) {
            BaseRequestData instance = BaseRequestData.getInstance();
            // An empty token leaves the previously set BaseRequestData token unchanged.
            if (null != instance && !TextUtils.isEmpty(loginResponseData.getUserAuth())) {
                instance.setUserAuth(loginResponseData.getUserAuth());
            }
            ProfileUtil.setPhoneNumber(context, phone);
            ProfileUtil.setPassword(context, password);
        }
    }

    public static String getUserAuth() {
        return null != sLoginResponseData ? sLoginResponseData.getUserAuth() : "";
    }

    public static void changePassword(Context context, String password) {
        ProfileUtil.setPassword(context, password);
    }

    // 获取返回人名字
    public static String getRealName() {
        return null != sLoginResponseData ? sLoginResponseData.getName() : "";
    }

    // 获取当前登录手机号
    public static String getPhone(Context context) {
        return ProfileUtil.getPhoneNumber(context);
    }
}
