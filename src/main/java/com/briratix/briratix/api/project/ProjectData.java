/*
 * Fetches a project's analysis reports for a year and month, returned as separate week and month
 * lists of report entries with links. Each entry can be tagged with a ProjectDataType, so entries
 * from both lists can be mixed and still told apart; the tag is set only through setDataType.
 */
package com.briratix.briratix.api.project;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;
import com.briratix.briratix.api.OmittedAnnotation;
import com.briratix.briratix.util.UserInforUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取用户参加的项目的分析数据.
 */
public class ProjectData extends APIBaseRequest<ProjectData.ProjectDataResponseData> {

    private String userauth;
    private String pid;
    private String year;
    private String month;

    public ProjectData(String pid, String year, String month) {
        // The auth token is captured at construction; year and month are sent as strings in
        // whatever form the caller gives.
        this.userauth = UserInforUtil.getUserAuth();
        this.pid = pid;
        this.year = year;
        this.month = month;
    }

    @Override
    public String getUrl() {
        return APIConfig.BASE + "/item-ajaxmanaging.htm";
    }

    /**
     * 项目分析数据响应类.
     */
    public static class ProjectDataResponseData {
        private ArrayList<ProjectDataInfo> week; // 周报告的数据
        private ArrayList<ProjectDataInfo> month; // 月报告的数据

        private String pid;
        private String title;

        public String getPid() {
            return pid;
        }

        public String getTitle() {
            return title;
        }

        public ArrayList<ProjectDataInfo> getMonth() {
            return month;
        }

        public ArrayList<ProjectDataInfo> getWeek() {
            return week;
        }
    }

    /**
     * 项目单条报告信息.
     */
    public static class ProjectDataInfo implements Serializable {

        private String id;
        private String rep_month;
        private String rep_day;
        private String startdate;
        private String enddate;
        private String url; // 链接的 URL

        /**
         * Only setDataType assigns this, so getDataType returns null until a caller tags the
         * entry; it carries OmittedAnnotation, unlike the fields above.
         */
        @OmittedAnnotation
        private ProjectDataType mDataType;

        public String getId() {
            return id;
        }

        public String getRep_month() {
            return rep_month;
        }

        public String getRep_day() {
            return rep_day;
        }

        public String getStartdate() {
            return startdate;
        }

        public String getEnddate() {
            return enddate;
        }

        public String getUrl() {
            return url;
        }

        public ProjectDataType getDataType() {
            return mDataType;
        }

        public void setDataType(ProjectDataType type) {
            mDataType = type;
        }
    }

    /**
     * The constants share their names with the reply's week and month lists, one tag for each
     * list.
     */
    public enum ProjectDataType {
        month, week
    }
}
