/*
 * Builds the bid-invest confirmation request carrying project id, share count, address text and
 * address id, with agreement fixed to "1"; the reply reports whether funds suffice, a message, a
 * qrcode string and a surplus count.
 */
package com.briratix.briratix.api.project;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;
import com.briratix.briratix.util.UserInforUtil;

import java.io.Serializable;

public class ProjectInvest extends APIBaseRequest<ProjectInvest.ProjectInvestResponseData> {

    private String userauth = UserInforUtil.getUserAuth();

    private String pid;
    private int num;
    private String address;
    private int addressid;
    private String isagree;

    public ProjectInvest(String pid, int num, String address, int addressid) {
        this.pid = pid;
        this.num = num;
        this.address = address;
        this.addressid = addressid;
        // Always set to "1" whatever the arguments are; no constructor lets a caller send another
        // value.
        this.isagree = "1";
    }

    @Override
    public String getUrl() {
        return APIConfig.BASE + "/project-confirmbidinvest.htm";
    }

    public static class ProjectInvestResponseData implements Serializable {

        /**
         * Only 1 makes isEnough true; 0, any other value or a field left unset reads as false.
         */
        private int enough;
        private String msg;
        private String qrcode;
        private int surplus;

        public String getMsg() {
            return msg;
        }

        public String getQrcode() {
            return qrcode;
        }

        public boolean isEnough() {
            return 1 == enough;
        }

        public int getSurplus() {
            return surplus;
        }
    }

}
