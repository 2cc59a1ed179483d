/*
 * Answers whether the app was built in aar mode and which component class names are listed as SPI
 * services, caching each answer in static fields. initSpi reads the service list once from the
 * app's own APK, and hasComponent then only checks names against that set. Calls to hasComponent
 * before initSpi see an empty set.
 */
package com.mpaas.core.impl;

import android.content.Context;
import android.util.Log;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.quinoxless.QuinoxlessFramework;
import com.mpaas.core.spi.MpaasComponentSpi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * mpaas 信息
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "framework", Product = ":android-phone-mobilesdk-framework")
public class MPInfo {

    /**
     * 是否已经加载并扫描过 spi 组件列表
     */
    private static boolean spiInitialized = false;
    /**
     * 记录存在 mpaas 组件
     */
    private static final HashMap<String, MpaasComponentSpi> spiComponents = new HashMap<>();

    private static boolean aarMode = false;
    private static boolean aarModeResolved = false;

    /**
     * 是否以aar方式集成的mpaas
     * @return true 表示以mpaas on demand工程方式集成的mpaas，否则表示所有mpaas组件源码直接放入了本地工程方式集成mpaas
     */
    public static boolean isAarMode() {
        // The answer is probed once, and every later call returns the cached value.
        if (aarModeResolved) {
            return aarMode;
        }
        try {
            // Only the presence of this class decides the mode. If it loads, the mode is aar; if
            // it is absent, the mode is not aar. Any other error leaves aarMode at its prior
            // value, false on a first probe, and still marks it resolved.
            Class.forName("com.mpaas.project.aar.convert.converter.FinalRInit");
            aarMode = true;
        } catch (ClassNotFoundException ignored) {
            aarMode = false;
        } catch (Throwable ignored) {
            // 其他异常时保持当前结果
        }
        aarModeResolved = true;
        return aarMode;
    }

    /**
     * 是否为无Quinox模式。
     * @return 是否为无Quinox模式。
     */
    public static boolean isQuinoxlessMode() {
        return QuinoxlessFramework.isQuinoxlessMode();
    }

    /**
     * 初始化 SPI 列表
     * @param context ApplicationContext
     */
    public static void initSpi(Context context) {
        // Only the first call scans. The flag is set in finally, so a scan that failed is not
        // retried.
        if (spiInitialized) {
            return;
        }

        BufferedReader reader = null;
        ZipFile zipFile = null;
        try {
            String extendedMetaPath = "META-INF/services/com.mpaas.core.spi.MpaasComponentSpi";
            // sourceDir is the path of the installed APK, opened as a zip so the service-list
            // entry can be read directly.
            zipFile = new ZipFile(context.getApplicationInfo().sourceDir);
            ZipEntry zipEntry = zipFile.getEntry(extendedMetaPath);
            // A missing or zero-size entry leaves the component set empty.
            if (null != zipEntry && zipEntry.getSize() > 0) {
                reader = new BufferedReader(new InputStreamReader(zipFile.getInputStream(zipEntry)));
                String component;
                while ((component = reader.readLine()) != null) {
                    // Each line, blank ones included, becomes a key with a null value, and
                    // duplicate lines collapse into one key. Lines are not trimmed, so surrounding
                    // whitespace makes hasComponent miss that name.
                    spiComponents.put(component, null);
                }
                reader.close();
                // Nulling the reader keeps finally from closing it a second time.
                reader = null;
            }
        } catch (Exception e) {
            Log.d("MPInfo", "init spi exception: " + e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            spiInitialized = true;
        }
    }

    /**
     * 是否包含组件
     * @param component 组件路径（Class.forName 使用）
     * @return 是否包含组件
     */
    public static boolean hasComponent(String component) {
        // This is an exact string match against the raw lines stored by initSpi.
        return spiComponents.containsKey(component);
    }

}
