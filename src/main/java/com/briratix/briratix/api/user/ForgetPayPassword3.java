/*
 * Sends the SMS code, identity value and a new pay password to the third forgot-pay-password page;
 * the password is passed through Util.getMD5Str while the code and identity stay as given.
 */
package com.briratix.briratix.api.user;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;
import com.briratix.briratix.util.UserInforUtil;
import com.briratix.briratix.util.Util;

/**
 * 忘记支付密码，设置新支付密码
 */
public class ForgetPayPassword3 extends APIBaseRequest<ForgetPayPassword3.ForgetPayPassword3ResponseData> {

    private String userauth = UserInforUtil.getUserAuth();

    private String smscode;

    private String identity;

    private String paypwd;

    private String paypwdconfirm;

    public ForgetPayPassword3(String smscode, String identity, String paypwd) {

        this.smscode = smscode;
        this.identity = identity;
        this.paypwd = Util.getMD5Str(paypwd);
        // The confirm field copies the converted password, so the pair always matches.
        this.paypwdconfirm = this.paypwd;
    }

    @Override
    public String getUrl() {

        return APIConfig.BASE + "/member-forgotpaypwd3.htm";
    }

    public static class ForgetPayPassword3ResponseData {


    }
}
