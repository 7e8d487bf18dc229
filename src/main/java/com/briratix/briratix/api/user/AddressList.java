/*
 * Describes the request for the member's delivery address list and the shape of its reply. The
 * request goes to member-addr.htm under APIConfig.BASE through APIBaseRequest.
 * AddressListResponseData carries the list, with one AddressInfo per address. AddressInfo stores
 * the default flag as an int and exposes it as a boolean.
 */
package com.briratix.briratix.api.user;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;
import com.briratix.briratix.util.UserInforUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 收货地址列表接口
 */
public class AddressList extends APIBaseRequest<AddressList.AddressListResponseData> {

    /**
     * Read from UserInforUtil once, when the request object is constructed; a later change there
     * is not seen by an existing request.
     */
    private String userauth = UserInforUtil.getUserAuth();

    public AddressList() {

    }

    @Override
    public String getUrl() {

        return APIConfig.BASE + "/member-addr.htm";
    }


    public static class AddressListResponseData {

        /**
         * Has no setter here, so getList returns the list as held, or null while it was never
         * assigned; check it before iterating.
         */
        private ArrayList<AddressInfo> list;

        public ArrayList<AddressInfo> getList() {
            return list;
        }
    }

    /**
     * Serializable, so an address can be put into an Intent or Bundle as a Serializable extra.
     */
    public static class AddressInfo implements Serializable {

        private int id;

        private String name;

        private String mobile;

        private String postalcode;

        private String provinceid;

        private String cityid;

        private String address;

        private String addrmore;

        private int isdefault;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getPostalcode() {
            return postalcode;
        }

        public void setPostalcode(String postalcode) {
            this.postalcode = postalcode;
        }

        public String getProvinceid() {
            return provinceid;
        }

        public void setProvinceid(String provinceid) {
            this.provinceid = provinceid;
        }

        public String getCityid() {
            return cityid;
        }

        public void setCityid(String cityid) {
            this.cityid = cityid;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAddrmore() {
            return addrmore;
        }

        public void setAddrmore(String addrmore) {
            this.addrmore = addrmore;
        }

        /**
         * Only exactly 1 counts as default: 0, 2 or any other value gives false.
         */
        public boolean isDefault() {
            return 1 == isdefault;
        }

        public void setIsDefault(boolean isDefault) {
            // Writes 1 or 0, so isDefault gives back the boolean that was set.
            this.isdefault = isDefault ? 1 : 0;
        }
    }
}
