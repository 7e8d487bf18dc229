/*
 * Fetches a page of the user's favorite projects. FavoriteInfo extends the project summary with
 * the user's own holding, such as shares, amount and contract link, and BuyList reuses both the
 * reply and the item type, so changes here also affect purchase lists.
 */
package com.briratix.briratix.api.project;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;
import com.briratix.briratix.util.UserInforUtil;

import java.util.ArrayList;

/**
 * 获取一个用户的收藏夹列表信息.
 */
public class FavoriteList extends APIBaseRequest<FavoriteList.FavoriteListResponseData> {
    private String page;
    private String userauth;

    public FavoriteList(String page) {
        this.page = page;
        // userauth is taken from UserInforUtil at construction, not when the request is sent.
        userauth = UserInforUtil.getUserAuth();
    }

    @Override
    public String getUrl() {
        return APIConfig.BASE + "/item-collect.htm";
    }

    /**
     * 接口相应的数据类.
     */
    public static class FavoriteListResponseData {
        private ArrayList<FavoriteInfo> list;

        public ArrayList<FavoriteInfo> getList() {
            return list;
        }
    }

    /**
     * 收藏夹项目信息.
     */
    public static class FavoriteInfo extends ProjectList.ProjectInfo {
        /**
         * All holding fields stay strings as delivered; no times or amounts are parsed here.
         */
        private String onlinetime; // 上线的时间
        private String addtime; // 参与集资的时间
        private String contract_url; // 合同链接
        private String shares_num; // 拥有份额
        private String amount; // 拥有金额

        public String getOnlinetime() {
            return onlinetime;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getContract_url() {
            return contract_url;
        }

        public String getShares_num() {
            return shares_num;
        }

        public String getAmount() {
            return amount;
        }
    }
}
