/*
 * Serves five JavaScript bridge actions that set, get, remove, clear and describe a key-value
 * store kept per mini-program id and user id in an encrypted ORMLite SQLite database. Each action
 * checks its parameters, resolves the app id and user id through resolveAppUser, gets a helper
 * from SqliteOpenHelperManager, and records it in the shared sqliteOpenHelper field through
 * checkHelper. It then locks on that helper while it works through the Dao, and answers once
 * through the BridgeCallback. Keys and values are encrypted before they are stored and decrypted
 * on read, and fall back to plain text when the security class is missing or encryption yields
 * nothing. A size counter kept by the helper is changed after writes and deletes and checked
 * against per-app limits that onInitialized loads. onFinalized closes the last recorded helper,
 * and in debug or inspect launches the store is pushed to remote debugging after a successful set,
 * single-row remove or clear.
 */
package com.mpaas.mriver.jsapi.storage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.SimpleBridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.remotedebug.utils.RemoteDebugUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.j256.ormlite.dao.Dao;
import com.alibaba.j256.ormlite.stmt.PreparedQuery;
import com.alipay.android.phone.mobilesdk.storage.database.tinyapp.EncryptOrmliteSqliteOpenHelper;
import com.alipay.android.phone.mobilesdk.storage.database.tinyapp.SqliteOpenHelperManager;
import com.alipay.android.phone.mobilesdk.storage.database.tinyapp.TinyAppCacheModel;
import com.alipay.android.phone.mobilesdk.storage.encryption.TaobaoSecurityEncryptor;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.mriver.base.setup.MRSetupComposer;
import com.mpaas.mriver.resource.api.util.MRAccountUtil;
import com.mpaas.mriver.resource.api.util.MRAppUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 存储接口
 */
@MpaasClassInfo(ExportJarName= "unknown", Level="product", Product=":com-mpaas-mriver-mriverjsapi")
public class SimpleStorageBridgeExtension extends SimpleBridgeExtension {
    public static final String TAG = "SimpleStorageBridgeExtension";

    public static final String SET_TINY_LOCAL_STORAGE = "setTinyLocalStorage";
    public static final String GET_TINY_LOCAL_STORAGE = "getTinyLocalStorage";
    public static final String REMOVE_TINY_LOCAL_STORAGE = "removeTinyLocalStorage";
    public static final String CLEAR_TINY_LOCAL_STORAGE = "clearTinyLocalStorage";
    public static final String GET_TINY_LOCAL_STORAGE_INFO = "getTinyLocalStorageInfo";

    // helper可复用
    private volatile EncryptOrmliteSqliteOpenHelper sqliteOpenHelper;
    // 全局通用存储配置
    private JSONObject storageSizeConfigs = null;
    // 延迟关闭开关
    private Boolean delayCloseEnabled = false;
    // 关闭延时时长
    private long delayCloseTime = 0;

    /**
     * Error code sent when a single value's length is over the per-item limit. The limit comes
     * from getStorageSizeConfig and is checked in setStorageItem before the value is encrypted.
     */
    private static final int OUT_LIMIT = 14;

    /**
     * Limits must be loaded before any set or info action. Until they are, getStorageSizeConfig
     * sees a null map and returns the defaults 200 and 10.
     */
    @Override
    public void onInitialized() {
        loadStorageConfig();
    }

