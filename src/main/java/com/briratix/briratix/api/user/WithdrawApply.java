/*
 * Describes a withdrawal request for a given amount, posted with the login token to the
 * withdraw-apply endpoint; the reply gives back the branch, card and amount as read-only strings.
 */
package com.briratix.briratix.api.user;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;
import com.briratix.briratix.util.UserInforUtil;

public class WithdrawApply extends APIBaseRequest<WithdrawApply.WithdrawApplyResponseData> {
    private String userauth = UserInforUtil.getUserAuth();
    private String amount;

    public WithdrawApply(String amount) {
        // The amount stays a string and is passed on unchanged, with no parsing or range check
        // here.
        this.amount = amount;
    }

    @Override
    public String getUrl() {
        return APIConfig.BASE + "/withdraw-apply.htm";
    }
    public static class WithdrawApplyResponseData {
        private String branch;
        private String card;
        private String amount;

        public String getBranch() {
            return branch;
        }

        public String getCard() {
            return card;
        }

        public String getAmount() {
            return amount;
        }
    }
}
