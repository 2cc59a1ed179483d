/*
 * Describes one resource to download, derived from a server DynamicResourceItem. The constructor
 * records the biz type name and the requesting version, builds the full and diff file names from
 * resId, resVersion and a type-dependent suffix, and collects the allowed network types from the
 * item's extra data. Every derived field is set once, in the constructor.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.download;

import android.text.TextUtils;

import com.alipay.mobileappcommon.biz.rpc.dynamic.model.BaseResourceItem;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.ExtraData;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载项
 *
 */
public final class DownloadItem extends BaseResourceItem {
    /**
     * 动态发布资源类型
     */
    public final String        bizTypeName;

    /**
     * 版本号（根据请求版本来填写）
     */
    public final String        bizVersion;

    /**
     * 全量下载的文件名
     */
    public final String        fileName;

    /**
     * 差异bspatch补丁文件名
     */
    public final String        diffFileName;
    
    public final List<String> netList = new ArrayList<String>();

    /**
     * @param drt 动态发布资源类型
     * @param drv 请求的客户端当前动态发布版本号
     * @param item
     */
    public DownloadItem(DynamicResourceBizType drt, String drv, DynamicResourceItem item) {
        super(item);

        bizTypeName = drt.name();
        bizVersion = drv;

        String fileNamePostFix = getFileSuffix(drt);

        fileName = item.resId + "@" + item.resVersion + fileNamePostFix;
        diffFileName = item.resId + "@" + item.resVersion + "_diff" + fileNamePostFix;
        
        // 解析目前都是在net字段值中以逗号分隔多个网络类型
        if (item.resExtraData != null) {
            for (ExtraData ed : item.resExtraData) {
                if (ed != null) {
                    // Only entries whose key is "net", in any letter case, count, and each
                    // matching entry's comma list is appended, so several net entries accumulate.
                    // String.split keeps inner empty tokens and does not trim, so "wifi, 4g"
                    // yields "wifi" and " 4g".
                    if ("net".equalsIgnoreCase(ed.key) && !TextUtils.isEmpty(ed.value)) {
                        String[] fields = ed.value.split(",");
                        for (String field : fields) {
                            netList.add(field);
                        }
                    }
                }
            }
        }
    }

    private static String getFileSuffix(DynamicResourceBizType drt) {
        String fileNamePostFix = ".dyre";

        // HOTPATCH and BUNDLE map to .jar; BIRDNEST and every other type fall through to .dyre,
        // the same value the variable starts with.
        switch (drt) {
            case HOTPATCH:
                // fall through
            case BUNDLE:
                fileNamePostFix = ".jar";
                break;
            case BIRDNEST:
                // fall through
            default: // 动态发布资源
                fileNamePostFix = ".dyre";
                break;
        }
        return fileNamePostFix;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("DownloadItem{");
        sb.append(super.toString());
        sb.append(", drt='").append(bizTypeName).append('\'');
        sb.append(", drv='").append(bizVersion).append('\'');
        sb.append(", fileName='").append(fileName).append('\'');
        sb.append(", diffFileName='").append(diffFileName).append('\'');
        sb.append('}');
        return sb.toString();
    }

}
