/*
 * Requests the user's credential details with only the user auth, and the response exposes name,
 * identity code, mobile, address, an auth flag and a background chosen by index from a returned
 * list.
 */
package com.briratix.briratix.api.user;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;
import com.briratix.briratix.util.UserInforUtil;
import com.briratix.briratix.util.Util;

import java.util.ArrayList;

/**
 * 获取资质认证信息接口
 */
public class GetCredentials extends APIBaseRequest<GetCredentials.GetCredentialsResponseData> {

    private String userauth = UserInforUtil.getUserAuth();

    public GetCredentials() {

    }

    @Override
    public String getUrl() {

        return APIConfig.BASE + "/member-credentials.htm";
    }


    public static class GetCredentialsResponseData {

        private String address;

        private String backdropid;

        private ArrayList<String> backdroplist;

        private String cityid;

        private String identity_code;

        private int isauth;

        private String mobile;

        private String provinceid;

        private String realname;

        public boolean isAuth() {

            // True only when the field is exactly 1.
            return 1 == this.isauth;
        }

        public String getMobile() {
            return mobile;
        }

        public String getRealname() {

            return realname;
        }

        public String getIdentity_code() {

            return identity_code;
        }

        public String getAddress() {

            return address;
        }

        public String getBackground() {

            // The backdropid string is turned into a list index, so the background is picked by
            // position, not by an id inside each entry.
            int backgroundIndex = Util.parseInt(backdropid);

            String background = "";

            // Falls back to an empty string when the list is null or the index is out of range;
            // for example "2" with three entries gives the third entry, while "5" gives "".
            if (this.backdroplist != null && backgroundIndex >= 0 && backgroundIndex < this.backdroplist.size()) {

                background = this.backdroplist.get(backgroundIndex);
            }

            return background;
        }
    }
}
