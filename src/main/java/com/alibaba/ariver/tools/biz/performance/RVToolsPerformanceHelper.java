/*
 * Asks the page's web view, through reflection, for its startup performance statistics and turns
 * the returned string into a T2 duration delivered to a PagePerformanceCallback. The raw string is
 * split into a key/value map, four of its entries are combined into an end timestamp, and the app
 * start time read at registration is subtracted from it. Reflection errors, an empty map and an
 * end time that is not positive go to the callback's onError instead. Registration does nothing
 * unless both arguments are non-null and EnvironmentUtils.isInWallet() returns true.
 */
package com.alibaba.ariver.tools.biz.performance;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.utils.EnvironmentUtils;
import com.alibaba.ariver.tools.utils.ReflectUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
@Keep
public class RVToolsPerformanceHelper {

    private static final String LOG_TAG = "RVTools_RVToolsPerformanceHelper";

    private RVToolsPerformanceHelper() {
        //private constructor
    }

    /**
     * 解析 uc 性能数据
     *
     * @param ucData 键值对数据
     * @return 结果
     */
    @NonNull
    private static Map<String, String> parseUCData(String ucData) {
        // Entries are separated by ';' and key from value by ':'; keys and values are stored
        // untrimmed and parts after a second ':' are dropped, so "a:1;b:;c:2:3" yields a=1 and
        // c=2, with b skipped for lacking a value. A null input gives an empty map.
        Map<String, String> resultMap = new HashMap<>();
        if (ucData != null) {
            String[] split = ucData.split(";");
            for (String item : split) {
                if (!TextUtils.isEmpty(item)) {
                    String[] keyAndValue = item.split(":");
                    if (keyAndValue.length >= 2
                            && !TextUtils.isEmpty(keyAndValue[0].trim())
                            && !TextUtils.isEmpty(keyAndValue[1].trim())) {
                        resultMap.put(keyAndValue[0], keyAndValue[1]);
                    }
                }
            }
        }

        return resultMap;
    }

    /**
     * 从 uc 数据中计算 T2 结束时间，失败时返回 fallbackValue
     */
    private static long calculateT2EndTimeFromUcData(Map<String, String> ucDataMap, long fallbackValue) {
        long t2EndTimeInMills;
        try {
            // A missing key hands null to parseLong, which throws NumberFormatException just as a
            // non-numeric value does; either way the catch returns fallbackValue.
            long singleSc = Long.parseLong(ucDataMap.get("sc"));
            long singleSr = Long.parseLong(ucDataMap.get("sr"));

            long singleE0 = Long.parseLong(ucDataMap.get("e0"));
            long singleE5 = Long.parseLong(ucDataMap.get("e5"));

            // For example sc 100, sr 1000, e0 150 and e5 400 give 1000 + 400 + (150 - 100) = 1450.
            t2EndTimeInMills = singleSr + singleE5 + (singleE0 - singleSc);
            RVLogger.d(LOG_TAG, "t2EndTimeInMills= " + t2EndTimeInMills + "ms");
        } catch (Throwable throwable) {
            RVLogger.e(LOG_TAG, throwable);
            t2EndTimeInMills = fallbackValue;
        }
        return t2EndTimeInMills;
    }

    /**
     * 从 UC 内核获取启动性能数据，计算出 T2 后回调
     *
     * @param page                    Ariver page
     * @param performanceCallback 性能回调
     */
    public static void registerPagePerformanceCallback(Page page,
                                                       PagePerformanceCallback performanceCallback) {
        if (page != null && performanceCallback != null) {
            //仅在钱包环境中支持
            if (!EnvironmentUtils.isInWallet()) {
                RVLogger.d(LOG_TAG, "isInWallet = false");
            } else {
                // Read once here and captured by the callback below, so the T2 reported through
                // this registration is measured against this single start time.
                long appStartTime = RVProxy.get(RVToolsManager.class).getBindApp()
                    .getSceneParams().getLong("nxAppStartTime");
                RVLogger.d(LOG_TAG, "appStartTime= " + appStartTime + "ms");
                ValueCallback<String> uiHandleCallback = new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        onUcDataReceived(value);
                    }

                    private void onUcDataReceived(String value) {
                        Map<String, String> ucDataMap = RVToolsPerformanceHelper
                            .parseUCData(value);

                        // A null or unparseable string yields an empty map, which is reported as
                        // an error before any arithmetic is attempted.
                        if (ucDataMap.size() <= 0) {
                            performanceCallback.onError(new RuntimeException("ucData.size() <= 0"));
                            return;
                        }

                        long t2EndTimeInMills = RVToolsPerformanceHelper
                            .calculateT2EndTimeFromUcData(ucDataMap, -1);
                        // calculateT2EndTimeFromUcData returns -1 on failure, so only a positive
                        // end time produces a T2; a sum that comes out zero or negative is treated
                        // the same as a parse failure.
                        if (t2EndTimeInMills > 0) {
                            long t2 = t2EndTimeInMills - appStartTime;
                            RVLogger.d(LOG_TAG, "t2= " + t2 + "ms");
                            performanceCallback.onReceiveUcPerformanceData(page, t2, ucDataMap);
                        } else {
                            performanceCallback.onError(new RuntimeException("t2 <= 0"));
                        }
                    }
                };

                try {
                    //通过反射调用 UC WebView 的启动性能统计接口
                    Object webViewObj = ReflectUtils.invokeMethod(page, "getWebView",
                        null, null);
                    // Both methods are invoked by name at run time; if either invocation throws,
                    // the error goes to onError as well as to the log.
                    ReflectUtils.invokeMethod(webViewObj, "getStartupPerformanceStatistics", new Class[]{ValueCallback.class}, new Object[]{uiHandleCallback});
                } catch (Throwable throwable) {
                    performanceCallback.onError(throwable);
                    RVLogger.e(LOG_TAG, throwable);
                }

            }
        } else {
            RVLogger.d(LOG_TAG, "page or performanceCallback is null");
        }
    }


    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
    public interface PagePerformanceCallback {
        /**
         * 回调 T2 数据
         *
         * @param page      page
         * @param t2        T2 数据
         * @param ucDataMap uc性能数据原始数据
         */
        void onReceiveUcPerformanceData(Page page, long t2, Map<String, String> ucDataMap);

        /**
         * 错误回调
         */
        void onError(Throwable throwable);
    }
}