    /**
     * Closes the database helper that checkHelper recorded most recently. The close runs on the IO
     * executor, either at once or after delayCloseTime milliseconds. The field is read when the
     * task runs, not when onFinalized is called, so a helper recorded in between is the one that
     * gets closed.
     */
    @Override
    public void onFinalized() {
        RVLogger.d(TAG, "tinyapp enter onFinalized");
        RVLogger.d(TAG, "tinyapp will close enableAutoCloseDB = true");
        final EncryptOrmliteSqliteOpenHelper helper = sqliteOpenHelper;
        if (delayCloseEnabled) {
            // myLooper returns the looper of the thread that calls onFinalized, so the delayed
            // task is queued on that thread's message queue.
            Looper mainLooper = Looper.myLooper();
            Handler uiHandler = new Handler(mainLooper);
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    // The handler only times the delay. The close itself is handed to the IO
                    // executor so that database work stays off the posting thread.
                    ExecutorUtils.execute(ExecutorType.IO, new Runnable() {
                        @Override
                        public void run() {
                            // The field is still null if no action ever obtained a helper, and
                            // then there is nothing to close.
                            if (sqliteOpenHelper != null) {
                                sqliteOpenHelper.close();
                                RVLogger.d(TAG, "delay tinyapp did close enableDelayCLoseDB = true，delayTime = " +delayCloseTime);
                            }
                        }
                    });
                }
            };
            // delayCloseTime is in milliseconds. With the field's initial value of 0, the task is
            // posted for the next turn of the looper.
            uiHandler.postDelayed(task, delayCloseTime);
        } else {
            // When delayed close is off, the close is queued on the IO executor right away, with
            // the same null guard as the delayed path.
            ExecutorUtils.execute(ExecutorType.IO, new Runnable() {
                @Override
                public void run() {
                    if (sqliteOpenHelper != null) {
                        sqliteOpenHelper.close();
                        RVLogger.d(TAG, "tinyapp did close enableDelayCLoseDB = false");
                    }
                }
            });
        }
    }

    /**
     * Returns null, so this extension supplies no Permission object of its own for its actions.
     */
    @Override
    public Permission permit() {
        return null;
    }

    /**
     * Runs on the IO executor. Validation, storage and the callback reply all happen inside
     * setStorageItem. The boolean it returns is only logged together with the elapsed
     * milliseconds, and it is also true for rejected input.
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void setTinyLocalStorage(@BindingCallback BridgeCallback callback,
                                    @BindingRequest JSONObject params,
                                    @BindingNode(Page.class) Page page,
                                    @BindingNode(App.class) App app) {
        RVLogger.d(TAG, "setTinyLocalStorage start");
        long startTime = SystemClock.elapsedRealtime();
        boolean result = setStorageItem(app, page, params, callback);
        long cost = SystemClock.elapsedRealtime() - startTime;
        RVLogger.d(TAG, "setTinyLocalStorage end, success: " + result + ", cost: " + cost);
    }

    /**
     * Wraps getStorageItem with timing logs. The page is not passed on, because a read never
     * triggers the remote debug push.
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void getTinyLocalStorage(@BindingCallback BridgeCallback callback,
                                    @BindingRequest JSONObject params,
                                    @BindingNode(Page.class) Page page,
                                    @BindingNode(App.class) App app) {
        RVLogger.d(TAG, "getTinyLocalStorage start");
        long startTime = SystemClock.elapsedRealtime();
        boolean result = getStorageItem(app, params, callback);
        long cost = SystemClock.elapsedRealtime() - startTime;
        RVLogger.d(TAG, "getTinyLocalStorage end, success: " + result + ", cost: " + cost);
    }

    /**
     * Wraps removeStorageItem with timing logs. The page is passed so that a single-row removal
     * can push the updated store to remote debugging.
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void removeTinyLocalStorage(@BindingCallback BridgeCallback callback,
                                       @BindingRequest JSONObject params,
                                       @BindingNode(Page.class) Page page,
                                       @BindingNode(App.class) App app) {
        RVLogger.d(TAG, "removeTinyLocalStorage start");
        long startTime = SystemClock.elapsedRealtime();
        boolean result = removeStorageItem(app, page, params, callback);
        long cost = SystemClock.elapsedRealtime() - startTime;
        RVLogger.d(TAG, "removeTinyLocalStorage end, success: " + result + ", cost: " + cost);
    }

    /**
     * Wraps clearStorage. The request parameters are ignored, because clearing always covers the
     * whole store for the resolved app id and user id.
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void clearTinyLocalStorage(@BindingCallback BridgeCallback callback,
                                      @BindingRequest JSONObject params,
                                      @BindingNode(Page.class) Page page,
                                      @BindingNode(App.class) App app) {
        RVLogger.d(TAG, "clearTinyLocalStorage start");
        long startTime = SystemClock.elapsedRealtime();
        boolean result = clearStorage(app, page, callback);
        long cost = SystemClock.elapsedRealtime() - startTime;
        RVLogger.d(TAG, "clearTinyLocalStorage end, success: " + result + ", cost: " + cost);
    }

    /**
     * Wraps getStorageInfo. Like clear, it takes no parameters beyond the app and the callback.
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void getTinyLocalStorageInfo(@BindingCallback BridgeCallback callback,
                                        @BindingRequest JSONObject params,
                                        @BindingNode(Page.class) Page page,
                                        @BindingNode(App.class) App app) {
        RVLogger.d(TAG, "getTinyLocalStorageInfo start");
        long startTime = SystemClock.elapsedRealtime();
        boolean result = getStorageInfo(app, callback);
        long cost = SystemClock.elapsedRealtime() - startTime;
        RVLogger.d(TAG, "getTinyLocalStorageInfo end, success: " + result + ", cost: " + cost);
    }

    /**
     * Returns false and sends error 18 when the helper is null. The reply is sent only when a
     * callback is given, and the remote debug task passes null so that it fails silently. On
     * success it stores the helper in the shared field, which is what onFinalized later closes.
     * The local variable shadows the field, so the assignment has to use this.
     */
    private boolean checkHelper(EncryptOrmliteSqliteOpenHelper helper, BridgeCallback callback) {
        EncryptOrmliteSqliteOpenHelper sqliteOpenHelper = helper;
        if(sqliteOpenHelper == null) {
            if (callback != null) {
                JSONObject result = new JSONObject();
                result.put("success", false);
                result.put("error", 18);
                result.put("errorMessage", "数据库初始化异常");
                callback.sendJSONResponse(result);
            }
            return false;
        }
        this.sqliteOpenHelper = sqliteOpenHelper;
        return true;
    }

    /*   start tinyAppId$Userid  */
    private static String getTinyAppId(App app) {
        String appId = "";
        if (app != null) {
            Bundle startParams = app.getStartParams();
            appId = BundleUtils.getString(startParams, "parentAppId");
            String embedFlag = BundleUtils.getString(startParams, "embed_webview_flag");
            // The second tag is only consulted when the first embed flag is absent or empty.
            if (TextUtils.isEmpty(embedFlag)) {
                embedFlag = BundleUtils.getString(startParams, "MINI-PROGRAM-WEB-VIEW-TAG");
            }
            // An embed flag overrides parentAppId, so embedded pages get a namespace separate from
            // their host's.
            if (!TextUtils.isEmpty(embedFlag)) {
                appId = embedFlag + "_embed";
            } else if (TextUtils.isEmpty(appId)) {
                appId = BundleUtils.getString(startParams, "appId");
            }
            RVLogger.d(TAG, "appId = " + appId);
        }
        return appId;
    }

    private static String getUserId(){
        return MRAccountUtil.getUserId();
    }

    /**
     * Returns (app id, user id), or null after it has already sent error 2 and logged the reason.
     * Callers must stop at once on null and must not send a second reply. The callback must not be
     * null here, because it is used without a check.
     */
    private static Pair<String, String> resolveAppUser(final App app, BridgeCallback callback, String methodName, String keyName) {
        String tinyAppId = getTinyAppId(app);
        // Checked first, so a launch with neither an app id nor a user id reports only the app id
        // error.
        if(TextUtils.isEmpty(tinyAppId)){
            JSONObject result = new JSONObject();
            result.put("success", false);
            result.put("error", 2);
            result.put("errorMessage", "tinyapp id is empty");
            callback.sendJSONResponse(result);
            logStorageResult("", methodName, keyName, false, 2, "invalid appId");
            return null;
        }
        String userId = getUserId();
        if(TextUtils.isEmpty(userId)) {
            JSONObject result = new JSONObject();
            result.put("success", false);
            result.put("error", 2);
            result.put("errorMessage", "user id is empty");
            callback.sendJSONResponse(result);
            logStorageResult(tinyAppId, methodName, keyName, false, 2, "invalid userId");
            return null;
        }
        RVLogger.d(TAG, "获取到的小程序ID为：" + tinyAppId + "，获取到的用户ID为：" + userId);
        return new Pair<String, String>(tinyAppId, userId);
    }

    /*   end tinyAppId$Userid  */


    /*   start setStorageItem      */
    private boolean setStorageItem(final App app, Page page, JSONObject param, BridgeCallback callback) {
        // The boolean only reaches the caller's log. It is true for every handled outcome,
        // including rejected parameters and limit errors. It is false only for a missing helper, a
        // SQLException, or a query that returned null. Every path sends exactly one reply through
        // the callback before it returns.
        if(!param.containsKey("key")) {
            JSONObject result = new JSONObject();
            result.put("success", false);
            result.put("error", 2);
            result.put("errorMessage", "必填参数为空");
            callback.sendJSONResponse(result);
            logStorageResult("", "setTinyLocalStorage", "", false, 2, "invalid param key");
            return true;
        }
        // JSONUtils.getString falls back to "" here, so a key that is present but null or empty
        // gets the same error 2 as a missing key.
        String key = JSONUtils.getString(param, "key", "");
        if(TextUtils.isEmpty(key)) {
            JSONObject result = new JSONObject();
            result.put("success", false);
            result.put("error", 2);
            result.put("errorMessage", "必填参数为空");
            callback.sendJSONResponse(result);
            logStorageResult("", "setTinyLocalStorage", key, false, 2, "invalid param key");
            return true;
        }

        // The value is read as a string and must be present and non-empty. A value that is not a
        // string is turned into text by JSONUtils.getString.
        if(!param.containsKey("data")) {
            JSONObject result = new JSONObject();
            result.put("success", false);
            result.put("error", 2);
            result.put("errorMessage", "必填参数为空");
            callback.sendJSONResponse(result);
            logStorageResult("", "setTinyLocalStorage", "", false, 2, "invalid param data");
            return true;
        }
        final String data = JSONUtils.getString(param, "data", "");
        if(TextUtils.isEmpty(data)) {
            JSONObject result = new JSONObject();
            result.put("success", false);
            result.put("error", 2);
            result.put("errorMessage", "必填参数为空");
            callback.sendJSONResponse(result);
            logStorageResult("", "setTinyLocalStorage", data, false, 2, "invalid param data");
            return true;
        }
        // The value text must parse as a JSON object with a non-empty APDataStorage field. If
        // parsing or reading throws, for example on text that is not a JSON object, the error is
        // only logged and the write goes on without this check.
        try {
            JSONObject dataObject = JSONObject.parseObject(data);
            String apData = JSONUtils.getString(dataObject, "APDataStorage", "");
            if(TextUtils.isEmpty(apData)) {
                JSONObject result = new JSONObject();
                result.put("success", false);
                result.put("error", 2);
                result.put("errorMessage", "必填参数为空");
                callback.sendJSONResponse(result);
                logStorageResult("", "setTinyLocalStorage", data, false, 2, "invalid param data");
                return true;
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "get storage data error!! error = " + e.toString());
        }

        // The app id and user id are resolved only after the parameters pass, so parameter errors
        // take priority over namespace errors.
        Pair<String, String> appUser = resolveAppUser(app, callback, "setTinyLocalStorage", key);
        if(appUser==null) {
            return true;
        }

        String storageConfigKey = appUser.first;
        // Limits are looked up by the resolved namespace, so an embedded page such as "W_embed"
        // needs its own config entry or it gets the defaults.
        Pair<Integer, Integer> maxsize = getStorageSizeConfig(storageConfigKey);

        String applicationKey = appUser.first;
        String userId = appUser.second;
        // The helper is chosen by app id, user id and the constant 2. Every action in this class
        // uses the same arguments, so they all act on one database per app and user.
        EncryptOrmliteSqliteOpenHelper sqliteOpenHelper =
                SqliteOpenHelperManager.getInstance(MRAppUtil.getAppContext()).
                        getSqliteOpenHelper(applicationKey, userId, 2);
        if(!checkHelper(sqliteOpenHelper, callback)) {
            return false;
        }
        // Locking on the helper instance serializes the size checks, deletes and inserts among
        // actions that receive the same instance. A concurrent set cannot then pass the limit
        // check on a stale counter.
        synchronized (sqliteOpenHelper) {
            // Compares the plain value's character count with single times 1024. With the default
            // 200, a value of 204,800 characters is accepted and one of 204,801 gets error 14. The
            // reply text names 200k whatever limit is configured.
            if(data.length() > maxsize.first * 1024){
                JSONObject result = new JSONObject();
                result.put("success", false);
                result.put("error", OUT_LIMIT);
                result.put("errorMessage", "data长度超过200k");
                callback.sendJSONResponse(result);
                logStorageResult(appUser.first, "setTinyLocalStorage", key, false, OUT_LIMIT, "param data length over 200k, length = " + data.length());
                return true;
            }
            // Sizes are taken from the stored form, which is either the encrypted text or the
            // plain text on fallback. That way they match the lengths that later reads and deletes
            // subtract.
            Pair<String, String> keyValue = encryptKeyValue(key, data);
            String orignalKey = keyValue.first;
            String orignalData = keyValue.second;
            int keySize = orignalKey.length();
            int dataSize = orignalData.length();
            try {
                // The item size counts the stored key plus the stored value. Existing rows are
                // measured the same way, so the helper's counter goes up and down in the same
                // units.
                int itemSize = keySize + dataSize;
                Dao<TinyAppCacheModel, Integer> dao = sqliteOpenHelper.getDao();
                // Matches on the stored key text. Earlier rows for the same key are found only
                // when encrypting that key yields the same text again.
                PreparedQuery<TinyAppCacheModel> preparedQuery = dao.queryBuilder().where().eq("key", orignalKey).prepare();
                List<TinyAppCacheModel> datas = dao.query(preparedQuery);
                if(datas!=null) {
                    // Replacing one row checks current minus old size plus new size against total
                    // times 1048576. With the default 10 (10,485,760), a current size of
                    // 10,485,000, an old row of 500 and a new one of 1,200 give 10,485,700, which
                    // is allowed.
                    if(datas.size()==1) {
                        TinyAppCacheModel model = datas.get(0);
                        int size = model.getKey().length() + model.getValue().length();
                        if(sqliteOpenHelper.getCurrentSize() - size + itemSize > maxsize.second*1024*1024) {
                            JSONObject result = new JSONObject();
                            result.put("success", false);
                            result.put("error", 12);
                            result.put("errorMessage", "数据库存储达到上限");
                            callback.sendJSONResponse(result);
                            logStorageResult(appUser.first, "setTinyLocalStorage", key, false, 12, "database reach max size,do not allow update");
                            return true;
                        }
                        // The old rows are deleted before the insert, so createOrUpdate always
                        // sees a new row. The old size is then passed as a negative plusSize, so
                        // the counter moves by the difference.
                        dao.delete(datas);
                        saveModel(page, app, callback, orignalKey, orignalData, appUser, sqliteOpenHelper, itemSize, dao, -size);
                        return true;
                    } else if(datas.size()==0) {
                        if(sqliteOpenHelper.getCurrentSize() + itemSize >= maxsize.second*1024*1024) {
                            JSONObject result = new JSONObject();
                            result.put("success", false);
                            result.put("error", 12);
                            result.put("errorMessage", "数据库存储达到上限");
                            callback.sendJSONResponse(result);
                            logStorageResult(appUser.first, "setTinyLocalStorage", key, false, 12, "database reach max size,do not allow insert");
                            return true;

                        }
                        saveModel(page, app, callback, orignalKey, orignalData, appUser, sqliteOpenHelper, itemSize, dao, 0);
                        return true;
                    }else if(datas.size()>1) {
                        int firstSize = 0;
                        for(int i=0;i<datas.size();i++){
                            TinyAppCacheModel model = datas.get(i);
                            firstSize += model.getKey().length() + model.getValue().length();
                        }
                        JSONObject result = new JSONObject();
                        if(sqliteOpenHelper.getCurrentSize() - firstSize + itemSize > maxsize.second*1024*1024) {
                            result.put("success", false);
                            result.put("error", 12);
                            result.put("errorMessage", "数据库存储达到上限");
                            callback.sendJSONResponse(result);
                            logStorageResult(appUser.first, "setTinyLocalStorage", key, false, 12, "database reach max size,do not allow update");
                            return true;
                        }
                        dao.delete(datas);
                        saveModel(page, app, callback, orignalKey, orignalData, appUser, sqliteOpenHelper, itemSize, dao, -firstSize);
                        return true;
                    }
                } else {
                    // A null query result is reported as error 18. Control then falls through to
                    // return false after the lock is released.
                    JSONObject result = new JSONObject();
                    result.put("success", false);
                    result.put("error", 18);
                    result.put("errorMessage", "查询时native异常");
                    callback.sendJSONResponse(result);
                    logStorageResult(appUser.first, "setTinyLocalStorage", key, false, 18, "query result returns null");
                }
            } catch (SQLException e) {
                JSONObject result = new JSONObject();
                result.put("success", false);
                result.put("error", 13);
                result.put("errorMessage", "存储时native异常");
                callback.sendJSONResponse(result);
                logStorageError(appUser.first, "setTinyLocalStorage", key, 13, "exception ", e);
                return false;
            }
        }
        return false;
    }

    /**
     * Inserts the row and reports success only when createOrUpdate says a row was created. The
     * counter changes by itemSize plus plusSize. For example, a 1,200-character item that replaces
     * a 500-character row adds 700. The success log line includes the stored key and value.
     */
    private void saveModel(Page page, App app, BridgeCallback callback, String orignalKey, String orignalData, Pair<String, String> appUser, EncryptOrmliteSqliteOpenHelper sqliteOpenHelper, int itemSize, Dao<TinyAppCacheModel, Integer> dao, int plusSize)
            throws SQLException {
        TinyAppCacheModel model = new TinyAppCacheModel(orignalKey, orignalData);
        if(dao.createOrUpdate(model).isCreated()) {
            JSONObject result = new JSONObject();
            result.put("success", true);
            result.put("error", 0);
            callback.sendJSONResponse(result);
            logStorageResult(appUser.first, "setTinyLocalStorage", orignalKey, true, 0, "key = " + orignalKey + " , data = " + orignalData);
            // The counter is updated after the reply is sent. It only runs on success, so a failed
            // insert leaves the counter unchanged.
            sqliteOpenHelper.updateCurrentSize(itemSize + plusSize);
            // Pushes the whole store to remote debugging. This does nothing unless the app was
            // started in debug or inspect mode.
            sendStorageToRemoteDebug(appUser, app, page);
        } else {
            JSONObject result = new JSONObject();
            result.put("success", false);
            result.put("error", 13);
            result.put("errorMessage", "存储时native异常");
            callback.sendJSONResponse(result);
            logStorageResult(appUser.first, "setTinyLocalStorage", orignalKey, false, 13, "key = " + orignalKey + " , data = " + orignalData + ", isCreate returns false");
        }
    }
    /*   end setStorageItem      */

    /*   start getStorageItem      */
    private boolean getStorageItem(App app, JSONObject param, BridgeCallback callback) {
        // Follows the same parameter checks and app/user resolution as set. A missing key gets
        // error 11 instead of an error response with a null value.
        if(!param.containsKey("key")) {
            JSONObject result = new JSONObject();
            result.put("success", false);
            result.put("error", 2);
            result.put("errorMessage", "必填参数为空");
            callback.sendJSONResponse(result);
            logStorageResult("", "getTinyLocalStorage", "", false, 2, "invalid param key");
            return true;
        }
        String key = JSONUtils.getString(param, "key", "");
        if(TextUtils.isEmpty(key)) {
            JSONObject result = new JSONObject();
            result.put("success", false);
            result.put("error", 2);
            result.put("errorMessage", "必填参数为空");
            callback.sendJSONResponse(result);
            logStorageResult("", "getTinyLocalStorage", key, false, 2, "invalid param key");
            return true;
        }

        Pair<String, String> appUser = resolveAppUser(app, callback, "getTinyLocalStorage", key);
        if (appUser == null) {
            return true;
        }

        boolean isAppFirstPage = false;
        if(param.containsKey("isAppFirstPage")) {
            Boolean is = param.getBoolean("isAppFirstPage");
            if(is!=null) {
                isAppFirstPage = is.booleanValue();
            }
        }

        String applicationID = appUser.first;
        String userId = appUser.second;
        EncryptOrmliteSqliteOpenHelper sqliteOpenHelper =
                SqliteOpenHelperManager.getInstance(MRAppUtil.getAppContext()).
                        getSqliteOpenHelper(applicationID, userId, 2);
        if(!checkHelper(sqliteOpenHelper, callback)) {
            return false;
        }
        synchronized (sqliteOpenHelper) {
            try {
                // The requested key is encrypted the same way as on write, so the equality query
                // can match the stored key text.
                String orignalKey = encryptString(key);
                Dao<TinyAppCacheModel, Integer> dao = sqliteOpenHelper.getDao();
                PreparedQuery<TinyAppCacheModel> preparedQuery = dao.queryBuilder().where().eq("key", orignalKey).prepare();
                List<TinyAppCacheModel> datas = dao.query(preparedQuery);
                if (datas != null) {
                    // A key with no rows is a failure with error 11, not a success with empty
                    // data.
                    if (datas.size() == 0) {
                        JSONObject result = new JSONObject();
                        result.put("success", false);
                        result.put("error", 11);
                        result.put("errorMessage", "查无此key");
                        callback.sendJSONResponse(result);
                        logStorageResult(appUser.first, "getTinyLocalStorage", key, false, 11, "there is no key");
                        return true;
                    } else if(datas.size() > 1) {
                        TinyAppCacheModel mainModel = datas.remove(datas.size()-1);
                        int size = 0;
                        for(int i=0;i<datas.size();i++){
                            TinyAppCacheModel model = datas.get(i);
                            size += model.getKey().length() + model.getValue().length();
                        }
                        dao.delete(datas);
                        JSONObject result = new JSONObject();
                        result.put("success", true);
                        result.put("error", 0);
                        // decryptString returns the stored text unchanged when decryption fails or
                        // is unavailable, so rows stored in plain text still read back.
                        String decryptString = decryptString(mainModel.getValue());
                        result.put("data", decryptString);
                        callback.sendJSONResponse(result);
                        sqliteOpenHelper.updateCurrentSize(-size);
                        logStorageResult(appUser.first, "getTinyLocalStorage",key, true, 0, "get data success, duplicate key, return new result, delete others");
                    } else {
                        TinyAppCacheModel model = datas.get(0);
                        JSONObject result = new JSONObject();
                        result.put("success", true);
                        result.put("error", 0);
                        String decryptString = decryptString(model.getValue());
                        result.put("data", decryptString);
                        callback.sendJSONResponse(result);
                        logStorageResult(appUser.first, "getTinyLocalStorage", key, true, 0, "get data success");
                    }
                    // Every branch for a non-null list ends here or has already returned true.
                    // Only a null list or an exception gives false.
                    return true;
                } else {
                    JSONObject result = new JSONObject();
                    result.put("success", false);
                    result.put("error", 18);
                    result.put("errorMessage", "查询时native异常");
                    callback.sendJSONResponse(result);
                    logStorageResult(appUser.first, "getTinyLocalStorage", key, false, 18, "query result returns null");
                }
            } catch (Exception e) {
                JSONObject result = new JSONObject();
                result.put("success", false);
                result.put("error", 18);
                result.put("errorMessage", "查询时native异常");
                callback.sendJSONResponse(result);
                logStorageError(appUser.first, "getTinyLocalStorage", key, 18, "exception ", e);
                return false;
            }
        }
        return false;
    }
    /*   end getStorageItem      */

    /*   start removeStorageItem*/
    private boolean removeStorageItem(App app, Page page, JSONObject param, BridgeCallback callback) {
        if(!param.containsKey("key")) {
            JSONObject result = new JSONObject();
            result.put("success", false);
            result.put("error", 2);
            result.put("errorMessage", "必填参数为空");
            callback.sendJSONResponse(result);
            logStorageResult("", "removeTinyLocalStorage", "", false, 2, "invalid param key");
            return true;
        }
        String key = JSONUtils.getString(param, "key", "");
        if(TextUtils.isEmpty(key)) {
            JSONObject result = new JSONObject();
            result.put("success", false);
            result.put("error", 2);
            result.put("errorMessage", "必填参数为空");
            callback.sendJSONResponse(result);
            logStorageResult("", "removeTinyLocalStorage", key, false, 2, "invalid param key");
            return true;
        }

        Pair<String, String> appUser = resolveAppUser(app, callback, "removeTinyLocalStorage", key);
        if (appUser == null) {
            return true;
        }

        String applicationID = appUser.first;
        String userId = appUser.second;
        EncryptOrmliteSqliteOpenHelper sqliteOpenHelper =
                SqliteOpenHelperManager.getInstance(MRAppUtil.getAppContext()).
                        getSqliteOpenHelper(applicationID, userId, 2);

        if(!checkHelper(sqliteOpenHelper, callback)) {
            return false;
        }
        synchronized (sqliteOpenHelper) {
            try {
                // The key is encrypted to match its stored form, as in get.
                String orignalKey = encryptString(key);
                Dao<TinyAppCacheModel, Integer> dao = sqliteOpenHelper.getDao();
                PreparedQuery<TinyAppCacheModel> preparedQuery = dao.queryBuilder().where().eq("key", orignalKey).prepare();
                List<TinyAppCacheModel> datas = dao.query(preparedQuery);
                if (datas != null) {
                    JSONObject result;
                    if (datas.size() == 0) {
                        result = new JSONObject();
                        result.put("success", true);
                        result.put("error", 0);
                        callback.sendJSONResponse(result);
                        logStorageResult(appUser.first, "removeTinyLocalStorage", key, true, 0, "remove success");
                        return true;
                    } else if (datas.size() > 1) {
                        int size = 0;
                        for(int i=0;i<datas.size();i++){
                            TinyAppCacheModel model = datas.get(i);
                            size += model.getKey().length() + model.getValue().length();
                        }
                        // The rows are deleted before the counter update. If the delete throws,
                        // the counter is left unchanged and error 15 is sent.
                        dao.delete(datas);
                        result = new JSONObject();
                        result.put("success", true);
                        result.put("error", 0);
                        callback.sendJSONResponse(result);
                        sqliteOpenHelper.updateCurrentSize(-size);
                        logStorageResult(appUser.first, "removeTinyLocalStorage", key, true, 0, "remove success");
                        return true;
                    } else {
                        TinyAppCacheModel model = datas.get(0);
                        // Measured before the delete from the stored key and value, so the counter
                        // drops by exactly what set added for this row.
                        int size = model.getKey().length() + model.getValue().length();
                        dao.delete(model);
                        result = new JSONObject();
                        result.put("success", true);
                        result.put("error", 0);
                        callback.sendJSONResponse(result);
                        sqliteOpenHelper.updateCurrentSize(-size);
                        sendStorageToRemoteDebug(appUser, app, page);
                        logStorageResult(appUser.first, "removeTinyLocalStorage", key, true, 0, "remove success");
                        return true;
                    }
                } else {
                    JSONObject result = new JSONObject();
                    result.put("success", false);
                    result.put("error", 18);
                    result.put("errorMessage", "查询时native异常");
                    callback.sendJSONResponse(result);
                    logStorageResult(appUser.first, "removeTinyLocalStorage", key, false, 18, "query result returns null");
                }
            } catch (Exception e) {
                JSONObject result = new JSONObject();
                result.put("success", false);
                result.put("error", 15);
                result.put("errorMessage", "删除时native异常");
                callback.sendJSONResponse(result);
                logStorageError(appUser.first, "removeTinyLocalStorage", key, 15, "exception ", e);
                return false;
            }
        }
        return false;
    }
    /*   end removeStorageItem*/

    /*   start clearStorage*/
    private boolean clearStorage(App app, Page page, BridgeCallback callback) {
        Pair<String, String> appUser = resolveAppUser(app, callback, "clearTinyLocalStorage", "");
        if (appUser == null) {
            return true;
        }

        String applicationID = appUser.first;
        String userId = appUser.second;
        EncryptOrmliteSqliteOpenHelper sqliteOpenHelper =
                SqliteOpenHelperManager.getInstance(MRAppUtil.getAppContext()).
                        getSqliteOpenHelper(applicationID, userId, 2);
        if(!checkHelper(sqliteOpenHelper, callback)) {
            return false;
        }
        synchronized (sqliteOpenHelper) {
            try {
                Dao<TinyAppCacheModel, Integer> dao
                        = sqliteOpenHelper.getDao();
                // queryForAll returns every row in the table, including any whose key equals the
                // helper's size key, which getStorageInfo and the debug push skip.
                List<TinyAppCacheModel> models = dao.queryForAll();
                dao.delete(models);
                // 删除后再查一次，仍有残留则再删
                models = dao.queryForAll();
                if (models != null) {
                    JSONObject result;
                    if (models.size() > 0) {
                        dao.delete(models);
                        result = new JSONObject();
                        result.put("success", true);
                        result.put("error", 0);
                        callback.sendJSONResponse(result);
                    } else {
                        result = new JSONObject();
                        result.put("success", true);
                        result.put("error", 0);
                        callback.sendJSONResponse(result);
                    }
                    logStorageResult(appUser.first, "clearTinyLocalStorage", "", true, 0, "clear success");
                }
                sendStorageToRemoteDebug(appUser, app, page);
                return true;
            } catch (Exception e) {
                // Any failure during the clear is reported as error 16. Rows deleted before the
                // exception stay deleted.
                JSONObject result = new JSONObject();
                result.put("success", false);
                result.put("error", 16);
                result.put("errorMessage", "清除失败");
                callback.sendJSONResponse(result);
                logStorageError(appUser.first, "clearTinyLocalStorage", "", 16, "exception ", e);
                RVLogger.e(TAG, "clearTinyLocalStorage exception ", e);
                return false;
            }
        }
    }
    /*   end clearStorage*/

    /*   start getStorageInfo */
    private boolean getStorageInfo(App app, BridgeCallback callback) {
        Pair<String, String> appUser = resolveAppUser(app, callback, "getTinyLocalStorageInfo", "");
        if (appUser == null) {
            return true;
        }

        String storageConfigKey = appUser.first;
        Pair<Integer, Integer> maxsize = getStorageSizeConfig(storageConfigKey);

        String applicationID = appUser.first;
        String userId = appUser.second;
        EncryptOrmliteSqliteOpenHelper sqliteOpenHelper =
                SqliteOpenHelperManager.getInstance(MRAppUtil.getAppContext()).
                        getSqliteOpenHelper(applicationID, userId, 2);
        if(!checkHelper(sqliteOpenHelper, callback)) {
            return false;
        }
        synchronized (sqliteOpenHelper) {
            try {
                Dao<TinyAppCacheModel, Integer> dao = sqliteOpenHelper.getDao();
                List<TinyAppCacheModel> list = dao.queryForAll();
                List<String> keys = new ArrayList<String>();
                for(int i=0;i<list.size();i++) {
                    TinyAppCacheModel model = list.get(i);
                    // The helper keeps a row whose key equals getCurrentSizeKey in the same table.
                    // Comparing on the stored key keeps it out of the list before any decryption.
                    if(model.getKey().equals(sqliteOpenHelper.getCurrentSizeKey())) {
                        continue;
                    }
                    String decryptKey = decryptString(model.getKey());
                    keys.add(decryptKey);
                }
                String[] keysArray = keys.toArray(new String[keys.size()]);
                // Rounded to two decimals. For example, a size of 1536 gives 1.5, and 1000 gives
                // 0.9765625, times 100 is 97.65625, which rounds to 98 and gives 0.98.
                float currentSize = sqliteOpenHelper.getCurrentSize();
                // 换算为KB，保留两位小数
                float sizeKB = Math.round(currentSize / 1024.0F * 100.0F) / 100.0F;

                JSONObject result = new JSONObject();
                result.put("success", true);
                result.put("error", 0);
                result.put("keys", keysArray);
                // The helper's size of -1 is treated as unknown, and currentSize is then left out
                // of the reply, though the rounded value is still logged.
                if (currentSize != -1.0F) {
                    result.put("currentSize", sizeKB);
                }
                // Multiplying the total by 1048576 and then dividing by 1024 leaves total times
                // 1024. For example, a total of 20 gives 20480.
                result.put("limitSize", (maxsize.second*1024*1024)/1024);
                callback.sendJSONResponse(result);
                logStorageResult(appUser.first, "getTinyLocalStorageInfo", "", true, 0, "all keys = " + Arrays.toString(keysArray) + ", current size = " + sizeKB + "kb, limit size = " + ((maxsize.second*1024*1024)/1024) + "kb");
                return true;
            } catch (Exception e) {
                JSONObject result = new JSONObject();
                result.put("success", false);
                result.put("error", 17);
                result.put("errorMessage", "获取信息失败");
                callback.sendJSONResponse(result);
                logStorageError(appUser.first, "getTinyLocalStorageInfo", "", 17, "exception ", e);
                return false;
            }
        }
    }
    /* end getStorageInfo */

    public static int getCurrentStorageSize(String appId, String userId){
        if(TextUtils.isEmpty(appId) || TextUtils.isEmpty(userId)){
            return -1;
        }
        try {
            EncryptOrmliteSqliteOpenHelper sqliteOpenHelper =
                    SqliteOpenHelperManager.getInstance(MRAppUtil.getAppContext()).
                            getSqliteOpenHelper(appId, userId, 2);
            return sqliteOpenHelper.getCurrentSize();
        } catch (Throwable e) {
            RVLogger.e(TAG, "getCurrentStorageSize throws exception ", e);
            return -2;
        }
    }

    /**
     * Writes one debug line in a fixed field order, so every action's outcome can be searched by
     * app id, method and key.
     */
    private static void logStorageResult(String tinyAppId, String methodName, String keyName, boolean success, int error, String log) {
        RVLogger.d(SimpleStorageBridgeExtension.TAG, "appId = " + tinyAppId + ", method = " + methodName + ", key = " + keyName + ", success = " + success + ", error = " + error + ", errorMessage = " + log);
    }

    /**
     * Same format as logStorageResult at error level, with success fixed to false and the
     * exception attached.
     */
    private static void logStorageError(String tinyAppId, String methodName, String keyName, int error, String log, Exception e) {
        RVLogger.e(SimpleStorageBridgeExtension.TAG, "appId = " + tinyAppId + ", method = " + methodName + ", key = " + keyName + ", success = false, error = " + error + ", errorMessage = " + log, e);
    }


    /**
     * 调试模式下把当前存储内容发送给远程调试或vConsole
     */
    private void sendStorageToRemoteDebug(final Pair<String, String> appUser, final App app, final Page page) {
        if(app != null) {
            Bundle startParams = app.getStartParams();
            String nbSource = BundleUtils.getString(startParams, "nbsource");
            boolean debugMode = "debug".equals(nbSource);
            boolean inspectMode = "inspect".equals(nbSource);
            boolean remoteDebug = debugMode || inspectMode;
            if(!remoteDebug) {
                return;
            }
            RVExecutorService executorService = RVProxy.get(RVExecutorService.class);
            executorService.getExecutor(ExecutorType.IO).execute(new Runnable() {
                @Override
                public void run() {
                    // Both ids must be non-empty before a helper is requested. resolveAppUser
                    // already guarantees this for every caller in this class.
                    if(app != null && (appUser!=null && !TextUtils.isEmpty(appUser.first) && !TextUtils.isEmpty(appUser.second))){
                        EncryptOrmliteSqliteOpenHelper sqliteOpenHelper = SqliteOpenHelperManager.getInstance(MRAppUtil.getAppContext()).getSqliteOpenHelper(appUser.first, appUser.second, 2);
                        // A null callback makes a missing helper fail silently. A helper that is
                        // found is still recorded in the shared field that onFinalized closes.
                        if(!checkHelper(sqliteOpenHelper, null)) {
                            return;
                        }
                        try {
                            JSONObject values = new JSONObject();
                            Dao<TinyAppCacheModel, Integer> dao = sqliteOpenHelper.getDao();
                            List<TinyAppCacheModel> list = dao.queryForAll();
                            for(int i=0;i<list.size();i++) {
                                TinyAppCacheModel model = list.get(i);
                                // The size-key row is skipped, and every other row is decrypted,
                                // so the snapshot maps plain keys to plain values.
                                if(model.getKey().equals(sqliteOpenHelper.getCurrentSizeKey())) {
                                    continue;
                                }
                                values.put(decryptString(model.getKey()), decryptString(model.getValue()));
                            }
                            JSONObject data = new JSONObject();
                            data.put("data", values);
                            String tinyAppId = BundleUtils.getString(app.getStartParams(), "appId");
                            // The snapshot is sent only when a remote debug session is connected
                            // or a debug panel exists for the page, under the message name
                            // tinyAppRemoteDebug_storage.
                            if(isRemoteDebugActive(page)) {
                                RemoteDebugUtils.sendMessageToRemoteDebugOrVConsole(page, "tinyAppRemoteDebug_storage", data.toJSONString());
                            }
                        } catch (Exception e) {
                            RVLogger.d(TAG, "sendStorageMsgToRemoteDebug exception " + e);
                        }
                    }
                }
            });
        }
    }

    /**
     * True if either a remote debug connection or a debug panel is present for the page.
     */
    private static boolean isRemoteDebugActive(Page page){
        return RemoteDebugUtils.isRemoteDebugConnected(page) || RemoteDebugUtils.isDebugPanelExists(page);
    }


    /**
     * Parses the size config text into a map keyed by app id. A null parse result leaves
     * storageSizeConfigs null, so every app gets the defaults.
     */
    private void loadStorageConfig() {
        String config = ConfigCenter.getStorageSizeConfig();
        JSONObject sizeConfigs =  JSON.parseObject(config);
        if(sizeConfigs != null) {
            storageSizeConfigs = sizeConfigs;
        }
    }

    // first 表示单个kv的长度限制, second表示总的限制大小
    private Pair<Integer, Integer> getStorageSizeConfig(String appId) {
        if(storageSizeConfigs == null) {
            return new Pair<Integer, Integer>(200, 10);
        } else if(storageSizeConfigs.get(appId) == null) {
            return new Pair<Integer, Integer>(200, 10);
        } else {
            JSONObject object = (JSONObject)storageSizeConfigs.get(appId);
            Integer first = object.getInteger("single");
            if(first == null || first == 0) {
                first = 200;
            }
            Integer second = object.getInteger("total");
            if(second == null || second == 0) {
                second = 10;
            }
            return new Pair<Integer, Integer>(first, second);
        }
    }


    /****************** 加解密      **************************/
    private static Pair<String, String> encryptKeyValue(String key, String value) {
        String encryptKey = null;
        String encryptValue = null;

        long encryptStart = System.currentTimeMillis();
        if (!hasWirelessSecurity()) {
            RVLogger.d(TAG, "missing wireless security");
            encryptKey = key;
            encryptValue = value;
        } else {
            try {
                // The application context comes from the current setup composer each time this
                // runs. Nothing here caches it.
                encryptKey = TaobaoSecurityEncryptor.encrypt( MRSetupComposer.current().getApplicationContext(),key);
                encryptValue = TaobaoSecurityEncryptor.encrypt( MRSetupComposer.current().getApplicationContext(),value);
            } catch (Exception e) {
                RVLogger.w(TAG, "encrypt error" + e.toString());
            } finally {
                // Runs in finally, so the plain text fallback also covers an exception thrown
                // after the key, but not the value, had been encrypted.
                if (TextUtils.isEmpty(encryptKey) || TextUtils.isEmpty(encryptValue)) {
                    RVLogger.w(TAG, "encrypt failed");
                    encryptKey = key;
                    encryptValue = value;
                }
                RVLogger.d(TAG, "encrypt coast: " + (System.currentTimeMillis() - encryptStart));
            }
        }

        return new Pair<String, String>(encryptKey, encryptValue);
    }

    /**
     * Encrypts a single key so that get and remove can match the stored form. It falls back to the
     * input in the same cases as encryptKeyValue, so plain keys are looked up as plain.
     */
    private static String encryptString(String source) {
        String encryptValue = null;

        long decryptStart = System.currentTimeMillis();
        if (!hasWirelessSecurity()) {
            RVLogger.d(TAG, "missing wireless security");
            encryptValue = source;
        } else {
            try {
                encryptValue = TaobaoSecurityEncryptor.encrypt( MRSetupComposer.current().getApplicationContext(),source);
            } catch (Exception e) {
                RVLogger.w(TAG, "encrypt error" + e.toString());
            } finally {
                if (TextUtils.isEmpty(encryptValue)) {
                    RVLogger.w(TAG, "encrypt failed");
                    encryptValue = source;
                }
                RVLogger.d(TAG, "encrypt coast: " + (System.currentTimeMillis() - decryptStart));
            }
        }

        return encryptValue;
    }

    /**
     * Decrypts stored text and returns the input unchanged when the security class is missing,
     * decryption throws, or the result is empty. Rows written in plain text therefore read back as
     * they were stored.
     */
    private static String decryptString(String source) {
        String decryptValue = null;

        long decryptStart = System.currentTimeMillis();
        if (!hasWirelessSecurity()) {
            RVLogger.d(TAG, "missing wireless security");
            decryptValue = source;
        } else {
            try {
                decryptValue = TaobaoSecurityEncryptor.decrypt( MRSetupComposer.current().getApplicationContext(),source);
            } catch (Exception e) {
                RVLogger.w(TAG, "decrypt error" + e.toString());
            } finally {
                if (TextUtils.isEmpty(decryptValue)) {
                    RVLogger.w(TAG, "decrypt failed");
                    decryptValue = source;
                }
                RVLogger.d(TAG, "decrypt coast: " + (System.currentTimeMillis() - decryptStart));
            }
        }
        return decryptValue;
    }

    /**
     * Caches whether the security class can be loaded, so Class.forName runs at most once per
     * process. A failed check is cached as well.
     */
    private static volatile boolean helperSecurityChecked = false;
    private static volatile boolean wirelessSecurityAvailable = false;
    /**
     * The checked flag is set in finally, so later calls return the cached answer even after a
     * failed lookup. Every encrypt and decrypt helper above asks this before using the encryptor.
     */
    public static boolean hasWirelessSecurity() {
        if (!helperSecurityChecked) {
            try {
                Class.forName("com.alibaba.wireless.security.open.SecurityGuardManager");
                wirelessSecurityAvailable = true;
            } catch (Exception e) {
                wirelessSecurityAvailable = false;
            } finally {
                helperSecurityChecked = true;
            }
        }
        return wirelessSecurityAvailable;
    }
    /****************** 加解密      **************************/

}
