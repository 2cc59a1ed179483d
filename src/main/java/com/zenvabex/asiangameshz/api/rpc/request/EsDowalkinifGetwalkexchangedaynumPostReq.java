/*
 * Serializable holder for a single user ID string, null until assigned.
 */
package com.zenvabex.asiangameshz.api.rpc.request;

import java.io.Serializable;

public class EsDowalkinifGetwalkexchangedaynumPostReq implements Serializable{
    public String userId; //用户ID
}
