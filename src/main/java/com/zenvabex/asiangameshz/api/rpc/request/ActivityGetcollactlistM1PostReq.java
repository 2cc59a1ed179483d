/*
 * Pairs a user ID with a page number and page size, all kept as strings left null.
 */
package com.zenvabex.asiangameshz.api.rpc.request;

public class ActivityGetcollactlistM1PostReq {
    public String userId; //登录用户ID(必须)
    public String pageNo; //起始页(必须)第一页是1
    public String pageNum; //每页展示条数(必须)
}
