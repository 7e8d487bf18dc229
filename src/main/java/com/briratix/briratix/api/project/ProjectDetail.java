/*
 * Describes a request for one project's detail: the constructor stores the project id, the auth
 * value is captured when the object is built, and getUrl names the project-detail endpoint under
 * APIConfig.BASE. The reply type extends ProjectList.ProjectInfo with originator, industry,
 * address, a favorite flag and count, an auth flag and several links. Flags are held as ints and
 * exposed as booleans, where only 1 counts as true, and the favorite setters let a caller change
 * the held copy in place.
 */
package com.briratix.briratix.api.project;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;
import com.briratix.briratix.util.UserInforUtil;

public class ProjectDetail extends APIBaseRequest<ProjectDetail.ProjectDetailResponseData> {

    /**
     * Evaluated when the object is built, before the constructor body runs, so the request carries
     * the auth value current at construction; a later login change does not alter an already built
     * request.
     */
    private String userauth = UserInforUtil.getUserAuth();

    private String pid;

    public ProjectDetail(String pid) {
        this.pid = pid;
    }

    @Override
    public String getUrl() {
        return APIConfig.BASE + "/project-detail.htm";
    }

    public static class ProjectDetailResponseData extends ProjectList.ProjectInfo {

        private String originator;
        private String industry;
        private String address;
        private String collects;

        /**
         * 1 means favorited; any other value reads as false, including the default 0 when nothing
         * sets the field.
         */
        private int isflow;
        private int isauth;

        private String detail_url;
        private String financing_url;
        private String remuneration_url;

        private String share_url;

        public String getOriginator() {
            return originator;
        }

        public String getIndustry() {
            return industry;
        }

        public String getAddress() {
            return address;
        }

        public boolean isFavorite() {
            return 1 == isflow;
        }

        public void setFavorite(boolean favorite) {
            this.isflow = favorite ? 1 : 0;
        }

        public String getFavoriteCount() {
            return collects;
        }

        /**
         * Stores the count as its decimal text, e.g. 12 becomes "12", because getFavoriteCount
         * hands back the raw string.
         */
        public void setFavoriteCount(int favoriteCount) {
            this.collects = "" + favoriteCount;
        }

        public String getDetail_url() {
            return detail_url;
        }

        public String getFinancing_url() {
            return financing_url;
        }

        public String getRemuneration_url() {
            return remuneration_url;
        }

        public boolean isauth() {
            return 1 == isauth;
        }

        public void setIsauth(boolean isauth) {
            this.isauth = isauth ? 1 : 0;
        }

        public String getShare_url() {
            return share_url;
        }
    }
}
