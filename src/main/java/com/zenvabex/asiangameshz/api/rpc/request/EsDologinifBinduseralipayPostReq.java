/*
 * Holds two public string IDs and implements Serializable, so the object can go through Java
 * serialization.
 */
package com.zenvabex.asiangameshz.api.rpc.request;

import java.io.Serializable;

public class EsDologinifBinduseralipayPostReq implements Serializable{
    public String aliPayUid; //支付宝用户id,必须有
    public String userId; //ESApp平台用户id,必须有
}
