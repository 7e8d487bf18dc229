/*
 * Builds the confirm-bid request for a project and share count and defines its large reply: title,
 * status, per-share amount, totals, ratio, buyer identity, balance, address, flags and the
 * contract and risk links. Status is text compared against the codes "0" to "4", and the int flags
 * isdefault, isenough and isallowpay count as true only when they equal 1. setNum is the only
 * setter, so a caller can change the held share count while every other field keeps what it was
 * filled with.
 */
package com.briratix.briratix.api.project;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;
import com.briratix.briratix.util.UserInforUtil;

import java.io.Serializable;

public class ProjectInvestConfirmbid extends APIBaseRequest<ProjectInvestConfirmbid.ProjectInvestConfirmbidResponseData> {

    private String userauth = UserInforUtil.getUserAuth();

    private String pid;
    private String num;

    public ProjectInvestConfirmbid(String pid, int num) {
        this.pid = pid;
        // The count is kept as decimal text, so 5 becomes "5"; ProjectReserve converts the same
        // way, while ProjectInvest and ProjectInvestAudit keep an int.
        this.num = "" + num;
    }

    @Override
    public String getUrl() {
        return APIConfig.BASE + "/project-confirmbid.htm";
    }

    public static class ProjectInvestConfirmbidResponseData implements Serializable {

        private String title;
        /**
         * Held as text rather than an int, so the is* checks compare strings; null or any value
         * outside "0" to "4" makes all five return false.
         */
        private String status;
        private String peramount;
        private String totalcopies;
        private String totalshares;
        private String ratio;
        private String msg;
        private String pid;
        /**
         * The same count as the request's num but held as an int; setNum rewrites only this held
         * value.
         */
        private int num;
        /**
         * A double, unlike peramount and balance, which stay text; no rounding is applied here, so
         * any arithmetic on it carries binary floating-point error.
         */
        private double amount;
        private String realname;
        private String identity_code;
        private String balance;
        private int isdefault;
        private String address;
        /**
         * isenough and isallowpay, like isdefault, are true only at exactly 1; an unset field
         * stays 0 and reads as false.
         */
        private int isenough;
        private int isallowpay;
        private String auditmsg;
        private String contract_url;
        private String risk_url;
        private int addressid;

        public String getTitle() {
            return title;
        }

        public boolean isUnpublish(){
            return "0".equals(status);
        }

        public boolean isPreparing(){
            return "1".equals(status);
        }

        public boolean isCrowdfunding(){
            return "2".equals(status);
        }

        public boolean isSuccess(){
            return "3".equals(status);
        }

        public boolean isEnd(){
            return "4".equals(status);
        }

        public String getStatus() {
            return status;
        }

        public String getPeramount() {
            return peramount;
        }

        public String getTotalcopies() {
            return totalcopies;
        }

        public String getTotalshares() {
            return totalshares;
        }

        public String getRatio() {
            return ratio;
        }

        public String getMsg() {
            return msg;
        }

        public String getPid() {
            return pid;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public double getAmount() {
            return amount;
        }

        public String getRealname() {
            return realname;
        }

        public String getIdentity_code() {
            return identity_code;
        }

        public String getBalance() {
            return balance;
        }

        public boolean isDefaultAddress() {
            return 1 == isdefault;
        }

        public String getAddress() {
            return address;
        }

        public boolean isEnough() {
            return 1 == isenough;
        }

        public boolean isAllowPay() {
            return 1 == isallowpay;
        }

        public String getAuditmsg() {
            return auditmsg;
        }

        public String getContract_url() {
            return contract_url;
        }

        public String getRisk_url() {
            return risk_url;
        }

        public int getAddressid() {
            return addressid;
        }
    }

}
