/*
 * Describes the balance request, whose URL is APIConfig.BASE plus the member-account page, and the
 * response type that exposes balance, frozen amount, withdrawable amount and a card-bind flag;
 * nothing in the response class assigns those fields.
 */
package com.briratix.briratix.api.user;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;
import com.briratix.briratix.util.UserInforUtil;

/**
 * 余额接口
 */
public class Account extends APIBaseRequest<Account.AccountResponseData> {

    /**
     * Filled by the field initializer when the request is created, so a request built before the
     * auth changes keeps the old value.
     */
    private String userauth = UserInforUtil.getUserAuth();

    @Override
    public String getUrl() {

        return APIConfig.BASE + "/member-account.htm";
    }

    public static class AccountResponseData {

        private String balance;

        private String frozen;

        private int isbind;

        private double withdraw;

        /**
         * 获取余额
         *
         * @return
         */
        public String getBalance() {

            return balance;
        }

        public double getWithdraw() {

            return withdraw;
        }

        /**
         * 获取冻结余额
         *
         * @return
         */
        public String getFrozen() {

            return frozen;
        }

        /**
         * 是否绑定银行卡
         *
         * @return
         */
        public boolean isBindCard() {

            // Only 1 counts as bound; 0 or any other number gives false.
            return 1 == isbind;
        }
    }

}
