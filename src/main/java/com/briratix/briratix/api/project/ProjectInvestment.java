/*
 * Requests the investment flow of one project. The constructor stores the project id and reads the
 * auth value, and getUrl names the investmentflow endpoint. The reply is a list of InvestmentInfo
 * records, each holding a mobile number, share count, status text and add time, all as strings.
 */
package com.briratix.briratix.api.project;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;
import com.briratix.briratix.util.UserInforUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class ProjectInvestment extends APIBaseRequest<ProjectInvestment.ProjectInvestmentResponseData> {

    private String pid;
    private String userauth;

    public ProjectInvestment(String pid) {
        this.pid = pid;
        // Read in the constructor body rather than in a field initializer, with the same effect:
        // the value is fixed when the request is built.
        this.userauth = UserInforUtil.getUserAuth();
    }

    @Override
    public String getUrl() {
        return APIConfig.BASE + "/project-investmentflow.htm";
    }

    public static class ProjectInvestmentResponseData{

        private ArrayList<InvestmentInfo> list;

        /**
         * Returns the held list itself, so a caller changing it changes this reply; null until
         * something sets the field.
         */
        public ArrayList<InvestmentInfo> getList() {
            return list;
        }

    }

    public static class InvestmentInfo implements Serializable {

        private String mobile;
        private String shares_num;
        private String statusinfo;
        private String addtime;

        public String getMobile() {
            return mobile;
        }

        public String getShares_num() {
            return shares_num;
        }

        public String getStatusinfo() {
            return statusinfo;
        }

        public String getAddtime() {
            return addtime;
        }
    }

}
