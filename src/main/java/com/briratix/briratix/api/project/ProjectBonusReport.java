/*
 * Requests the dividend report for one batch of a project, given the project id and batch id; the
 * reply is a single img string.
 */
package com.briratix.briratix.api.project;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;
import com.briratix.briratix.util.UserInforUtil;

/**
 * 指定項目和分紅批次，獲取分紅報告(使用 img).
 */
public class ProjectBonusReport extends APIBaseRequest<ProjectBonusReport.ProjectBonusReportResponseData> {
    private String userauth;
    private String pid;
    private String batchid;

    public ProjectBonusReport(String pid, String batchid) {
        // The auth token is captured here, so it reflects the login state at construction.
        this.userauth = UserInforUtil.getUserAuth();
        this.pid = pid;
        this.batchid = batchid;
    }

    @Override
    public String getUrl() {
        return APIConfig.BASE + "/fund-showtable.htm";
    }

    public static class ProjectBonusReportResponseData {
        private String img;

        public String getImg() {
            return img;
        }
    }
}
