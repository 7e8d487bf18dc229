/*
 * Fetches the member overview with the user auth and exposes name, mobile, bonus and four 0/1
 * flags as booleans. Each flag reads true only for 1, and three of them have setters that write
 * back 1 or 0, letting callers update the held response after a related change without fetching
 * again.
 */
package com.briratix.briratix.api.user;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;
import com.briratix.briratix.util.UserInforUtil;

/**
 * 会员信息接口
 */
public class Member extends APIBaseRequest<Member.MemberResponseData> {

    private String userauth = UserInforUtil.getUserAuth();

    @Override
    public String getUrl() {

        return APIConfig.BASE + "/member-overview.htm";
    }


    public static class MemberResponseData {

        private double bonus;

        private int isaddr;

        private int iscard;

        private int ismobile;

        /**
         * The mobile flag has no setter, unlike the power, address and card flags.
         */
        private int ispower;

        private String mobile;

        private String realname;

        /**
         * 是否绑定手机 1:是 其它:否
         *
         * @return
         */
        public boolean isMobile() {
            return 1 == this.ismobile;
        }

        public boolean isPower() {

            return 1 == this.ispower;
        }

        /**
         * Writes 1 for true and 0 for false, so a later isPower call returns the value just set.
         */
        public void setIsPower(boolean power) {

            if (power) {
                this.ispower = 1;
            } else {
                this.ispower = 0;
            }
        }

        public boolean isAddr() {
            return 1 == this.isaddr;
        }

        /**
         * Maps true to 1 and false to 0; any other code the server sent is replaced.
         */
        public void setIsAddr(boolean addr) {

            if (addr) {

                this.isaddr = 1;
            } else {
                this.isaddr = 0;
            }
        }

        public boolean isCard() {
            return 1 == this.iscard;
        }

        /**
         * Same 1/0 mapping as the other setters, so isCard reflects the last call.
         */
        public void setIsCard(boolean card) {

            if (card) {

                this.iscard = 1;
            } else {
                this.iscard = 0;
            }
        }

        public String getRealname() {
            return realname;
        }

        public String getMobile() {
            return mobile;
        }

        public double getBonus() {
            return bonus;
        }
    }
}
