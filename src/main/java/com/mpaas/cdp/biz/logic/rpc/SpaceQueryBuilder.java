/*
 * Builds the request used to query spaces. It fills in the user id, device id, product id and
 * version, OS and handset details, and the location from platform helpers. It then merges the
 * caller's extra info with the screen size and exported extras. Location comes through two small
 * private delegates to SpaceLocalRuleHelper. The extra-info map is assembled in a fixed order so
 * that exported extras take precedence.
 */
package com.mpaas.cdp.biz.logic.rpc;

import android.content.Context;

import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.cdp.api.MCdpApi;
import com.mpaas.cdp.biz.misc.SpaceLocalRuleHelper;
import com.mpaas.cdp.structure.SpaceQueryReq;
import com.mpaas.cdp.util.AdLog;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Product = ":com-mpaas-cdp-cdp", Level = "product")
public class SpaceQueryBuilder {


    public static SpaceQueryReq createSpaceQueryReq(Map<String, String> extInfo) {
        SpaceQueryReq spaceQueryReq = new SpaceQueryReq();
        spaceQueryReq.userId = MCdpApi.API.api().getEnvApi().userId();
        Context context = MCdpApi.API.api().getApplicationContext();
        spaceQueryReq.utdid = UTDevice.getUtdid(context);
        spaceQueryReq.productId = LoggerFactory.getLogContext().getProductId();
        spaceQueryReq.productVersion =
                LoggerFactory.getLogContext().getProductVersion();
        AdLog.d("productVersion===" + spaceQueryReq.productVersion);
        DeviceInfo deviceInfo = DeviceInfo.createInstance(context);
        spaceQueryReq.osVersion = deviceInfo.getOsVersion();
        spaceQueryReq.mobileBrand = deviceInfo.getmMobileBrand();
        spaceQueryReq.mobileModel = deviceInfo.getmMobileModel();
        spaceQueryReq.longitude = longitude();
        spaceQueryReq.latitude = latitude();
        // The caller's map is copied before merging, so the entries extInfo adds never change the
        // map that was passed in; a null map yields a fresh one.
        spaceQueryReq.extInfo = extInfo(extInfo == null ? null : new HashMap<String, String>(extInfo));

        return spaceQueryReq;
    }

    private static String latitude() {
        return SpaceLocalRuleHelper.latitude();
    }

    private static String longitude() {
        return SpaceLocalRuleHelper.longitude();
    }


    private static Map<String, String> extInfo(Map<String, String> extInfo) {

        if (extInfo == null) {
            extInfo = new HashMap<String, String>();
        }
        // Screen height and width are added only when the caller has not already supplied them, so
        // the caller's values win for these two keys.
        if (!extInfo.containsKey("screenHeight")) {
            extInfo.put("screenHeight", String.valueOf(DeviceInfo.getInstance().getScreenHeight()));
        }
        if (!extInfo.containsKey("screenWidth")) {
            extInfo.put("screenWidth", String.valueOf(DeviceInfo.getInstance().getScreenWidth()));
        }
        // Exported extras are written last and unconditionally, so they overwrite any caller or
        // screen entry with the same key.
        Map<?, ?> extras = MCdpApi.API.api().getExportApi().getExtras();
        for (Map.Entry<?, ?> entry : extras.entrySet()) {
            ((Map) extInfo).put(entry.getKey(), entry.getValue());
        }
        return extInfo;
    }
}
