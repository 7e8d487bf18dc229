/*
 * Builds the request that sets the card used for bonus payouts, from card number, bank name,
 * province and city ids and branch, all stored exactly as given; the response is empty.
 */
package com.briratix.briratix.api.user;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;
import com.briratix.briratix.util.UserInforUtil;

/**
 * 设置分红收款卡
 */
public class SetBonusCard extends APIBaseRequest<SetBonusCard.SetBonusCardResponseData> {

    private String userauth = UserInforUtil.getUserAuth();

    /**
     * Stored raw here, unlike the recharge card requests, which Base64-encode their card number.
     */
    private String card_num;

    private String bank_name;

    private String provinceid;

    private String cityid;

    private String branch;

    public SetBonusCard(String card_num, String bank_name, String provinceid, String cityid, String branch) {

        this.card_num = card_num;
        this.bank_name = bank_name;
        this.provinceid = provinceid;
        this.cityid = cityid;
        this.branch = branch;
    }

    @Override
    public String getUrl() {

        return APIConfig.BASE + "/member-setbonuscard.htm";
    }


    public static class SetBonusCardResponseData {

    }
}
