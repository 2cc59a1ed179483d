/*
 * Carries the data of a getMessageListIf reply: a list of messages, each with title, content, send
 * time and read flag, and all of it exposed through getters only.
 */
package com.zenvabex.asiangameshz.data.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of the user's messages.
 */
public class MessageBean implements Serializable {

    /**
     * Has no setter or initializer, so it is null until something outside this class fills it;
     * check it before iterating.
     */
    private ArrayList<EsMessageListBean> Es_messageList;

    public ArrayList<EsMessageListBean> getEs_messageList() {
        return Es_messageList;
    }

    public static class EsMessageListBean implements Serializable {
        private String pushTitle;
        private String pushContent;
        /**
         * Kept as the raw string; no date parsing happens here.
         */
        private String sendTime;
        private boolean read;

        public String getPushTitle() {
            return pushTitle;
        }

        public String getPushContent() {
            return pushContent;
        }

        public String getSendTime() {
            return sendTime;
        }

        public boolean isRead() {
            return read;
        }
    }
}
