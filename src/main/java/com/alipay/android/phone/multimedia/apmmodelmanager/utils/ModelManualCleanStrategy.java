/*
 * Reacts to a manual cache-clean request by deleting downloaded model data. doCleanManual reads
 * the remote MODEL_MANAGER_MANUAL_CLEAN config and does nothing when it is empty. Otherwise it
 * collects the config's "whitelist" of model ids. doClean then deletes the SD card model directory
 * outright, and deletes the media model directory except for whitelisted subdirectories. For each
 * subdirectory it deletes, it also drops that model's md5 record through ModelDataUtils.
 */
package com.alipay.android.phone.multimedia.apmmodelmanager.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.apmutils.cache.CacheDirUtils;
import com.alipay.xmedia.cache.api.clean.APMManualCleanObserver;
import com.alipay.xmedia.common.basicmodule.configloader.loader.ConfigLoader;
import com.alipay.xmedia.common.basicmodule.configloader.loader.been.ConfigRegisterParams;
import com.alipay.xmedia.common.biz.log.Logger;
import com.alipay.xmedia.common.biz.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(Level = "product", ExportJarName = "unknown", Product = ":android-phone-multimedia-apmmodelmanager")
public class ModelManualCleanStrategy implements APMManualCleanObserver {

    private static final String TAG = "MMManualClean";

    @Override
    public void onManualClean(Bundle bundle) {
        Logger.E(TAG, "receive clean job");
        doCleanManual();
    }

    private void doCleanManual() {
        Logger.E(TAG, "do clean job");
        final String MANUAL_CLEAN_CONFIG_KEY = "MODEL_MANAGER_MANUAL_CLEAN";
        ConfigRegisterParams params = ConfigRegisterParams.newBuilder(String.class)
                .key(MANUAL_CLEAN_CONFIG_KEY)
                .needSync(true).build();
        ConfigLoader.getIns().registerConfig(params);
        // The key is registered on every clean and then read. An empty value stops here, before
        // anything is deleted, including the SD card directory.
        String config = ConfigLoader.getIns().getConfig(MANUAL_CLEAN_CONFIG_KEY, String.class, "");
        if (TextUtils.isEmpty(config)) {
            Logger.E(TAG, "no config, skip clean");
            return;
        }
        JSONObject object = JSONObject.parseObject(config);
        List<String> list = new ArrayList<>();
        // A config with no "whitelist" leaves the list empty, so every model subdirectory is
        // deleted. With {"whitelist":["a"]}, only the subdirectory named "a" is kept.
        if (object != null && object.containsKey("whitelist")) {
            JSONArray whitelist = object.getJSONArray("whitelist");
            for (int i = 0; i < whitelist.size(); i++) {
                list.add(whitelist.getString(i));
            }
        }
        doClean(list);
    }

    private void doClean(List<String> whiteList) {
        // The SD card model directory is removed whole, with no whitelist applied; the whitelist
        // only applies to the media directory.
        cleanSDCard();
        cleanMultiMedia(whiteList);
    }

    private void cleanMultiMedia(List<String> whiteList) {
        Logger.I(TAG, "clean multimedia");
        String multimediaDir = CacheDirUtils.getMediaDir(AppUtils.getApplicationContext(), ModelDataUtils.MODEL_DIR);
        if (TextUtils.isEmpty(multimediaDir)) {
             Logger.I(TAG, "multimediaDir is null");
            return;
        }
        File file = new File(multimediaDir);
        deleteDir(file, whiteList);
    }

    private void cleanSDCard() {
        Logger.I(TAG, "clean sdcard");
        String sdPath = FileUtils.getSDPath();
        // The path is built by plain concatenation of the SD root, the app's SD folder and the
        // model folder.
        String tmpPath = sdPath + FileUtils.ALIPAY_SDCARD_PATH + FileUtils.MODEL_FILE_DIR;

        File tmp = new File(tmpPath);
        if (tmp.exists() && tmp.isDirectory()) {
            FileUtils.deleteDir(tmp, true);
        }
    }

    private void cleanInternal(List<String> whiteList) {
        Logger.I(TAG, "clean internal");
        Context context = AppUtils.getApplicationContext();
        File tmp = new File(context.getFilesDir().getAbsolutePath() + FileUtils.MODEL_FILE_DIR);
        deleteDir(tmp, whiteList);
    }

    private void deleteDir(File file, List<String> whiteList) {
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            for(File tmp : files) {
                // Whitelist entries are matched against subdirectory names exactly. A
                // subdirectory's name is also the key of its md5 record. Plain files at this level
                // are always deleted.
                if(tmp.isDirectory()) {
                    if (!whiteList.contains(tmp.getName())) {
                        FileUtils.deleteDir(tmp, true);
                        ModelDataUtils.removeData(tmp.getName());
                    }
                } else {
                    FileUtils.deleteFile(tmp);
                }
            }
            // The directory is listed again after deletion, and the parent is removed only if it
            // is now empty. Any kept whitelisted subdirectory therefore keeps the parent.
            files = file.listFiles();
            if (files == null || files.length == 0) {
                FileUtils.deleteDir(file, true);
            }
        }
    }
}
