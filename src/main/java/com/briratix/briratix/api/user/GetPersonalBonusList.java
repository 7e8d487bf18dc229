/*
 * Requests one page of the user's bonus records, sending the page as a string with the user auth.
 * The response holds the records for that page and the total page count; each record is a
 * Serializable holder whose values, including amount, ratio and bonus, are all strings.
 */
package com.briratix.briratix.api.user;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;
import com.briratix.briratix.util.UserInforUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 个人分红列表
 */
public class GetPersonalBonusList extends APIBaseRequest<GetPersonalBonusList.GetPersonalBonusListResponseData> {

    private String userauth = UserInforUtil.getUserAuth();

    /**
     * Kept as a string and sent as given; no range or number check is made here.
     */
    private String page;

    public GetPersonalBonusList(String page) {

        this.page = page;
    }

    @Override
    public String getUrl() {

        return APIConfig.BASE + "/fund-bonus.htm";
    }


    public static class GetPersonalBonusListResponseData {

        private ArrayList<PersonalBonusInfo> list;

        /**
         * The total number of pages, which a caller can compare with the page it asked for to
         * decide whether to request more.
         */
        private int pages;

        public ArrayList<PersonalBonusInfo> getList() {

            return list;
        }

        public int getPages() {

            return pages;
        }
    }

    /**
     * Serializable so a record can be passed along or stored as a whole; every field is a string,
     * so numeric values must be parsed before any arithmetic.
     */
    public static class PersonalBonusInfo implements Serializable {
        private String addtime;

        private String amount;

        private String batch;

        private String bonus;

        private String id;

        private String pid;

        private String ratio;

        private String shares_num;

        private String title;

        public String getId() {
            return id;
        }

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

        public String getRatio() {
            return ratio;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getBatch() {
            return batch;
        }

        public String getBonus() {
            return bonus;
        }
    }
}
