/*
 * Builds the reserve request for a project and share count with the auth value read at
 * construction; the reply carries a message and a qrcode string.
 */
package com.briratix.briratix.api.project;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;
import com.briratix.briratix.util.UserInforUtil;

import java.io.Serializable;

public class ProjectReserve extends APIBaseRequest<ProjectReserve.ProjectReserveResponseData> {

    private String userauth = UserInforUtil.getUserAuth();

    private String pid;
    private String num;

    public ProjectReserve(String pid, int num) {
        this.pid = pid;
        // Concatenating with an empty string turns the int into decimal text, so 3 becomes "3",
        // and a negative count keeps its minus sign.
        this.num = "" + num;
    }

    @Override
    public String getUrl() {
        return APIConfig.BASE + "/project-reserve.htm";
    }

    public static class ProjectReserveResponseData implements Serializable {

        private String msg;
        private String qrcode;

        public String getMsg() {
            return msg;
        }

        public String getQrcode() {
            return qrcode;
        }
    }

}
