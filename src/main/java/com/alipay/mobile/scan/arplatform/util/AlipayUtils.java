/*
 * Static helpers that look up framework services through the application context and wrap them.
 * They open links, read config switches, resolve the current user, read and write shared
 * preferences, and track whether an intro dialog was shown. They also convert route results,
 * choose limits from config and log behaviour events. Most methods return null or a default
 * instead of throwing when a service is missing or a lookup fails. getLastKnownLocation, however,
 * uses its location service without a null check.
 */
package com.alipay.mobile.scan.arplatform.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.distinguishprod.common.service.gw.model.route.RecResPkgModelPB;
import com.alipay.distinguishprod.common.service.gw.model.route.RouteResModelPB;
import com.alipay.distinguishprod.common.service.gw.result.route.EntryStringString;
import com.alipay.distinguishprod.common.service.gw.result.route.MapStringString;
import com.alipay.distinguishprod.common.service.gw.result.route.RouteResResultPB;
import com.alipay.edge.face.EdgeRiskAnalyzer;
import com.alipay.edge.face.EdgeRiskResult;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.LBSLocationManagerService;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.quinox.utils.SharedPreferenceUtil;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.config.ArIntroduceConfig;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(ExportJarName="unknown", Level="product", Product="\u003aandroid-phone-wallet-arplatform")
public class AlipayUtils {
    public static final String TAG = "AlipayUtils";

