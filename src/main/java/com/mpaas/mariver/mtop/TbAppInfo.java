/*
 * Holds a mini app's key, id and version as plain public fields.
 */
package com.mpaas.mariver.mtop;

/**
 * 淘系小程序相关信息
 */
public class TbAppInfo {
    public String appKey;
    public String appId;
    public String version;
}
