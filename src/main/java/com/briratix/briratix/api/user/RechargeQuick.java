/*
 * Fetches everything the quick recharge screen needs with only the user auth: balance, limit,
 * messages, bank lists and the user's bound and default cards. BankInfo describes a bank, and
 * CardInfo extends it with card details, so a bound card carries its bank's code, name and icon
 * too. The charge info text is stored encoded and decoded with Base64Util on each call.
 */
package com.briratix.briratix.api.user;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;
import com.briratix.briratix.util.Base64Util;
import com.briratix.briratix.util.UserInforUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 充值相关信息
 */
public class RechargeQuick extends APIBaseRequest<RechargeQuick.RechargeQuickResponseData> {

    private String userauth = UserInforUtil.getUserAuth();

    public RechargeQuick() {

    }

    @Override
    public String getUrl() {

        return APIConfig.BASE + "/recharge-quick.htm";
    }


    public static class RechargeQuickResponseData implements Serializable {

        private String addinfo;

        private String balance;

        private ArrayList<BankInfo> banklist;

        private ArrayList<CardInfo> bindcardlist;

        private String chargeinfo;

        /**
         * A list even though it is named as a single card; callers must check that it is non-empty
         * before reading an entry.
         */
        private ArrayList<CardInfo> defaultcard;

        private ArrayList<BankInfo> hotbanklist;

        private int isbindcard;

        private double limit;

        private String msg;


        public String getChargeinfo() {
            // Decodes on each call and uses the platform default charset to build the string.
            return new String(Base64Util.decode(chargeinfo));
        }

        public String getMsg() {
            return msg;
        }

        /**
         * Returns the stored ArrayList itself through the List interface, so changes by the caller
         * change this response.
         */
        public List<BankInfo> getBanklist() {
            return banklist;
        }

        public double getLimit() {
            return limit;
        }

        public boolean isBindcard() {
            // True only when the server value is exactly 1.
            return 1 == isbindcard;
        }

        public List<CardInfo> getDefaultcard() {
            return defaultcard;
        }

        public List<BankInfo> getHotbanklist() {
            return hotbanklist;
        }

        public List<CardInfo> getBindcardlist() {
            return bindcardlist;
        }

        public String getAddinfo() {
            return addinfo;
        }

        public String getBalance() {
            return balance;
        }

    }

    public static class BankInfo implements Serializable {

        private String code;

        private String icon;

        private String id;

        private String info;

        private String name;

        private String spell;


        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public String getInfo() {
            return info;
        }

        public String getSpell() {
            return spell;
        }

        /**
         * The only setter on these types, letting a caller replace the spell value after loading.
         */
        public void setSpell(String spell) {
            this.spell = spell;
        }

        public String getIcon() {
            return icon;
        }
    }

    /**
     * Inherits all bank fields from BankInfo and adds the card number, card id, display string and
     * default flag.
     */
    public static class CardInfo extends BankInfo implements Serializable {

        private String card;

        private String cardid;

        private String cardstr;

        private int isdefault;


        public String getCardstr() {
            return cardstr;
        }

        /**
         * Returns the raw int, unlike the boolean flags elsewhere, so callers must compare it to a
         * value themselves.
         */
        public int getIsdefault() {
            return isdefault;
        }

        public String getCard() {
            return card;
        }

        public String getCardid() {
            return cardid;
        }
    }
}
