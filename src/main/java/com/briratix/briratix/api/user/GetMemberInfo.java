/*
 * Requests the member's profile from member-info.htm under APIConfig.BASE.
 * GetMemberInfoResponseData holds the reply as strings. The account and identity fields have
 * getters only, while the location, industry and position fields each have a getter and a setter,
 * so they can be changed on the object after it is filled.
 */
package com.briratix.briratix.api.user;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;
import com.briratix.briratix.util.UserInforUtil;

/**
 * 获取个人资料接口
 */
public class GetMemberInfo extends APIBaseRequest<GetMemberInfo.GetMemberInfoResponseData> {

    /**
     * Read from UserInforUtil once, when the request object is constructed; a later change there
     * is not seen by this request.
     */
    private String userauth = UserInforUtil.getUserAuth();

    public GetMemberInfo() {

    }

    @Override
    public String getUrl() {

        return APIConfig.BASE + "/member-info.htm";
    }


    /**
     * username, realname, identity_code, email and other have no setters, so they keep the values
     * the object was filled with; every other field here can also be set.
     */
    public static class GetMemberInfoResponseData {

        private String username;

        private String realname;

        private String identity_code;

        private String email;

        private String address;

        /**
         * industry and industryid are separate fields with separate setters; setting one leaves
         * the other unchanged, so a caller changing both must set both. The same holds for
         * position and positionid.
         */
        private String industry;

        private String position;

        private String other;

        /**
         * Province and city are kept only as id strings here; no name field goes with them, and
         * address is a separate free string.
         */
        private String provinceid;

        private String cityid;

        private String industryid;

        /**
         * Has its own getter and setter but no matching name field in this class.
         */
        private String subindustryid;

        private String positionid;

        public String getUsername() {
            return username;
        }

        public String getRealname() {
            return realname;
        }

        public String getIdentity_code() {
            return identity_code;
        }

        public String getEmail() {
            return email;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getIndustry() {
            return industry;
        }

        public void setIndustry(String industry) {
            this.industry = industry;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getOther() {
            return other;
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

        public String getIndustryid() {
            return industryid;
        }

        public void setIndustryid(String industryid) {
            this.industryid = industryid;
        }

        public String getSubindustryid() {
            return subindustryid;
        }

        public void setSubindustryid(String subindustryid) {
            this.subindustryid = subindustryid;
        }

        public String getPositionid() {
            return positionid;
        }

        public void setPositionid(String positionid) {
            this.positionid = positionid;
        }
    }
}
