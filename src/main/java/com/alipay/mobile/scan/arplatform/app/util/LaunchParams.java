/*
 * Reads launch options from the "schemeParams" bundle inside the page init params into public
 * fields, keeping each value only if it passes its own check, and copies most bundle entries into
 * a map. getMode then turns the filled fields into ARMode flags, so parseFrom must run first for
 * those flags to reflect the launch.
 */
package com.alipay.mobile.scan.arplatform.app.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.config.ArConfigManager;
import com.alipay.mobile.scan.arplatform.config.PageListener;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public class LaunchParams {
    private static final String TAG = "LaunchParams";

    public String sourceId;

    /**
     * Stays 0 unless a positive number is parsed; getMode treats any value above 0 as preview.
     */
    public long sceneId = 0;
    /**
     * Set only together with a positive sceneId, otherwise null.
     */
    public String preResId = null;

    public String arAppId = null;

    public String factorId = null;

    public String devResId = null;
    public String devResMd5 = null;

    /**
     * Set only when autoTest is exactly "YES" and a file name is given; "yes" leaves it null.
     */
    public String datFile = null;

    public String recSource = null;
    public String initCameraFacingFromSchema = null;

    /**
     * Stays null when parseFrom returns early.
     */
    public Map<String, Object> schemeParams;

    public LaunchParams() {
    }

    public static LaunchParams parseFrom(PageListener.InitParams params) {

        LaunchParams launchParams = new LaunchParams();
        // A missing params object or bundle returns an instance with sceneId 0 and null fields,
        // which getMode maps to DEFAULT.
        if (null == params || null == params.params) {
            return launchParams;
        }
        Bundle args = params.params.getBundle("schemeParams");
        if (null == args) {
            return launchParams;
        }

        String factorId = args.getString("factorId");
        String arAppId = args.getString("arAppId");
        String sceneId = args.getString("sceneId");
        String preRes = args.getString("preRes");
        String devResId = args.getString("devResId");
        String devResMd5 = args.getString("devResMd5");
        String autoTest = args.getString("autoTest");
        String datFile = args.getString("datFile");
        String recSource = args.getString("recSource");
        String cameraPosition = args.getString("cameraPosition");

        // A non-numeric value is logged and leaves sceneId at 0. Zero or negative values are
        // dropped silently. For "42", sceneId becomes 42 and preResId takes preRes.
        if (!TextUtils.isEmpty(sceneId)) {
            try {
                long id = Long.parseLong(sceneId);
                if (id > 0) {
                    launchParams.sceneId = id;
                    launchParams.preResId = preRes;
                }
            } catch (Exception e) {
                Logger.e(TAG, "Failed to parse sceneId", e);
            }
        }
        if (!TextUtils.isEmpty(factorId)) {
            launchParams.factorId = factorId;
        }
        if (!TextUtils.isEmpty(arAppId)) {
            launchParams.arAppId = arAppId;
        }
        // Id and checksum are kept only as a pair; if either is empty, both stay null.
        if (!TextUtils.isEmpty(devResId) && !TextUtils.isEmpty(devResMd5)) {
            launchParams.devResId = devResId;
            launchParams.devResMd5 = devResMd5;
        }
        if ("YES".equals(autoTest) && !TextUtils.isEmpty(datFile)) {
            launchParams.datFile = datFile;
        }

        if (!TextUtils.isEmpty(recSource)) {
            launchParams.recSource = recSource;
        }
        if (!TextUtils.isEmpty(cameraPosition)) {
            launchParams.initCameraFacingFromSchema = cameraPosition.trim();
        }

        launchParams.sourceId = args.getString("sourceId");

        // After this, sourceId is never null or empty.
        if (TextUtils.isEmpty(launchParams.sourceId)) {
            launchParams.sourceId = "unknow";
        }

        Map<String, Object> schemeParams = new HashMap<>();
        // Copies every bundle entry except the six launcher keys below; values are kept as the
        // bundle returns them.
        for (String key : args.keySet()) {
            if ("appId".equals(key) || "showOthers".equals(key) || "selectedTab".equals(key)
                    || "REALLY_STARTAPP".equals(key) || "INSTANT_STARTAPP".equals(key)
                    || "REALLY_DOSTARTAPP".equals(key)) {
                continue;
            }
            schemeParams.put(key, args.get(key));
        }

        // With the year skin on, recSource is removed from both the map and the field, so getMode
        // will not add EXCLUSIVE.
        if(ArConfigManager.getInstance().isYearSkinEnabled()) { // 年度皮肤开启时不使用 recSource
            schemeParams.remove("recSource");
            launchParams.recSource = null;
        }

        launchParams.schemeParams = schemeParams;
        return launchParams;
    }

    /**
     * Get running mode based on launch parameters
     *
     * @return mode
     */
    public int getMode() {
        // Flags are OR-ed together. For example, sceneId 5 with arAppId "x" gives 0x01 | 0x02 = 3.
        // factorId and arAppId both map to RENDER, so having both still adds only 0x02.
        int mode = ARMode.DEFAULT;

        if (sceneId > 0) {
            mode |= ARMode.PREVIEW;
        }
        if (!TextUtils.isEmpty(factorId)) {
            mode |= ARMode.RENDER;
        }
        if (!TextUtils.isEmpty(arAppId)) {
            mode |= ARMode.RENDER;
        }
        if (!TextUtils.isEmpty(datFile)) {
            mode |= ARMode.AUTO_TEST;
        }
        if (!TextUtils.isEmpty(recSource)){
            mode |= ARMode.EXCLUSIVE;
        }

        return mode;
    }
}
