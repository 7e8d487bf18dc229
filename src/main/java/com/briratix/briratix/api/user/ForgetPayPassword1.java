/*
 * Requests the first forgot-pay-password page with only the user auth, and exposes the returned
 * notice message, input message and mobile number.
 */
package com.briratix.briratix.api.user;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;
import com.briratix.briratix.util.UserInforUtil;

/**
 * 忘记支付密码请求接口
 */
public class ForgetPayPassword1 extends APIBaseRequest<ForgetPayPassword1.ForgetPayPassword1ResponseData> {

    private String userauth = UserInforUtil.getUserAuth();

    @Override
    public String getUrl() {

        return APIConfig.BASE + "/member-forgotpaypwd1.htm";
    }

    public static class ForgetPayPassword1ResponseData {

        private String inputmsg;

        private String mobile;

        private String noticemsg;


        /**
         * Returns noticemsg, not a field named msg; the getter names differ from the field names.
         */
        public String getMsg() {

            return this.noticemsg;
        }

        /**
         * Backed by inputmsg despite the getter's name.
         */
        public String getIdmsg() {

            return inputmsg;
        }

        public String getPhone() {

            return mobile;
        }
    }

}
