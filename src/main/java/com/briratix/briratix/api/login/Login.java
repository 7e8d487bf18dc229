/*
 * Logs in with a mobile number and password, and models the user record the server returns with
 * its name and auth token, plus a wrapper holding that record under data.
 */
package com.briratix.briratix.api.login;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;

import java.io.Serializable;

/**
 * 手机登陆.
 */
public class Login extends APIBaseRequest<Login.LoginResponseData> {
    // 请求属性
    private String mobile;
    private String pwd;

    public Login(String mobile, String pwd) {
        this.mobile = mobile;
        // Unlike Register, the password is kept as passed in, with no Util.getMD5Str call here.
        this.pwd = pwd;
    }

    @Override
    public String getUrl() {
        return APIConfig.BASE + "/login-index.htm";
    }

    /**
     * 专门用于解析缓存用户信息的类.
     */
    public static class CacheResponseData {
        private LoginResponseData data;

        public LoginResponseData getData() {
            return data;
        }
    }

    /**
     * 有效的常规用户信息字段模型.
     */
    public static class LoginResponseData implements Serializable {
        private String userauth;
        private String name;

        public String getName() {
            return name;
        }

        public String getUserAuth() {
            return userauth;
        }
    }
}
