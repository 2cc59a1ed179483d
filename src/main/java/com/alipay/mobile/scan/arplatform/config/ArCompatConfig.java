/*
 * Decides whether a resource's version string is usable by this client by comparing it with
 * COMPATIBLE_VERSION.
 */
package com.alipay.mobile.scan.arplatform.config;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.scan.arplatform.Logger;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public class ArCompatConfig {

    // 客户端内兼容最高的资源的版本号
    public static final int COMPATIBLE_VERSION = 28;

    // 判断某个资源是否和客户端兼容，兼容时返回true，不兼容时返回false
    public static boolean isVersionCompatible(String resVersion) {
        // Only a parseable number above 28 is rejected. "29" gives false, and "28" or "3" give
        // true. An empty or non-numeric string such as "v2" is logged and treated as compatible.
        if(!TextUtils.isEmpty(resVersion)){
            try{
                if(Integer.parseInt(resVersion) > COMPATIBLE_VERSION){
                    return false;
                }
            }catch (Exception e){
                Logger.d("ArCompatConfig", "resVersion parse error, resVersion:" + resVersion);
            }
        }
        return true;
    }
}
