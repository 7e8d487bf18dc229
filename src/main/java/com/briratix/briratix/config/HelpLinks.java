package com.briratix.briratix.config;

import com.briratix.briratix.api.APIConfig;

/**
 * Fixed help-page addresses, built from APIConfig.BASE when this class is first loaded.
 */
public class HelpLinks {

    public static String siteHost = "www.crowdsite.example";
    
    // 帮助中心首页
    public static String helpIndexUrl = APIConfig.BASE + "/help-index.htm";
    
    public static String centerHelpUrl = APIConfig.BASE + "/help-index-type-center.htm";
    
    // 用户服务协议
    public static String agreementHelpUrl = APIConfig.BASE + "/help-index-type-agreement.htm";
    
    // 按 id 生成合同页面地址
    public static String contractUrl (String id) {
    	// For example, contractUrl("42") gives BASE followed by "/contract-index-id-42.htm".
    	return String.format(APIConfig.BASE + "/contract-index-id-%s.htm",id);
    }
}
