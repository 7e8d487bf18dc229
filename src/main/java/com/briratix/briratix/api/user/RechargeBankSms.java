/*
 * Builds the request that sends a verification SMS for a bank card, with the card number
 * Base64-encoded, and returns a bank token in the response.
 */
package com.briratix.briratix.api.user;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;
import com.briratix.briratix.util.Base64Util;
import com.briratix.briratix.util.UserInforUtil;

/**
 * 发送验证码
 */
public class RechargeBankSms extends APIBaseRequest<RechargeBankSms.RechargeBankSmsResponseData> {

    private String userauth = UserInforUtil.getUserAuth();

    private String card_bank;

    private String name_bank;

    private String card_no;

    private String card_phone;

    public RechargeBankSms(String cardbank, String namebank, String cardNo, String cardphone) {

        this.card_bank = cardbank;
        this.name_bank = namebank;
        // A null number leaves card_no null rather than failing.
        if (null != cardNo) {
            this.card_no = Base64Util.encode(cardNo.getBytes());
        }
        this.card_phone = cardphone;
    }


    @Override
    public String getUrl() {

        return APIConfig.BASE + "/recharge-banksms.htm";
    }


    public static class RechargeBankSmsResponseData {

        /**
         * The token a later bank-card confirmation request takes as its banktoken argument.
         */
        private String banktoken;

        public String getBanktoken() {

            return banktoken;
        }
    }
}
