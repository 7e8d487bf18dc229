/*
 * Builds the credential submission from real name, identity code, province and city ids and a
 * background id, passed through as given with the user auth; the response is empty.
 */
package com.briratix.briratix.api.user;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;
import com.briratix.briratix.util.UserInforUtil;

/**
 * 设置资质认证
 */
public class SetCredentials extends APIBaseRequest<SetCredentials.SetCredentialsResponseData> {

    private String userauth = UserInforUtil.getUserAuth();

    private String realname;

    private String identity_code;

    private String provinceid;

    private String cityid;

    /**
     * The same value GetCredentialsResponseData turns into an index into its background list.
     */
    private String backdropid;

    public SetCredentials(String realname, String identity_code, String provinceid, String cityid, String backdropid) {

        this.realname = realname;
        this.identity_code = identity_code;
        this.provinceid = provinceid;
        this.cityid = cityid;
        this.backdropid = backdropid;
    }

    @Override
    public String getUrl() {

        return APIConfig.BASE + "/member-setcredentials.htm";
    }


    public static class SetCredentialsResponseData {

    }
}
