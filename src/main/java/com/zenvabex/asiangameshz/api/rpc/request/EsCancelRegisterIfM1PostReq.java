/*
 * Serializable holder for the user id and SMS code sent to cancel an account.
 */
package com.zenvabex.asiangameshz.api.rpc.request;

import java.io.Serializable;

public class EsCancelRegisterIfM1PostReq implements Serializable {
    public String userId;
    public String smsCode;
}
