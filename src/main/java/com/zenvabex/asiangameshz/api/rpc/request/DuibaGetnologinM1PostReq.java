/*
 * Holds a user identifier and a redirect parameter as public string fields.
 */
package com.zenvabex.asiangameshz.api.rpc.request;

public class DuibaGetnologinM1PostReq {
    public String userId; //当前登陆用户标识
    public String dbredirect; //免登类的跳转参数(对吧在数据库里的主键)
}
