/*
 * Keeps one md5 manifest per model in the "apm_model_manager" SharedPreferences, keyed by file id,
 * and checks downloaded files against it. saveData and removeData write and drop entries, skipping
 * empty arguments. checkModelMd5 rebuilds the model's directory from the storage choice and reads
 * the stored JSON array of name/md5 objects. It then requires each listed file to appear in the
 * given list and to match its md5.
 */
package com.alipay.android.phone.multimedia.apmmodelmanager.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.apmutils.cache.CacheDirUtils;
import com.alipay.xmedia.common.biz.log.Logger;
import com.alipay.xmedia.common.biz.utils.AppUtils;
import com.alipay.xmedia.common.biz.utils.XFileUtils;

import java.io.File;
import java.util.List;

@MpaasClassInfo(Level = "product", ExportJarName = "unknown", Product = ":android-phone-multimedia-apmmodelmanager")
public class ModelDataUtils {
    private static final String SP_NAME = "apm_model_manager";
    private static final String TAG = "ModelManager";
    public static final String MODEL_DIR = "apmdownloadmodel";

    private static void apply(String key, String value) {
        Logger.I(TAG, "commit sp key=" + key);
        SharedPreferences preferences = AppUtils.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // apply() writes to disk asynchronously, but it updates the in-memory preferences at once,
        // so a getStringData call in the same process sees the new value.
        editor.apply();
    }

    private static void remove(String key) {
        Logger.I(TAG, "remove sp key=" + key);
        SharedPreferences preferences = AppUtils.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // If the key is absent, no editor is opened.
        if (preferences.contains(key)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove(key);
            editor.apply();
        }
    }

    private static String getStringData(String key) {
        // An empty key returns "", which callers treat the same as no stored manifest.
        if(TextUtils.isEmpty(key)) {
            return "";
        }
        SharedPreferences preferences = AppUtils.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return preferences.getString(key, "");
    }


    public static boolean checkModelMd5(String fileId, List<String> files, boolean useInternalStorage) {
        if(TextUtils.isEmpty(fileId) || files == null || files.size() <= 0) {
            Logger.I(TAG, "md5 check fail, something wrong");
            return false;
        }

        Context context = AppUtils.getApplicationContext();
        String defaultDir;

        // External storage is used only if internal storage wasn't asked for, write permission is
        // held and an SD path exists. Otherwise the path is <filesDir><MODEL_FILE_DIR>/<fileId>/.
        // This mirrors where the downloaded files are expected to be.
        if (!useInternalStorage && PermissionHelper.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (!TextUtils.isEmpty(FileUtils.getSDPath())) {
                defaultDir = CacheDirUtils.getMediaDir(AppUtils.getApplicationContext(), MODEL_DIR);
                if (TextUtils.isEmpty(defaultDir)) {
                    Logger.I(TAG, "multimedia dir is null, md5 check fail");
                }
                defaultDir += File.separator + fileId + File.separator;
            } else {
                defaultDir = context.getFilesDir().getAbsolutePath() + FileUtils.MODEL_FILE_DIR + File.separator + fileId + File.separator;
            }
        } else {
            defaultDir = context.getFilesDir().getAbsolutePath() + FileUtils.MODEL_FILE_DIR + File.separator + fileId + File.separator;
        }

        String jsonData = getStringData(fileId);
        if(TextUtils.isEmpty(jsonData)) {
            Logger.I(TAG, "md5 check fail, sp data is null");
            return false;
        }

        // The stored value must be a JSON array of objects. Each object's "name" is appended to
        // defaultDir to give the full path compared against files.
        JSONArray jsonArray = JSONArray.parseArray(jsonData);
        if (jsonArray == null) {
            Logger.I(TAG, "md5 check fail, sp is null");
            return false;
        }
        // An empty manifest array leaves the loop with nothing to check and returns true. Files in
        // the list that the manifest doesn't name are not checked.
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            String path = defaultDir + object.getString("name");
            String md5 = object.getString("md5");
            if (!files.contains(path) || !checkMd5(path, md5)) {
                Logger.I(TAG, "md5 check fail");
                return false;
            }
        }

        Logger.I(TAG, "md5 check success");
        return true;
    }

    public static void removeData(String fileId) {
        if(TextUtils.isEmpty(fileId)) {
            return;
        }
        remove(fileId);
    }

    public static void saveData(String fileId, String json) {
        if(TextUtils.isEmpty(fileId) || TextUtils.isEmpty(json)) {
            return;
        }
        apply(fileId, json);
    }

    private static boolean checkMd5(String path, String md5) {
        return XFileUtils.checkFileByMd5(md5, path, false);
    }

}
