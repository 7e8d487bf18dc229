/*
 * Requests one page of the member's withdrawal records, keeping the page text and the auth value
 * read in the constructor. The reply carries a page count and a list of records, each with type,
 * time and amount as strings.
 */
package com.briratix.briratix.api.project;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;
import com.briratix.briratix.util.UserInforUtil;

import java.util.ArrayList;

public class WithdrawRecordList extends APIBaseRequest<WithdrawRecordList.WithdrawRecordListResponseData> {

    private String page;
    private String userauth;

    public WithdrawRecordList(String page) {
        this.page = page;
        this.userauth = UserInforUtil.getUserAuth();
    }

    @Override
    public String getUrl() {
        return APIConfig.BASE + "/member-withdrawlist.htm";
    }

    public static class WithdrawRecordListResponseData {
        private int pages;
        private ArrayList<WithdrawRecordInfo> list;

        /**
         * Returns the held list directly; its amounts stay text, so comparing or summing them
         * needs parsing first.
         */
        public ArrayList<WithdrawRecordInfo> getList() {
            return list;
        }

    }

    public static class WithdrawRecordInfo {
        private String type;
        private String addtime;
        private String amount;

        public String getType() {
            return type;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getAmount() {
            return amount;
        }
    }
}
