/*
 * Fetches one page of the logged-in user's purchases, filtered by one of the TYPE_ constants, and
 * reuses the favorites reply, so each item is a FavoriteInfo.
 */
package com.briratix.briratix.api.project;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;
import com.briratix.briratix.api.OmittedAnnotation;
import com.briratix.briratix.util.UserInforUtil;

/**
 * 获取一个用户的购买列表.
 */
public class BuyList extends APIBaseRequest<BuyList.BuyListResponseData> {
    /**
     * 获取所有的购买记录.
     */
    @OmittedAnnotation
    public static final String TYPE_ALL = "0";

    /**
     * 获取还未红利的.
     */
    public static final String TYPE_UNBONUS = "1";

    /**
     * 获取已经分红的.
     */
    public static final String TYPE_BONUSED = "2";

    /**
     * 获取未完成的集资.
     */
    public static final String TYPE_CROWDFUNDING = "3";

    private String userauth;
    private String page;
    private String datatype;

    public BuyList(String page, String dataType) {
        this.page = page;
        // The auth token is read when the request is built, so an instance made before login keeps
        // whatever value was current at that moment.
        userauth = UserInforUtil.getUserAuth();
        this.datatype = dataType;
    }

    @Override
    public String getUrl() {
        return APIConfig.BASE + "/item-complete.htm";
    }

    public static class BuyListResponseData extends FavoriteList.FavoriteListResponseData {

    }
}
