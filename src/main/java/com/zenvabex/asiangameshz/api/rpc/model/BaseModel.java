package com.zenvabex.asiangameshz.api.rpc.model;

/**
 * Function：基础模型
 */
public class BaseModel {
    public String code; //返回的错误码
    public String msg; //返回的错误描述
    /**
     * All fields are Strings, so even a numeric code must be compared as text.
     */
    public String data; //数据
}
