/*
 * Builds a request to the project-audit endpoint with project id, share count and the auth value
 * captured at construction; the reply holds only a message and a project id.
 */
package com.briratix.briratix.api.project;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;
import com.briratix.briratix.util.UserInforUtil;

import java.io.Serializable;

public class ProjectInvestAudit extends APIBaseRequest<ProjectInvestAudit.ProjectInvestAuditResponseData> {

    /**
     * Captured at construction, so later changes to the stored auth do not reach this object.
     */
    private String userauth = UserInforUtil.getUserAuth();

    private String pid;
    private int num;

    public ProjectInvestAudit(String pid, int num) {
        this.pid = pid;
        this.num = num;
    }

    @Override
    public String getUrl() {
        return APIConfig.BASE + "/project-audit.htm";
    }

    public static class ProjectInvestAuditResponseData implements Serializable {

        private String msg;
        private String pid;

        public String getMsg() {
            return msg;
        }

        public String getPid() {
            return pid;
        }
    }
}
