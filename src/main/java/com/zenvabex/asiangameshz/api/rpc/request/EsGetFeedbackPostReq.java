/*
 * Serializable request carrying only the user id whose feedback list is fetched.
 */
package com.zenvabex.asiangameshz.api.rpc.request;

import java.io.Serializable;

public class EsGetFeedbackPostReq implements Serializable {

    public String userId;
}
