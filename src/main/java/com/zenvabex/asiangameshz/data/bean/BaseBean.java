package com.zenvabex.asiangameshz.data.bean;

/**
 * A reply of the older version's HTTP API: code "0" means success, msg says why not, data is the payload.
 */
public class BaseBean<T> {
    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
