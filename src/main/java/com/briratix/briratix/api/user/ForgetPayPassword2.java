/*
 * Sends an SMS code and an identity value with the user auth to the second forgot-pay-password
 * page; the response carries no data.
 */
package com.briratix.briratix.api.user;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;
import com.briratix.briratix.util.UserInforUtil;

/**
 * 忘记支付密码验证
 */
public class ForgetPayPassword2 extends APIBaseRequest<ForgetPayPassword2.ForgetPayPassword2ResponseData> {

    private String userauth = UserInforUtil.getUserAuth();

    private String smscode;

    private String identity;

    public ForgetPayPassword2(String smscode, String identity) {

        // Both values are stored exactly as given, with no conversion or check.
        this.smscode = smscode;
        this.identity = identity;
    }

    @Override
    public String getUrl() {

        return APIConfig.BASE + "/member-forgotpaypwd2.htm";
    }

    public static class ForgetPayPassword2ResponseData {


    }
}
