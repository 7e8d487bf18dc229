/*
 * Requests the member's dividend payout card from member-bonuscard.htm under APIConfig.BASE. The
 * reply, GetBonusCardResponseData, tells through isSet whether a card is set. It also carries the
 * holder's real name, the card, a branch, a message and a list of branch strings.
 */
package com.briratix.briratix.api.user;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;
import com.briratix.briratix.util.UserInforUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取分红收款卡
 */
public class GetBonusCard extends APIBaseRequest<GetBonusCard.GetBonusCardResponseData> {

    /**
     * Read from UserInforUtil once, when the request object is built; later changes are not picked
     * up by this instance.
     */
    private String userauth = UserInforUtil.getUserAuth();

    public GetBonusCard() {

    }

    @Override
    public String getUrl() {

        return APIConfig.BASE + "/member-bonuscard.htm";
    }


    public static class GetBonusCardResponseData implements Serializable {

        private int isset;

        private String realname;

        private String card;

        private String branch;

        private String msg;

        private ArrayList<String> branchlist;

        /**
         * True only when isset is exactly 1; any other value, including 0, gives false.
         */
        public boolean isSet() {
            return 1 == isset;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getCard() {
            return card;
        }

        public void setCard(String card) {
            this.card = card;
        }

        public String getBranch() {
            return branch;
        }

        public void setBranch(String branch) {
            this.branch = branch;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        /**
         * No setter; returns null while the list was never assigned.
         */
        public ArrayList<String> getBranchlist() {
            return branchlist;
        }
    }
}
