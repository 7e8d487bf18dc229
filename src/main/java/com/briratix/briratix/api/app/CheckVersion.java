/*
 * Asks the server whether the installed version is current, sending version and a type fixed at
 * "0", and reads the reply's update flags, message and download link.
 */
package com.briratix.briratix.api.app;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;

/**
 * 检测是否有更新.
 */
public class CheckVersion extends APIBaseRequest<CheckVersion.CheckVersionResponseData> {
    private String version;
    private String type = "0";

    public CheckVersion(String version) {
        this.version = version;
    }

    @Override
    public String getUrl() {
        return APIConfig.BASE + "/check-index.htm";
    }

    public static class CheckVersionResponseData {
        private String isnew;
        private String upcode;
        private String downurl;
        private String msg;
        private int type;

        // 是否是最新的版本
        public boolean isNew() {
            // Putting the constant first keeps these checks null-safe, so a missing flag yields
            // false. An upcode other than "1" or "2" makes both isForceUpdate and isHintUpdate
            // false.
            return "0".equals(isnew);
        }

        public boolean isForceUpdate(){
            return "2".equals(upcode);
        }

        public boolean isHintUpdate(){
            return "1".equals(upcode);
        }

        public String getUrl(){
            return downurl;
        }

        public String getMsg() {
            return msg;
        }
    }
}
