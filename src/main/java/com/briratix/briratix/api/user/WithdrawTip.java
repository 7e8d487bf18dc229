/*
 * Describes a request that carries only the login token and fetches withdrawal page data from the
 * withdraw-index endpoint: branch, card, amount and a message, all read-only strings.
 */
package com.briratix.briratix.api.user;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;
import com.briratix.briratix.util.UserInforUtil;

public class WithdrawTip extends APIBaseRequest<WithdrawTip.WithdrawTipResponseData> {
    /**
     * Captured when the request is built; no other parameter is set.
     */
    private String userauth = UserInforUtil.getUserAuth();

    @Override
    public String getUrl() {
        return APIConfig.BASE + "/withdraw-index.htm";
    }
    public static class WithdrawTipResponseData {
        private String branch;
        private String card;
        private String amount;
        private String msg;


        public String getBranch() {
            return branch;
        }

        public String getCard() {
            return card;
        }

        public String getAmount() {
            return amount;
        }

        public String getMsg() {
            return msg;
        }
    }
}
