/*
 * Requests the system message list with only the user auth and exposes a list of Serializable
 * entries, each with id, title, text and add time as strings.
 */
package com.briratix.briratix.api.user;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;
import com.briratix.briratix.util.UserInforUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 系统消息接口
 */
public class MessageList extends APIBaseRequest<MessageList.MessageListResponseData> {

    private String userauth = UserInforUtil.getUserAuth();

    @Override
    public String getUrl() {

        return APIConfig.BASE + "/sysmsg-index.htm";
    }

    public static class MessageListResponseData {

        /**
         * The list is returned as is, so callers must handle it being null or empty.
         */
        private ArrayList<MessageInfo> list;

        public ArrayList<MessageInfo> getList() {

            return list;
        }
    }

    /**
     * Serializable so a single message can be passed on whole; its add time is kept as an unparsed
     * string.
     */
    public static class MessageInfo implements Serializable {

        private String addtime;

        private String id;

        private String msg;

        private String title;

        public String getId() {

            return id;
        }

        public String getTitle() {

            return title;
        }

        public String getMsg() {

            return msg;
        }

        public String getAddtime() {

            return addtime;
        }
    }
}
