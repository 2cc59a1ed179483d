/*
 * Holds a user ID plus paging strings, where the page size starts as "10" and the page number as
 * null.
 */
package com.zenvabex.asiangameshz.api.rpc.request;

public class EsGetintegrallistifM1PostReq {
    public String userId; //用户ID(必须)
    public String pageNo; //起始页(必须)第一页是1
    public String pageNum="10"; //每页展示条数(必须)该字段当前页面暂写死为10
}
