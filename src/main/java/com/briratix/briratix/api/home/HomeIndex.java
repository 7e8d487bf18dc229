/*
 * Requests the home page for a city and models its reply: banners, a statistics block, a list of
 * projects and a phone number. HomeIndexResponseData exposes the nested Status through its own
 * shortcut getters, so callers need not null-check stats themselves.
 */
package com.briratix.briratix.api.home;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;
import com.briratix.briratix.api.OmittedAnnotation;
import com.briratix.briratix.api.project.ProjectList;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeIndex extends APIBaseRequest<HomeIndex.HomeIndexResponseData> {
    private String cityid;
    public HomeIndex(String cityid) {
        this.cityid = cityid;
    }

    @Override
    public String getUrl() {
        return APIConfig.BASE + "/index-index.htm";
    }

    /**
     * 首页响应数据类.
     */
    public static class HomeIndexResponseData {
        private ArrayList<Banner> focusimgs;
        private Status stats;
        private ArrayList<ProjectList.ProjectInfo> onlist;
        private String tel;

        /**
         * Returns the focusimgs list under a different name; nothing here replaces a missing list,
         * so it may be null.
         */
        public ArrayList<Banner> getBanner() {
            return focusimgs;
        }

        public Status getStats() {
            return stats;
        }

        public ArrayList<ProjectList.ProjectInfo> getOnlist() {
            return onlist;
        }

        /**
         * The two shortcuts differ when stats is absent: getInfo returns null but getTotalBonus
         * returns "", so the bonus can be shown without a null check.
         */
        public String getInfo() {
            return stats != null ? stats.getInfo() : null;
        }

        public String getTotalBonus() {
            return stats != null ? stats.getBonus() : "";
        }

        public String getTel() {
            return tel;
        }
    }

    public static class Banner implements Serializable {
        /**
         * These constants are the values getType returns, and both carry OmittedAnnotation.
         */
        @OmittedAnnotation
        public static final int TYPE_PROJECT = 0; // 跳转项目
        @OmittedAnnotation
        public static final int TYPE_WEB = 1; // 跳转网页.

        private String title; // 标题
        private String imgurl; // 图片
        private String linkurl; // 连接
        private int pid; // 项目 id. type 等于 0 时有效
        private int type; // 0 表示跳转到项目詳情， type 1 表示打开 web 网址.

        public int getType() {
            return type;
        }

        /**
         * Meaningful only when getType equals TYPE_PROJECT; for TYPE_WEB the target is getLinkurl
         * instead.
         */
        public int getPId() {
            return pid;
        }

        public String getLinkurl() {
            return linkurl;
        }

        public String getTitle() {
            return title;
        }

        public String getImgurl() {
            return imgurl;
        }
    }

    public static class Status implements Serializable {
        private String bonus;
        private String msg;

        public String getBonus() {
            return bonus;
        }

        public String getInfo() {
            return msg;
        }
    }
}
