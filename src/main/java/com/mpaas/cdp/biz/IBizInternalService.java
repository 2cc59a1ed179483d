package com.mpaas.cdp.biz;

import android.app.Activity;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.cdp.structure.SpaceInfo;

import java.util.Map;

/**
 * 广告内部Service
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public interface IBizInternalService {

    /**
     * 检查并展示广告
     *
     * @param activity
     */
    void checkAndShowAd(Activity activity);

    /**
     * {@link IAdDataChangeCallBack}
     *
     * @param spaceCode
     * @param callBack
     */
    void registerAdvertisementViewCallBack(String spaceCode, IAdDataChangeCallBack callBack);

    /**
     * get AdvertisementViewCallBackMap {@link Map}&lt;{@link String},{@link IAdDataChangeCallBack}
     *
     * @return
     */
    Map<String, IAdDataChangeCallBack> getAdvertisementViewCallBackMap();

    /**
     * unregisterAdvertisementViewCallBack {@link IAdDataChangeCallBack}
     *
     * @param spaceCode
     */
    void unregisterAdvertisementViewCallBack(String spaceCode);

    /**
     *
     * @param spaceInfo
     * @param currentH5ViewId
     * @param param
     * @return
     */
    boolean isMatchSpaceInfo(final SpaceInfo spaceInfo, String currentH5ViewId, String param);
}
