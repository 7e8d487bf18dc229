/*
 * Asks the server to send an SMS code to a mobile number; sendtype is passed through unchanged and
 * its values are not defined here. The reply has no fields.
 */
package com.briratix.briratix.api.login;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;

public class SmsSend extends APIBaseRequest<SmsSend.SmsSendResponseData> {
    private String mobile; // 手机号码.
    private int sendtype; // 发送类型

    public SmsSend(String mobile, int sendtype) {
        this.mobile = mobile;
        this.sendtype = sendtype;
    }

    @Override
    public String getUrl() {
        return APIConfig.BASE + "/sms-send.htm";
    }

    /**
     * 获取短信响应数据类.
     */
    public static class SmsSendResponseData {

    }
}
