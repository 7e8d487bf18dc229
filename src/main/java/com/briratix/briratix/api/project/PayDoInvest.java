/*
 * Submits an investment of num shares in a project together with an address and its id, always
 * sending isagree as "1", and reads the reply in the ProjectInvest response shape.
 */
package com.briratix.briratix.api.project;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;
import com.briratix.briratix.util.UserInforUtil;

import java.io.Serializable;

public class PayDoInvest extends APIBaseRequest<PayDoInvest.PayDoInvestResponseData> {
    private String userauth;
    private String pid;
    private int num;
    private String address;
    private String isagree;
    private int addressid;

    public PayDoInvest(String pid, int num, String address, int addressid) {
        // The auth token is read here at construction rather than when the request is sent.
        this.userauth = UserInforUtil.getUserAuth();
        this.pid = pid;
        this.num = num;
        this.address = address;
        this.addressid = addressid;
        this.isagree = "1"; // 默认确定
    }

    @Override
    public String getUrl() {
        return APIConfig.BASE + "/pay-doinvest.htm";
    }

    public static class PayDoInvestResponseData extends ProjectInvest.ProjectInvestResponseData implements Serializable {

    }


}
