/*
 * Builds a delete-address request from an address id and the user auth; the response type is
 * empty.
 */
package com.briratix.briratix.api.user;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;
import com.briratix.briratix.util.UserInforUtil;

/**
 * 删除收货地址
 */
public class DeleteAddress extends APIBaseRequest<DeleteAddress.DeleteAddressResponseData> {

    private String userauth = UserInforUtil.getUserAuth();

    /**
     * An int, matching the int id that AddAddressResponseData exposes.
     */
    private int delid;

    public DeleteAddress(int delid) {

        this.delid = delid;
    }

    @Override
    public String getUrl() {

        return APIConfig.BASE + "/member-deladdr.htm";
    }

    public static class DeleteAddressResponseData {

    }
}
