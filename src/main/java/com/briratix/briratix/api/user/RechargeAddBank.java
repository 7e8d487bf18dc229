/*
 * Fetches data for adding a bank card: the full and popular bank lists, reusing
 * RechargeQuick.BankInfo, plus two notice texts. The notice texts are stored encoded and decoded
 * with Base64Util each time their getters run.
 */
package com.briratix.briratix.api.user;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;
import com.briratix.briratix.util.Base64Util;
import com.briratix.briratix.util.UserInforUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 添加新银行卡，获取信息
 */
public class RechargeAddBank extends APIBaseRequest<RechargeAddBank.RechargeAddBankResponseData> {

    private String userauth = UserInforUtil.getUserAuth();

    private int onlyforbanklist;

    public RechargeAddBank(boolean onlyForBankList) {

        // Sent as 1 when only the bank list is wanted and 0 otherwise.
        this.onlyforbanklist = onlyForBankList ? 1 : 0;
    }

    @Override
    public String getUrl() {

        return APIConfig.BASE + "/recharge-addbank.htm";
    }


    public static class RechargeAddBankResponseData implements Serializable {

        /**
         * Shares the BankInfo type with RechargeQuick, so a change to that class affects both
         * responses.
         */
        private ArrayList<RechargeQuick.BankInfo> banklist;

        private String chargeinfo;

        private String firstchargeinfo;

        private ArrayList<RechargeQuick.BankInfo> hotbanklist;

        public String getFirstchargeinfo() {
            // Decodes on every call and builds the string with the platform default charset.
            return new String(Base64Util.decode(firstchargeinfo));
        }

        public String getChargeinfo() {
            return new String(Base64Util.decode(chargeinfo));
        }

        public ArrayList<RechargeQuick.BankInfo> getBanklist() {
            return banklist;
        }

        public ArrayList<RechargeQuick.BankInfo> getHotbanklist() {
            return hotbanklist;
        }
    }
}
