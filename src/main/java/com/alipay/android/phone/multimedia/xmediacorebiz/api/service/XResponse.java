/*
 * Carries the outcome of one algorithm request: its identifiers, an error code and message, the
 * XResult payload and extra data. Executors build it, and so does XMediaCoreService, which fills
 * it from the request when no executor is registered. In that case it copies transId, bizId, mode,
 * service config and extraData from the request and sets a null result. A caller can use transId
 * to match an async response to the request that produced it.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.api.service;

import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XResult;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * 算法请求回调信息
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XResponse {
    private long mTransId;
    private String mBizId;
    private int mMode;
    private XServiceConfig mConfig;
    /**
     * Defaults to 0 when no code is ever set. The service's not-started responses always set it
     * explicitly.
     */
    private int mErrorCode;
    private String mErrorMessage;
    /**
     * Null on the service's error paths, so callers should check the error code before reading the
     * result.
     */
    private XResult mXResult;
    /**
     * Set by reference from the request in the service's not-started path, so the response and the
     * request share one map.
     */
    private Map<String, Object> mExtraData;
    

    /**
     * 设置请求id
     *
     * @param transId
     */
    public void setTransId(long transId) {
        this.mTransId = transId;
    }

    /**
     * 获取请求id
     *
     * @return
     */
    public long getTransId() {
        return this.mTransId;
    }

    /**
     * 设置算法所属的业务类型
     *
     * @param bizId
     * @deprecated look {@link #setServiceConfig(XServiceConfig)}
     */
    @Deprecated
    public void setBizId(String bizId) {
        this.mBizId = bizId;
    }

    /**
     * 获取运行的算法所属的业务类型
     *
     * @return
     * @deprecated look {@link #getServiceConfig()}
     */
    @Deprecated
    public String getBizId() {
        return this.mBizId;
    }

    /**
     * 设置算法的服务类型
     *
     * @param mode
     * @deprecated look {@link #setServiceConfig(XServiceConfig)}
     */
    @Deprecated
    public void setMode(int mode) {
        this.mMode = mode;
    }

    /**
     * 获取算法的服务类型
     *
     * @return
     * @deprecated look {@link #getServiceConfig()}
     */
    @Deprecated
    public int getMode() {
        return this.mMode;
    }

    /**
     * 设置算法的配置信息
     *
     * @param config
     */
    public void setServiceConfig(XServiceConfig config) {
        this.mConfig = config;
    }

    /**
     * 获取算法的配置信息
     *
     * @return
     */
    public XServiceConfig getServiceConfig() {
        return this.mConfig;
    }
    /**
     * 设置算法运行回调的错误码
     *
     * @param errorCode
     */
    public void setErrorCode(int errorCode) {
        this.mErrorCode = errorCode;
    }

    /**
     * 获取算法回调的错误码
     *
     * @return
     */
    public int getErrorCode() {
        return this.mErrorCode;
    }

    /**
     * 获取错误信息描述
     *
     * @return
     */
    public String getErrorMessage() {
        return mErrorMessage;
    }

    /**
     * 设置错误描述信息
     *
     * @param errorMessage
     */
    public void setErrorMessage(String errorMessage) {
        this.mErrorMessage = errorMessage;
    }

    /**
     * 设置算法运行回调结果
     *
     * @param xResult
     */
    public void setResult(XResult xResult) {
        // The setter is named setResult, but the matching getter is getXResult.
        this.mXResult = xResult;
    }

    /**
     * 获取算法运行回调对象
     *
     * @return
     */
    public XResult getXResult() {
        return this.mXResult;
    }

    /**
     * 算法额外需求的数据
     *
     * @param extraData
     */
    public void setExtraData(Map<String, Object> extraData) {
        this.mExtraData = extraData;
    }

    /**
     * 获取算法额外需求的数据
     *
     * @return
     */
    public Map<String, Object> getExtraData() {
        return this.mExtraData;
    }
}
