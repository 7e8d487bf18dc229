/*
 * Builds the bank-card confirmation request from bank, name, card number, phone, verification code
 * and a bank token; the card number is sent Base64-encoded, and the response is empty.
 */
package com.briratix.briratix.api.user;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;
import com.briratix.briratix.util.Base64Util;
import com.briratix.briratix.util.UserInforUtil;

/**
 * 添加银行卡验证
 */
public class RechargeBankConfirm extends APIBaseRequest<RechargeBankConfirm.RechargeBankConfirmResponseData> {

    private String userauth = UserInforUtil.getUserAuth();

    private String card_bank;

    private String name_bank;

    private String card_no;

    private String card_phone;

    private String verfycode;

    /**
     * Takes the same kind of value that RechargeBankSmsResponseData returns as banktoken.
     */
    private String banktoken;


    public RechargeBankConfirm(String cardbank, String namebank, String cardNo, String cardphone, String verfycode, String banktoken) {

        this.card_bank = cardbank;
        this.name_bank = namebank;
        // A null card number is left null instead of encoded, so no exception is thrown here.
        if (null != cardNo) {
            // Bytes come from the platform default charset before encoding.
            this.card_no = Base64Util.encode(cardNo.getBytes());
        }
        this.card_phone = cardphone;
        this.verfycode = verfycode;
        this.banktoken = banktoken;
    }


    @Override
    public String getUrl() {

        return APIConfig.BASE + "/recharge-bankconfirm.htm";
    }


    public static class RechargeBankConfirmResponseData {

    }
}
