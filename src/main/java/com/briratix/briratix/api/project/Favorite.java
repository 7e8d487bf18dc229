/*
 * Adds a project to the user's favorites; userauth is read by its field initializer on each
 * construction, before the constructor body sets pid.
 */
package com.briratix.briratix.api.project;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;
import com.briratix.briratix.util.UserInforUtil;

public class Favorite extends APIBaseRequest<Favorite.FavoriteResponseData> {

    private String userauth = UserInforUtil.getUserAuth();
    private String pid;

    public Favorite(String pid) {
        this.pid = pid;
    }

    @Override
    public String getUrl() {
        return APIConfig.BASE + "/project-addcollect.htm";
    }

    public static class FavoriteResponseData {

    }

}
