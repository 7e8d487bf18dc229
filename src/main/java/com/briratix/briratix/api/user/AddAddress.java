/*
 * Builds an add-address request from the form values and the user auth, aimed at the
 * member-setaddr page under APIConfig.BASE. The response type only exposes an id, presumably the
 * new address's id, and nothing here assigns it.
 */
package com.briratix.briratix.api.user;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;
import com.briratix.briratix.util.UserInforUtil;

/**
 * 添加收货地址
 */
public class AddAddress extends APIBaseRequest<AddAddress.AddAddressResponseData> {

    /**
     * Read once when the request is constructed, not when it is sent.
     */
    private String userauth = UserInforUtil.getUserAuth();

    private String name;

    private String mobile;

    private String postalcode;

    private String provinceid;

    private String cityid;

    private String address;

    private String isdefault;

    public AddAddress(String name, String mobile, String postalcode, String provinceid, String cityid, String address, boolean isdefault) {

        this.name = name;
        this.mobile = mobile;
        this.postalcode = postalcode;
        this.provinceid = provinceid;
        this.cityid = cityid;
        this.address = address;
        // Stored as the string "1" for true and "0" for false, not as a boolean, so readers of
        // this field must compare strings.
        this.isdefault = isdefault ? "1" : "0";
    }

    @Override
    public String getUrl() {

        return APIConfig.BASE + "/member-setaddr.htm";
    }

    public static class AddAddressResponseData {

        private int id;

        public int getId() {

            return id;
        }
    }
}
