/*
 * Loads the payment details of a project for the current user, reusing the ProjectInvestConfirmbid
 * reply type and marking it Serializable; the auth token is read once in the constructor.
 */
package com.briratix.briratix.api.project;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;
import com.briratix.briratix.util.UserInforUtil;

import java.io.Serializable;

/**
 * 項目投資信息.
 */
public class PayIndex extends APIBaseRequest<PayIndex.PayIndexResponseData> {
    private String userauth;
    private String pid;

    public PayIndex(String pid) {
        this.userauth = UserInforUtil.getUserAuth();
        this.pid = pid;
    }

    @Override
    public String getUrl() {
        return APIConfig.BASE + "/pay-index.htm";
    }

    public static class PayIndexResponseData extends ProjectInvestConfirmbid.ProjectInvestConfirmbidResponseData implements Serializable {
    }

}
