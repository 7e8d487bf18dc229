/*
 * Sends a cancel-collect request for one project id with the auth value read at construction; the
 * reply type has no fields, so nothing from the reply body is kept.
 */
package com.briratix.briratix.api.project;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;
import com.briratix.briratix.util.UserInforUtil;

public class UnFavorite extends APIBaseRequest<UnFavorite.UnFavoriteResponseData> {

    private String userauth = UserInforUtil.getUserAuth();

    private String pid;

    public UnFavorite(String pid) {
        this.pid = pid;
    }

    @Override
    public String getUrl() {
        return APIConfig.BASE + "/item-cancelcollect.htm";
    }

    public static class UnFavoriteResponseData{}

}
