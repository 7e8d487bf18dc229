/*
 * Sends a card id and an amount with the user auth to the quickv recharge page and returns a
 * single message string.
 */
package com.briratix.briratix.api.user;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;
import com.briratix.briratix.util.UserInforUtil;

/**
 * 获取交易码
 */
public class RechargeQuickV extends APIBaseRequest<RechargeQuickV.RechargeQuickVResponseData> {

    private String userauth = UserInforUtil.getUserAuth();

    private String cardid;

    /**
     * Kept as a string, so no number format is checked before sending.
     */
    private String amount;

    public RechargeQuickV(String cardid, String amount) {

        this.cardid = cardid;
        this.amount = amount;

    }

    @Override
    public String getUrl() {

        return APIConfig.BASE + "/recharge-quickv.htm";
    }


    public static class RechargeQuickVResponseData {

        private String message;

        public String getMessage() {
            return message;
        }
    }

}
