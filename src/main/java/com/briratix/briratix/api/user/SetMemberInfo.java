/*
 * Describes a request that updates a member's profile: email, region, industry, position and a
 * free-text field, sent with the login token to the set-info endpoint. Its reply type declares no
 * fields, so nothing from the answer is kept.
 */
package com.briratix.briratix.api.user;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;
import com.briratix.briratix.util.UserInforUtil;

public class SetMemberInfo extends APIBaseRequest<SetMemberInfo.SetMemberInfoResponseData> {
    /**
     * Read once when the object is built, so a request created earlier keeps whatever token was
     * current at that moment.
     */
    private String userauth = UserInforUtil.getUserAuth();
    private String email;
    private String provinceid;
    private String cityid;
    private String industryid;
    private String subindustryid;
    private String positionid;
    private String other;
    public SetMemberInfo(String email,String provinceid,String cityid,String industryid,String subindustryid,String positionid,String other) {
        this.email = email;
        this.provinceid = provinceid;
        this.cityid = cityid;
        this.industryid = industryid;
        this.subindustryid = subindustryid;
        this.positionid =positionid;
        this.other = other;
    }

    @Override
    public String getUrl() {
        return APIConfig.BASE + "/member-setinfo.htm";
    }
    public static class SetMemberInfoResponseData {

    }
}