    public static AdvertisementService getAdvertisementService() {
        return (AdvertisementService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(AdvertisementService.class.getName());
    }

    public static LongLinkSyncService getLongLinkSyncService() {
        return (LongLinkSyncService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(LongLinkSyncService.class.getName());
    }

    public static void openGeneralUrl(String url) {
        // A url starting with alipays goes to the scheme service as it is; anything else is
        // wrapped as a web page by openUrl. url must be non-null, since startsWith is called
        // before any check.
        if (url.startsWith("alipays")) {
            openScheme(url);
        } else {
            openUrl(url);
        }
    }

    public static void openScheme(String url) {
        Uri location = Uri.parse(url);

        SchemeService schemeService = (SchemeService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
        // If the scheme service is not found, the link is silently ignored.
        if (schemeService != null) {
            schemeService.process(location);
        }

    }

    public static void openUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            SchemeService schemeService = (SchemeService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());

            String schemePrefix = "alipays://platformapi/startapp?appId=20000067&showTitleBar=YES&showToolBar=NO&appClearTop=false&url=";
            Uri location = Uri.parse(schemePrefix + Uri.encode(url));
            if (schemeService != null) {
                schemeService.process(location);
            }
        }
    }


    public static String getConfig(String key) {
        String ret = null;
        ConfigService configService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        if (configService != null) {
            // Returns null both when the service is missing and when the key has no value; the
            // value is logged on every call.
            ret = configService.getConfig(key);
            Logger.d(TAG, "getConfig: " + key + "=" + ret);
        }
        return ret;
    }

    public static final String getCurUserId() {
        // With no user info, the literal string "null" is returned rather than a null reference,
        // so keys built from it still concatenate.
        String uid = "null";
        UserInfo ui = getCurUserInfo();
        if (ui != null) {
            uid = ui.getUserId();
        }
        return uid;
    }

    public static final UserInfo getCurUserInfo() {
        UserInfo ui = null;
        AuthService as = (AuthService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(AuthService.class.getName());
        if (as != null) {
            ui = as.getUserInfo();
            if (ui == null) {
                // Falls back to the last logged-in user when no current user is set.
                ui = as.getLastLoginedUserInfo();
            }
        }
        return ui;
    }

    public static final ContactAccount getMyContactAccount() {
        ContactAccount ca = null;
        SocialSdkContactService contactService = (SocialSdkContactService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
        String uid = getCurUserId();
        if (contactService != null && uid != null) {
            ca = contactService.queryAccountById(uid);
        }
        return ca;
    }

    public static String getStringFromSp(String key, String defValue) {
        String ret = defValue;
        // Returns defValue when the default preferences are not ready or the key is empty or null.
        if (SharedPreferenceUtil.defaultSp != null && !TextUtils.isEmpty(key)) {
            ret = SharedPreferenceUtil.defaultSp.getString(key, defValue);
        }
        return ret;
    }

    public static void putStringToSp(String key, String value) {
        if (SharedPreferenceUtil.defaultSp != null && !TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = SharedPreferenceUtil.defaultSp.edit();
            editor.putString(key, value);
            // apply writes asynchronously, so the value is visible to getStringFromSp at once but
            // may not be on disk yet.
            editor.apply();
        }

    }

    public static boolean shouldShowFuIntroDialog(ArIntroduceConfig config) {
        boolean ret = false;
        if (config != null) {
            // The dialog is due only inside the config time window and only while nothing is
            // stored under the per-user key. For uid u1, title T, start 100 and stop 200, the key
            // is u1T_100_200, which setFuIntroDialogShown fills with true.
            if (TimeUtils.matchTimestamp(config.startTime, config.stopTime)) {
                String uid = getCurUserId();
                String val = getStringFromSp(uid + config.title + "_" + config.startTime + "_" + config.stopTime, null);
                ret = TextUtils.isEmpty(val);
            }
        }
        return ret;
    }

    public static void setFuIntroDialogShown(ArIntroduceConfig config) {
        if (config != null) {
            String uid = getCurUserId();
            String val = "true";
            // Uses the same key layout as shouldShowFuIntroDialog; changing either one breaks the
            // pairing and the dialog shows again.
            putStringToSp(uid + config.title + "_" + config.startTime + "_" + config.stopTime, val);
        }
    }

    public static Map<String, String> convertBizVars(MapStringString extras) {
        Map<String, String> extraMap = null;
        // Null or empty input gives null rather than an empty map; null entries are skipped, and a
        // repeated key keeps its last value.
        if (extras != null && extras.entries != null && extras.entries.size() > 0) {
            extraMap = new HashMap<>();
            for (EntryStringString ese : extras.entries) {
                if (ese != null) {
                    extraMap.put(ese.key, ese.value);
                }
            }
        }
        return extraMap;
    }

    private static final int DEFAULT_MAX_RECORD_TIME = 10;
    /**
     * Set by setMaxRecordDuration; while non-null it takes precedence over the config, and passing
     * null restores the config lookup.
     */
    private static Float maxRecordTime = null;

    public static void setMaxRecordDuration(Float maxRecordTime) {
        AlipayUtils.maxRecordTime = maxRecordTime;
    }

    public static float getMaxRecordDuration() {
        float ret;
        if (maxRecordTime != null) {
            ret = maxRecordTime.floatValue();
        } else {
            String cfg = AlipayUtils.getConfig("AR_RECORD_DURATION");
            Logger.d(TAG, "Max recording time config is " + cfg);
            if (!TextUtils.isEmpty(cfg)) {
                try {
                    // The config must be a whole number: "15" gives 15, while "12.5" or any other
                    // unparsable text gives the default of 10.
                    ret = Integer.parseInt(cfg);
                } catch (Exception e) {
                    ret = DEFAULT_MAX_RECORD_TIME;
                }
            } else {
                ret = DEFAULT_MAX_RECORD_TIME;
            }
        }
        return ret;
    }

    public static String getEdgeInfo() {
        String securityInfo = null;
        String switchValue = AlipayUtils.getConfig("AR_SCAN_FACE_EDGE_YEAR_19");
        // Runs only when the switch config equals true in any letter case; otherwise, or on any
        // error, null is returned.
        if ("true".equalsIgnoreCase(switchValue)) {
            try {
                Map<String, String> params = new HashMap<>();
                EdgeRiskAnalyzer analyzer = EdgeRiskAnalyzer.getInstance(AlipayApplication.getInstance().getApplicationContext());
                EdgeRiskResult result = analyzer.getRiskResult("ar_bless_scan", params, 1000);
                Logger.d(TAG, "getEdgeInfo: " + (result != null ? result.toStringEx() : null));
                // The sealed data is used only when a result exists and its status is 0.
                if (result != null && result.status == 0) {
                    securityInfo = result.sealedData;
                }
            } catch (Throwable e) {
                Logger.e(TAG, "getEdgeInfo exception", e);
            }
        }
        return securityInfo;
    }

    public static String getProductVersion() {
        String version = null;
        try {
            Context context = AlipayApplication.getInstance().getApplicationContext();
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            // Null when the package lookup fails; the error is logged.
            version = info.versionName;
        } catch (Exception e) {
            Logger.e(TAG, "failed to getProductVersion", e);
        }
        return version;
    }

    public static void logJsLog(String tag, String param1, String param2) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("ARScan");
        behavor.setSeedID("ARScan-JS-Log");
        behavor.setParam1(tag);
        behavor.setParam2(param1);
        behavor.setParam3(param2);
        // Logs one behaviour event under the ARScan product, with the tag and the two parameters
        // as its three params.
        LoggerFactory.getBehavorLogger().event("event", behavor);
    }

    public static void logMonitorView() {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("ARScan");
        behavor.setSeedID("ARScan-MonitorView");
        LoggerFactory.getBehavorLogger().event("event", behavor);
    }

    public static RecResPkgModelPB getRecModelFromRouteResult(RouteResResultPB rrr) {
        RecResPkgModelPB ret = null;
        // Only the first route result and its first package are considered; any null or empty step
        // gives null.
        if (rrr != null && rrr.routeResArray != null && rrr.routeResArray.size() > 0) {
            RouteResModelPB routeResModelPB = rrr.routeResArray.get(0);
            if (routeResModelPB != null && routeResModelPB.recResPkg != null && routeResModelPB.recResPkg.size() > 0) {
                ret = routeResModelPB.recResPkg.get(0);
            }
        }
        return ret;
    }

    public static boolean isLowEndDevice() {
        // Either the log context's low-end flag or a performance score below 2014 marks the device
        // as low end.
        return LoggerFactory.getLogContext().isLowEndDevice() ||
                LoggerFactory.getLogContext().getDevicePerformanceScore() < 2014;
    }
    public static LBSLocation getLastKnownLocation() {
        LBSLocationManagerService lbsLocationManagerService = (LBSLocationManagerService)MicroServiceUtil.getExtServiceByInterface(LBSLocationManagerService.class);
        LBSLocationRequest request = new LBSLocationRequest();
        request.setBizType("AR_PLATFORM");
        request.setNeedAddress(true);
        request.setReGeoLevel(4);
        // getLbsCacheTimeConfig returns the cache interval in milliseconds.
        long cacheTimeInterval = getLbsCacheTimeConfig();
        request.setCacheTimeInterval(cacheTimeInterval);
        return lbsLocationManagerService.getLastKnownLocation(request);
    }

    private static long getLbsCacheTimeConfig() {
        // The default is two hours, 7,200,000 ms.
        long cacheTimeInterval = 2 * 60 * 60 * 1000l;
        String config = AlipayUtils.getConfig("AR_LBS_CACHE_TIME_CONFIG");
        if (TextUtils.isEmpty(config)) {
            cacheTimeInterval = 2 * 60 * 60 * 1000l;
        } else {
            try {
                long configInSeconds = Long.parseLong(config);
                // The config is in seconds, so "600" becomes 600,000 ms; unparsable text is logged
                // and leaves the two-hour default.
                cacheTimeInterval = configInSeconds * 1000l;
            } catch (Exception e) {
                Logger.e(TAG, "Failed to parse lbs cache time config", e);
            }
        }
        return cacheTimeInterval;
    }

}
