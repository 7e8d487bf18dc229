/*
 * Sends a recharge with a card id, a trade code and an amount as strings, plus the user auth; the
 * response returns a message with the amount and the balance as strings.
 */
package com.briratix.briratix.api.user;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;
import com.briratix.briratix.util.UserInforUtil;

import java.io.Serializable;

/**
 * 充值请求
 */
public class RechargeQuickS extends APIBaseRequest<RechargeQuickS.RechargeQuickSResponseData> {

    private String userauth = UserInforUtil.getUserAuth();

    private String amount;

    private String cardid;

    private String trade_code;

    /**
     * Parameter order is card id, trade code, amount, which differs from the field order; swapping
     * the string arguments would not be caught by the compiler.
     */
    public RechargeQuickS(String cardId, String tradecode, String amount) {

        this.amount = amount;
        this.cardid = cardId;
        this.trade_code = tradecode;
    }

    @Override
    public String getUrl() {

        return APIConfig.BASE + "/recharge-quicks.htm";
    }

    public static class RechargeQuickSResponseData implements Serializable {

        private String message;

        /**
         * Both values are strings and must be parsed before any arithmetic.
         */
        private String amount;
        private String balance;


        public String getMessage() {
            return message;
        }

        public String getAmount() {

            return amount;
        }

        public String getBalance() {
            return balance;
        }
    }
}
