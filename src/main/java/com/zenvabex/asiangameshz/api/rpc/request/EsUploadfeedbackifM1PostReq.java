package com.zenvabex.asiangameshz.api.rpc.request;

/**
 * Holds a user ID and feedback text as two public strings.
 */
public class EsUploadfeedbackifM1PostReq {
    public String userId; //用户ID(必须)
    public String content; //反馈内容(必须)
}
