/*
 * Requests one page of projects filtered by sotype, sending no auth value, and defines
 * ProjectInfo, the per-project record that ProjectDetail's reply extends. Both arguments are kept
 * as the strings given, so page numbering and the allowed sotype values are whatever the caller
 * passes. ProjectInfo exposes status both raw and through five checks, each of which compares it
 * with one code from "0" to "4", so at most one check is true for a given status.
 */
package com.briratix.briratix.api.project;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 项目筛选
 */
public class ProjectList extends APIBaseRequest<ProjectList.ProjectListResponseData> {

    private String sotype;
    private String page;

    public ProjectList(String sotype, String page) {
        this.sotype = sotype;
        this.page = page;
    }

    @Override
    public String getUrl() {
        return APIConfig.BASE + "/project-index.htm";
    }

    public static class ProjectListResponseData {

        private ArrayList<ProjectInfo> list;

        public ArrayList<ProjectInfo> getList() {
            return list;
        }
    }

    /**
     * Serializable so instances can pass through Java serialization; its String and ArrayList
     * fields are serializable as well.
     */
    public static class ProjectInfo implements Serializable {

        private String cover;
        private String title;
        private String pid;
        /**
         * Text code: isUnpublish through isEnd test "0" through "4" in order, so "2" makes only
         * isCrowdfunding true, and null or "5" makes all five false.
         */
        private String status;
        private String financing_balance;
        private String bid_balance;
        private String investment_num;
        private String pay_balance;
        private String city_name;
        private String views;
        private String surplustime;
        private String content;
        /**
         * getTags returns this list directly, so changes made by a caller show up in this record.
         */
        private ArrayList<String> tags;
        /**
         * The only int among the amount fields; it defaults to 0 when never set, so a missing
         * value reads the same as 0.
         */
        private int pay_percentage;

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public String getPid() {
            return pid;
        }

        public String getStatus() {
            return status;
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

        public String getFinancing_balance() {
            return financing_balance;
        }

        public String getBid_balance() {
            return bid_balance;
        }

        public String getInvestment_num() {
            return investment_num;
        }

        public String getPay_balance() {
            return pay_balance;
        }

        public String getCity_name() {
            return city_name;
        }

        public int getPay_percentage() {
            return pay_percentage;
        }

        public String getViews() {
            return views;
        }

        public String getSurplustime() {
            return surplustime;
        }

        public ArrayList<String> getTags() {
            return tags;
        }

        public String getContent() {
            return content;
        }
    }

}
