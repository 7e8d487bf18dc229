/*
 * Requests one page of the member's reward records using the page text and the auth value captured
 * in the constructor. Each reply record ties a reward amount, type and time to a project by pid
 * and title, all as strings.
 */
package com.briratix.briratix.api.project;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;
import com.briratix.briratix.util.UserInforUtil;

import java.util.ArrayList;

public class RewardRecordList extends APIBaseRequest<RewardRecordList.RewardRecordListResponseData> {

    private String page;
    private String userauth;

    public RewardRecordList(String page) {
        this.page = page;
        // Set in the constructor, so each new request object reads the current auth value, while a
        // reused object keeps the old one.
        this.userauth = UserInforUtil.getUserAuth();
    }

    @Override
    public String getUrl() {
        return APIConfig.BASE + "/member-rewardlist.htm";
    }

    public static class RewardRecordListResponseData {
        private int pages;
        private ArrayList<RewardRecordInfo> list;

        /**
         * Hands back the held list, not a copy; it is null until the field is filled.
         */
        public ArrayList<RewardRecordInfo> getList() {
            return list;
        }

    }

    public static class RewardRecordInfo {
        private String pid;
        private String title;
        private String amount;
        private String type;
        private String addtime;

        public String getPid() {
            return pid;
        }

        public String getTitle() {
            return title;
        }

        public String getAmount() {
            return amount;
        }

        public String getType() {
            return type;
        }

        public String getAddtime() {
            return addtime;
        }
    }
}
