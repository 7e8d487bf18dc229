/*
 * Describes a request that marks one saved address as the default by its id, sent with the login
 * token to the default-address endpoint; its reply type declares no fields.
 */
package com.briratix.briratix.api.user;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;
import com.briratix.briratix.util.UserInforUtil;

public class SetDefaultAddress extends APIBaseRequest<SetDefaultAddress.DeleteAddressResponseData> {
    private String userauth = UserInforUtil.getUserAuth();
    private int getid;
    private String isdefault;
    public SetDefaultAddress(int getid) {
        this.getid = getid;
        // Always "1", so this request can only set a default and cannot clear one.
        this.isdefault = "1";
    }

    @Override
    public String getUrl() {
        return APIConfig.BASE + "/member-updefaultaddr.htm";
    }
    public static class DeleteAddressResponseData {

    }
}
