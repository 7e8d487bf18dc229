/*
 * Builds a login-password change request whose old, new and confirm fields all hold Util.getMD5Str
 * results rather than the typed passwords; the response type carries no data.
 */
package com.briratix.briratix.api.user;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;
import com.briratix.briratix.util.UserInforUtil;
import com.briratix.briratix.util.Util;

/**
 * 修改登录密码
 */
public class ChangePassword extends APIBaseRequest<ChangePassword.ChangePasswordResponseData> {

    private String oldpwd;

    private String newpwd;

    private String newpwdconfirm;

    private String userauth;


    public ChangePassword(String oldPassword, String newPassword) {

        this.oldpwd = Util.getMD5Str(oldPassword);
        this.newpwd = Util.getMD5Str(newPassword);
        // Copies the already-converted new password, so the confirm field always equals the new
        // one and no mismatch can be sent from here.
        this.newpwdconfirm = this.newpwd;
        // Read in the constructor rather than a field initializer, but the effect is the same: one
        // read per instance.
        this.userauth = UserInforUtil.getUserAuth();
    }

    @Override
    public String getUrl() {

        return APIConfig.BASE + "/member-uppwd.htm";
    }

    public static class ChangePasswordResponseData {

    }
}
