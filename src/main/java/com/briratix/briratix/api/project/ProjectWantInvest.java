/*
 * Builds the want-invest request for one project with the auth value captured at construction. It
 * defines a reply with the project's title, status, per-share amount, totals, ratio, message, id
 * and a jump link. The status checks mirror those in ProjectList.ProjectInfo and compare text with
 * "0" to "4".
 */
package com.briratix.briratix.api.project;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;
import com.briratix.briratix.util.UserInforUtil;

import java.io.Serializable;

public class ProjectWantInvest extends APIBaseRequest<ProjectWantInvest.ProjectWantInvestResponseData> {

    /**
     * A field initializer, so the value is read once for each request object, before the
     * constructor sets pid.
     */
    private String userauth = UserInforUtil.getUserAuth();

    private String pid;

    public ProjectWantInvest(String pid) {
        this.pid = pid;
    }

    @Override
    public String getUrl() {
        return APIConfig.BASE + "/project-wantinvest.htm";
    }

    public static class ProjectWantInvestResponseData implements Serializable {

        private String title;
        /**
         * No int parsing happens here: " 2" or "02" match none of the checks, because equals
         * compares exact text.
         */
        private String status;
        private String peramount;
        private String totalcopies;
        private String totalshares;
        private String ratio;
        private String msg;
        private String pid;
        /**
         * Has only a getter, so the link is returned exactly as it is held.
         */
        private String jumpurl;

        public String getTitle() {
            return title;
        }

        public boolean isUnpublish(){
            return "0".equals(status);
        }

        public boolean isPreparing(){
            return "1".equals(status);
        }

        public boolean isCrowdfunding(){
            return "2".equals(status);
        }

        public boolean isSuccess(){
            return "3".equals(status);
        }

        public boolean isEnd(){
            return "4".equals(status);
        }

        public String getStatus() {
            return status;
        }

        public String getPeramount() {
            return peramount;
        }

        public String getTotalcopies() {
            return totalcopies;
        }

        public String getTotalshares() {
            return totalshares;
        }

        public String getRatio() {
            return ratio;
        }

        public String getMsg() {
            return msg;
        }

        public String getPid() {
            return pid;
        }

        public String getJumpurl() {
            return jumpurl;
        }
    }

}
