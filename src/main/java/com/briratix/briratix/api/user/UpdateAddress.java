/*
 * Describes a request that edits a saved address by its id, sending name, phone, postal code,
 * region and street with the login token to the update-address endpoint.
 */
package com.briratix.briratix.api.user;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;
import com.briratix.briratix.util.UserInforUtil;

public class UpdateAddress extends APIBaseRequest<UpdateAddress.UpdateAddressResponseData> {
    /**
     * Taken at construction time, as in the other user requests.
     */
    private String userauth = UserInforUtil.getUserAuth();
    private int getid;
    private String name;
    private String mobile;
    private String postalcode;
    private String provinceid;
    private String cityid;
    private String address;
    private String isdefault;

    public UpdateAddress(int getid, String name, String mobile,String postalcode,String provinceid,String cityid,String address,boolean isdefault) {
        this.getid = getid;
        this.name = name;
        this.mobile= mobile;
        this.postalcode = postalcode;
        this.provinceid = provinceid;
        this.cityid = cityid;
        this.address = address;
        // The boolean is sent as a string flag: true becomes "1" and false becomes "0", the same
        // form the default-address request uses.
        this.isdefault = isdefault ? "1":"0";
    }

    @Override
    public String getUrl() {
        return APIConfig.BASE + "/member-upaddr.htm";
    }
    public static class UpdateAddressResponseData {

    }
}
