/*
 * Gives up the current user's place in a crowdfunding project, given its id; the auth token is
 * read at construction and the reply carries no fields.
 */
package com.briratix.briratix.api.project;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;
import com.briratix.briratix.util.UserInforUtil;

/**
 * 放弃集资项目.
 */
public class ProjectCancel extends APIBaseRequest<ProjectCancel.ProjectCancelResponseData> {
    private String userauth;
    private String pid;

    public ProjectCancel(String pid) {
        this.userauth = UserInforUtil.getUserAuth();
        this.pid = pid;
    }

    @Override
    public String getUrl() {
        return APIConfig.BASE + "/item-cancel.htm";
    }

    public static class ProjectCancelResponseData{
    }
}
