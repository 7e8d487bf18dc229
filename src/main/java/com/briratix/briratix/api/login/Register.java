/*
 * Registers a mobile account with an SMS code, hashing the password and always sending agree as 1;
 * the reply is the same user record a login returns.
 */
package com.briratix.briratix.api.login;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;
import com.briratix.briratix.util.Util;

/**
 * 注册.
 */
public class Register extends APIBaseRequest<Register.RegisterResponseData> {
    private String mobile;
    private String pwd; // use md5
    private String pwdconfirm; // use md5
    private int agree;
    private String smscode;

    public Register(String mobile, String pwd, String smscode) {
        this.mobile = mobile;
        this.pwd = Util.getMD5Str(pwd);
        // pwdconfirm reuses the hash instead of hashing again, so the two fields cannot differ.
        this.pwdconfirm = this.pwd;
        this.agree = 1; // 默认同意协议
        this.smscode = smscode;
    }

    @Override
    public String getUrl() {
        return APIConfig.BASE + "/register-index.htm";
    }

    /**
     * 用户信息.
     */
    public static class RegisterResponseData extends Login.LoginResponseData {

    }
}
