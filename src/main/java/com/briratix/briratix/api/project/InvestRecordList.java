/*
 * Fetches one page of the user's investment records, each naming the project, the shares taken,
 * the amount paid and the payment time.
 */
package com.briratix.briratix.api.project;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;
import com.briratix.briratix.util.UserInforUtil;

import java.util.ArrayList;

public class InvestRecordList extends APIBaseRequest<InvestRecordList.InvestRecordListResponseData> {
    private String userauth;
    private String page;

    public InvestRecordList(String page) {
        this.page = page;
        // The auth token is captured at construction, so a request built before login keeps the
        // earlier value.
        userauth = UserInforUtil.getUserAuth();
    }

    @Override
    public String getUrl() {
        return APIConfig.BASE + "/member-investlist.htm";
    }

    public static class InvestRecordListResponseData {
        private ArrayList<InvestRecordInfo> list;
        /**
         * No getter exposes this count, so from outside getList is the only view of the reply.
         */
        private int pages; // 总页数.

        public ArrayList<InvestRecordInfo> getList() {
            return list;
        }
    }

    public static class InvestRecordInfo {
        /**
         * All values stay strings, so amount and shares_num must be parsed before any arithmetic.
         */
        private String pid; // 项目 id
        private String title; // 项目标题
        private String shares_num; // 领取份额
        private String amount; // 花费金额
        private String paytime; // 花费时间

        public String getPid() {
            return pid;
        }

        public String getTitle() {
            return title;
        }

        public String getShares_num() {
            return shares_num;
        }

        public String getAmount() {
            return amount;
        }

        public String getPaytime() {
            return paytime;
        }
    }

}
