/*
 * Requests one page of the member's recharge records, with the page as given text and the auth
 * value read in the constructor. The reply has a page count and a list of records, each holding
 * type, income, balance and time as strings.
 */
package com.briratix.briratix.api.project;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;
import com.briratix.briratix.util.UserInforUtil;

import java.util.ArrayList;

public class RechargeRecordList extends APIBaseRequest<RechargeRecordList.RechargeRecordListResponseData> {

    private String page;
    private String userauth;

    public RechargeRecordList(String page) {
        this.page = page;
        this.userauth = UserInforUtil.getUserAuth();
    }

    @Override
    public String getUrl() {
        return APIConfig.BASE + "/member-rechargelist.htm";
    }

    public static class RechargeRecordListResponseData{
        private int pages;
        private ArrayList<RechargeRecordInfo> list;

        /**
         * Returns the held list itself; every record field is text, so sorting by income or
         * summing it requires parsing first.
         */
        public ArrayList<RechargeRecordInfo> getList() {
            return list;
        }

    }

    public static class RechargeRecordInfo{
        private String type;
        private String income;
        private String balance;
        private String addtime;

        public String getType() {
            return type;
        }

        public String getIncome() {
            return income;
        }

        public String getBalance() {
            return balance;
        }

        public String getAddtime() {
            return addtime;
        }
    }
}
