/*
 * Holds device and app values collected once, when the singleton is first built. getCommonHeaders
 * sends each field as a header named after the field, so renaming a field renames its header. Only
 * userauth changes later, through setUserAuth.
 */
package com.briratix.briratix.api;

import android.content.Context;
import android.text.TextUtils;

import com.briratix.briratix.sys.BaseApplication;
import com.briratix.briratix.util.Util;

public class BaseRequestData {

	public static class BaseRequestDataHolder {  
        static BaseRequestData sInstance = new BaseRequestData();
    }  
    
    public static BaseRequestData getInstance() {  
        return BaseRequestDataHolder.sInstance;  
    } 
    
    private int type;                            // 设备类型
    private String build_serial;
    private String deviceno;                // 设备号
    private String osversion;                    // 设备系统版本
    private String imei;
    private String clientversion;               // 客户端版本号
    private String android_id;
    private String channel;                     // 客户端渠道
    private String userauth;                   // 用户认证字符串
    
    /**
     * Runs on the first getInstance call, so BaseApplication's context should be available by
     * then. Otherwise the lookups below get null.
     */
    private BaseRequestData() {
        deviceno = APIUtils.getMACAddress();
        // A missing MAC address becomes "", which getCommonHeaders skips as a header.
        if (TextUtils.isEmpty(deviceno)) deviceno = "";
        type = APIUtils.getOsType();
        osversion = APIUtils.getOsVersion();
        channel = APIUtils.getAppChannel();
        clientversion = APIUtils.getAppVersion();
        Context ctx = BaseApplication.getAppContext();
        imei = Util.getImei(ctx);
        android_id = Util.getAndroidId(ctx);
        build_serial = Util.getBuildSerial(ctx);
    }
    
    // 设置Token
    public BaseRequestData setUserAuth(String auth){
	// The singleton is returned so calls can be chained. A null or empty value removes the
	// userauth header from later requests.
	userauth = auth ;
    	return BaseRequestData.this;
    }
}
