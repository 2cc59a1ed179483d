/*
 * Serializable wrapper around one mobile number string, null until set.
 */
package com.zenvabex.asiangameshz.api.rpc.request;

import java.io.Serializable;

public class EsDologinifGetwaitbinduserPostReq implements Serializable{
    public String mobile; //手机号
}
