/*
 * Holds a search keyword and a page number, while the page size starts as the string "10" unless
 * reassigned.
 */
package com.zenvabex.asiangameshz.api.rpc.request;

public class ActivityGetserchactivityM1PostReq {
    public String content; //搜索关键字(必须)
    public String pageNo; //起始页(必须)第一页是1
    public String pageNum = "10"; //每页展示条数(必须)该字段当前页面暂写死为10
}
