package com.alipay.android.phone.multimedia.xmediacorebiz.api.service;

import com.alipay.android.phone.multimedia.xmediacorebiz.api.params.XPositionHandler;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * 算法跑测请求信息
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XRequest {
    /**
     * Copied unchanged into the response, so callers can pair responses with requests.
     */
    private long mTransId;
    /**
     * bizId and mode are only read when no service config is set. The service then builds a config
     * from them and stores it back here.
     */
    private String mBizId;
    private int mMode;
    /**
     * When set, this alone decides which started service handles the request, through its
     * toString() key.
     */
    private XServiceConfig mConfig;
    private Object mData;
    /**
     * In a not-started response, the same map object is handed back through the response's extra
     * data.
     */
    private Map<String, Object> mExtraData;
    private XPositionHandler mXPositionHandler;

    /**
     * 设置请求的id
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
     * 设置请求的数据
     *
     * @param data
     */
    public void setData(Object data) {
        this.mData = data;
    }

    /**
     * 获取算法的请求数据
     *
     * @return
     */
    public Object getData() {
        return this.mData;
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

    /**
     * 设置算法需要的定位服务
     *
     * @param handler
     */
    public void setPositionHandler(XPositionHandler handler) {
        this.mXPositionHandler = handler;
    }

    /**
     * 获取算法的定位服务
     *
     * @return
     */
    public XPositionHandler getPositionHandler() {
        return this.mXPositionHandler;
    }
}
