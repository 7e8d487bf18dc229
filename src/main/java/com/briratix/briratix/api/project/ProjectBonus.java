/*
 * Fetches a project's dividend history and chart points for the current user. The reply gives a
 * list of dividend batches, a title, a total and two comma-separated strings, which getXs and
 * getYs split into lists. Each of those getters builds a new list on every call, so a caller may
 * change the result without touching the reply.
 */
package com.briratix.briratix.api.project;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;
import com.briratix.briratix.util.UserInforUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 獲取一個項目所有的分紅記錄與點位.
 */
public class ProjectBonus extends APIBaseRequest<ProjectBonus.ProjectBonusResponseData> {
    private String userauth;
    private String pid;

    public ProjectBonus(String pid) {
        this.userauth = UserInforUtil.getUserAuth();
        this.pid = pid;
    }

    @Override
    public String getUrl() {
        return APIConfig.BASE + "/fund-show.htm";
    }

    public static class ProjectBonusResponseData {
        private ArrayList<ProjectBonusInfo> list; // 获取項目分紅列表
        private String title; // 項目標題
        private String totalbonus; // 這個分紅總額
        private String xstr; // X 軸位置，逗号分隔
        private String ystr; // Y 軸位置，逗号分隔

        public ArrayList<ProjectBonusInfo> getList() {
            return list;
        }

        public String getTitle() {
            return title;
        }

        public String getTotalbonus() {
            return totalbonus;
        }


        /**
         * Splits ystr with String.split, which keeps leading empty parts and drops trailing ones:
         * "3,5," gives ["3","5"], "" gives [""], and null gives an empty list. Parts are not
         * trimmed.
         */
        public ArrayList<String> getYs() {
            ArrayList<String> ys = new ArrayList<>();
            if (ystr != null) {
                String[] yArray = ystr.split(",");
                // split never returns null; the length test matters only for input such as ",",
                // which yields no parts.
                if (yArray != null && yArray.length > 0) {
                    for (String y : yArray) {
                        ys.add(y);
                    }
                }
            }
            return ys;
        }

        /**
         * Follows the same rules as getYs. Nothing checks that xstr and ystr hold the same count,
         * so pairing points by index needs a length check.
         */
        public ArrayList<String> getXs() {
            ArrayList<String> xs = new ArrayList<>();
            if (xstr != null) {
                String[] xArray = xstr.split(",");
                if (xArray != null && xArray.length > 0) {
                    for (String x : xArray) {
                        xs.add(x);
                    }
                }
            }
            return xs;
        }
    }

    public static class ProjectBonusInfo implements Serializable {
        private String id;
        private String batch; // 第幾批
        private String amount; // 分紅總額
        private String addtime; // 分紅時間

        public String getId() {
            return id;
        }

        public String getBatch() {
            return batch;
        }

        public String getAmount() {
            return amount;
        }

        public String getAddtime() {
            return addtime;
        }
    }
}
