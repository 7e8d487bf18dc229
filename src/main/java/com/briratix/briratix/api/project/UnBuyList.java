/*
 * Requests a page from the item-index endpoint with the page text and the auth value captured in
 * the constructor; its reply type adds nothing to FavoriteList.FavoriteListResponseData, so it has
 * exactly that shape.
 */
package com.briratix.briratix.api.project;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;
import com.briratix.briratix.util.UserInforUtil;

public class UnBuyList extends APIBaseRequest<UnBuyList.BuyListResponseData> {

    private String page;
    private String userauth;

    public UnBuyList(String page) {
        this.page = page;
        this.userauth = UserInforUtil.getUserAuth();
    }

    @Override
    public String getUrl() {
        return APIConfig.BASE + "/item-index.htm";
    }

    public static class BuyListResponseData extends FavoriteList.FavoriteListResponseData{}

}
