/*
 * Serializable feedback history: a list of entries, each with a time, a content text, an int
 * status and a reply. It has getters only.
 */
package com.zenvabex.asiangameshz.mine.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 反馈记录：{"es_feedbackList": [{feedTime, content, status, reply}]}
 */
public class FeedBackBean implements Serializable {
    /**
     * Null when the list was never set, because there is no setter or initializer.
     */
    private ArrayList<EsFeedbackListBean> es_feedbackList;

    public ArrayList<EsFeedbackListBean> getEs_feedbackList() {
        return es_feedbackList;
    }

    /**
     * 一条反馈：status 0 等待回复，1 已回复
     */
    public static class EsFeedbackListBean implements Serializable {
        private String feedTime;
        private String content;
        /**
         * A primitive int, so a missing status reads as 0, the waiting state in the class comment.
         */
        private int status;
        private String reply;

        public String getFeedTime() {
            return feedTime;
        }

        public String getContent() {
            return content;
        }

        public int getStatus() {
            return status;
        }

        public String getReply() {
            return reply;
        }

    }
}
