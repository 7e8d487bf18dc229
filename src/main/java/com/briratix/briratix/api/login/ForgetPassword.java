/*
 * Sends a mobile number and the SMS code received for it to verify a forgotten-password request;
 * the reply carries no fields, so success is the only result.
 */
package com.briratix.briratix.api.login;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;

public class ForgetPassword extends APIBaseRequest<ForgetPassword.ForgetPasswordResponseData> {
    private String mobile;
    private String smscode;

    public ForgetPassword(String mobile, String smscode) {
        this.mobile = mobile;
        this.smscode = smscode;
    }

    @Override
    public String getUrl() {
        return APIConfig.BASE + "/login-forgotpwd.htm";
    }

    /**
     * 忘记密码，输入短信后台跳转的响应类.
     */
    public static class ForgetPasswordResponseData {

    }
}
