/*
 * Sets a new password after a forgotten-password check, sending the mobile number, the SMS code
 * and the new password in hashed form.
 */
package com.briratix.briratix.api.login;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;
import com.briratix.briratix.util.Util;

public class ForgetPasswordReset extends APIBaseRequest<ForgetPasswordReset.ForgetPasswordResetResponseData> {
    private String mobile;
    private String pwd; // use md5
    private String smscode;
    private String pwdconfirm; // use md5

    public ForgetPasswordReset(String mobile, String pwd, String smscode) {
        this.mobile = mobile;
        this.smscode = smscode;
        // Hashes once and copies the result into pwdconfirm, so the two always match and no field
        // keeps the plain password.
        this.pwd = Util.getMD5Str(pwd);
        this.pwdconfirm = this.pwd;
    }

    @Override
    public String getUrl() {
        return APIConfig.BASE + "/login-setpwd.htm";
    }

    /**
     * 忘记密码，重设新密码的响应类.
     */
    public static class ForgetPasswordResetResponseData {

    }
}
