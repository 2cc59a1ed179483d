/*
 * Holds a user ID with paging strings, where the page size defaults to "10" unless reassigned.
 */
package com.zenvabex.asiangameshz.api.rpc.request;

public class EsGetuseractlistifM1PostReq {
    public String userId; //user_id(必须)
    public String pageNo; //起始页(必须)第一页是1
    public String pageNum ="10"; //每页展示条数(必须)该字段当前页面暂写死为10
}
