/*
 * Builds a pay-password change request, storing Util.getMD5Str results for the old and new pay
 * passwords along with the user auth; the response type carries no data.
 */
package com.briratix.briratix.api.user;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;
import com.briratix.briratix.util.UserInforUtil;
import com.briratix.briratix.util.Util;

/**
 * 修改支付密码
 */
public class ChangePayPassword extends APIBaseRequest<ChangePayPassword.ChangePayPasswordResponseData> {

    private String userauth = UserInforUtil.getUserAuth();

    private String oldpaypwd;

    private String newpaypwd;

    private String newpaypwdconfirm;


    public ChangePayPassword(String oldPassword, String newPassword) {

        this.oldpaypwd = Util.getMD5Str(oldPassword);
        this.newpaypwd = Util.getMD5Str(newPassword);
        // Reuses the converted new value, so the confirm field can never differ from the new pay
        // password.
        this.newpaypwdconfirm = this.newpaypwd;
    }

    @Override
    public String getUrl() {

        return APIConfig.BASE + "/member-uppaypwd.htm";
    }

    public static class ChangePayPasswordResponseData {

    }
}
