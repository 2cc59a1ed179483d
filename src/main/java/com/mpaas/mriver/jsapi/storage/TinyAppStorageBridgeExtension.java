/*
 * Serves the mini-program storage JS API, answering every request through its BridgeCallback with
 * a JSON object that carries "success" and an integer "error". The tiny actions derive an (app id,
 * user id) pair from the App and the account, and the plugin actions build the pair in
 * validateUserId. Both kinds then funnel into the shared private workers for set, get, remove,
 * clear and info. Each worker fetches an EncryptOrmliteSqliteOpenHelper for the pair from
 * SqliteOpenHelperManager, records it through storeHelper, and locks on it while it queries the
 * Dao by key and keeps the helper's running size counter in step with the rows it writes or
 * deletes. onInitialized loads the config flags and size limits, onAppStart decides useAntKV, and
 * onFinalized closes all recorded helpers on the IO executor, after an optional delay.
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
import com.alibaba.ariver.app.api.point.app.AppStartPoint;
import com.alibaba.ariver.commonability.file.MD5Util;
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
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.mriver.resource.api.util.MRAccountUtil;
import com.mpaas.mriver.resource.api.util.MRAppUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The public action methods are annotated to run on the IO executor, and the close and debug
 * runnables run on other threads, so the fields they share are volatile or a concurrent set.
 */
@MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":com-mpaas-mriver-mriverjsapi")
public class TinyAppStorageBridgeExtension
  extends SimpleBridgeExtension
  implements AppStartPoint
{
  /**
   * These constants spell the action names, and each one matches a public method of the same name;
   * the plugin actions mirror the tiny ones one to one.
   */
  public static final String CLEAR_PLUGIN_STORAGE = "clearPluginStorage";
  public static final String CLEAR_TINY_LOCAL_STORAGE = "clearTinyLocalStorage";
  public static final String GET_PLUGIN_STORAGE = "getPluginStorage";
  public static final String GET_PLUGIN_STORAGE_INFO = "getPluginStorageInfo";
  public static final String GET_TINY_LOCAL_STORAGE = "getTinyLocalStorage";
  public static final String GET_TINY_LOCAL_STORAGE_INFO = "getTinyLocalStorageInfo";
  public static final String REMOVE_PLUGIN_STORAGE = "removePluginStorage";
  public static final String REMOVE_TINY_LOCAL_STORAGE = "removeTinyLocalStorage";
  public static final String SEND_TINY_LOCAL_STORAGE_TO_IDE = "sendTinyLocalStorageToIDE";
  public static final String SET_PLUGIN_STORAGE = "setPluginStorage";
  public static final String SET_TINY_LOCAL_STORAGE = "setTinyLocalStorage";
  public static final String TAG = "TinyAppStorageBridgeExtension";
  /**
   * validateUserId prefixes this to the app id, so plugin storage asks SqliteOpenHelperManager for
   * a helper under a different first id than the app's own local storage.
   */
  public static final String TA_EXT_PLA = "ta_ext_pla_";
  public static final String TINYAPP_DATA_MIGRATION_INTERNAL_ANTKV = "TINYAPP_DATA_MIGRATION_INTERNAL_ANTKV";
  /**
   * The helper recorded most recently by storeHelper; onFinalized only tests it for null before it
   * closes every helper in openedHelpers.
   */
  private volatile EncryptOrmliteSqliteOpenHelper sqliteHelper;
  /**
   * Every helper recorded by storeHelper, so onFinalized can close all of them.
   */
  private final Set<EncryptOrmliteSqliteOpenHelper> openedHelpers = Collections.newSetFromMap(new ConcurrentHashMap<EncryptOrmliteSqliteOpenHelper, Boolean>());
  /**
   * The App whose tinySource was read as "miniservice".
   */
  private volatile App miniServiceApp;
  /**
   * Set per app in onAppStart; when true, each tiny action first calls getAntKVStorageSourceName
   * and startDataMigration, and onFinalized closes nothing.
   */
  private boolean useAntKV;
  /**
   * Defaults to true until onInitialized replaces it, so isMiniService strips "tinySource" from
   * the start params on its first read.
   */
  private Boolean removeTinyAppSource = Boolean.valueOf(true);
  private Boolean autoCloseDBConnection = Boolean.valueOf(false);
  /**
   * When true, onFinalized waits delayCloseDBTime milliseconds on a Handler before it hands the
   * close to the IO executor.
   */
  private Boolean delayCloseDBConnection = Boolean.valueOf(false);
  private long delayCloseDBTime = 0L;
  /**
   * Keeps startDataMigration to one run per extension instance; it is cleared again only when that
   * run throws.
   */
  private volatile boolean dataMigrationStarted = false;
  /**
   * Maps an app id to an object holding "single" and "total"; it stays null until
   * loadStorageSizeConfig parses a non-null config, and while it is null getSizeLimits returns the
   * defaults.
   */
  private JSONObject storageSizeConfig = null;
  private boolean enableEncryptString = false;
  
  @ActionFilter
  @ThreadType(ExecutorType.IO)
  public void clearPluginStorage(@BindingCallback BridgeCallback paramBridgeCallback, @BindingRequest JSONObject paramJSONObject, @BindingNode(Page.class) Page paramPage, @BindingNode(App.class) App paramApp)
  {
    // validateUserId has already replied when it returns null; a non-null pair makes clearStorage
    // skip getAppUserId, so no app-id check is made on this path.
    Pair<String, String> localPair = validateUserId(paramApp, paramBridgeCallback, "clearPluginStorage", "");
    if (localPair != null) {
      clearStorage(paramApp, paramPage, paramBridgeCallback, localPair);
    }
  }
  
  @ActionFilter
  @ThreadType(ExecutorType.IO)
  public void clearTinyLocalStorage(@BindingCallback BridgeCallback paramBridgeCallback, @BindingRequest JSONObject paramJSONObject, @BindingNode(Page.class) Page paramPage, @BindingNode(App.class) App paramApp)
  {
    RVLogger.d("TinyAppStorageBridgeExtension", "clearTinyLocalStorage start");
    // The return value of getAntKVStorageSourceName is discarded, so the call matters here only
    // for what getAppId does along the way: isMiniService may remember the App and strip
    // "tinySource".
    if (useAntKV)
    {
      getAntKVStorageSourceName(paramApp, paramPage, paramJSONObject);
      startDataMigration(paramApp);
    }
    SystemClock.elapsedRealtime();
    // Null ids make clearStorage resolve the pair through getAppUserId, which replies with error 2
    // if the app id or the user id is empty.
    clearStorage(paramApp, paramPage, paramBridgeCallback, null);
    SystemClock.elapsedRealtime();
    RVLogger.d("TinyAppStorageBridgeExtension", "clearTinyLocalStorage end");
  }
  
  @ActionFilter
  @ThreadType(ExecutorType.IO)
  public void getPluginStorage(@BindingCallback BridgeCallback paramBridgeCallback, @BindingRequest JSONObject paramJSONObject, @BindingNode(Page.class) Page paramPage, @BindingNode(App.class) App paramApp)
  {
    // The key is validated before the user id, so a missing or empty key reports "invalid param
    // key" even when no user is logged in; an absent key and an empty key get the same error-2
    // reply.
    if (paramJSONObject.containsKey("key"))
    {
      String localKey = JSONUtils.getString(paramJSONObject, "key", "");
      if (TextUtils.isEmpty(localKey))
      {
        JSONObject localJSONObject = new JSONObject();
        localJSONObject.put("success", Boolean.valueOf(false));
        localJSONObject.put("error", Integer.valueOf(2));
        localJSONObject.put("errorMessage", "必填参数为空");
        paramBridgeCallback.sendJSONResponse(localJSONObject);
        logStorageResult("", "getPluginStorage", localKey, false, 2, "invalid param key");
        return;
      }
      // The user id is checked only after the key passes, and getStorageItem then reads and checks
      // the key a second time before it queries.
      Pair<String, String> localPair = validateUserId(paramApp, paramBridgeCallback, "getPluginStorage", localKey);
      if (localPair != null) {
        getStorageItem(paramApp, paramJSONObject, paramBridgeCallback, localPair);
      }
      return;
    }
    JSONObject localJSONObject = new JSONObject();
    localJSONObject.put("success", Boolean.valueOf(false));
    localJSONObject.put("error", Integer.valueOf(2));
    localJSONObject.put("errorMessage", "必填参数为空");
    paramBridgeCallback.sendJSONResponse(localJSONObject);
    logStorageResult("", "getPluginStorage", "", false, 2, "invalid param key");
  }
  
  @ActionFilter
  @ThreadType(ExecutorType.IO)
  public void getPluginStorageInfo(@BindingCallback BridgeCallback paramBridgeCallback, @BindingRequest JSONObject paramJSONObject, @BindingNode(Page.class) Page paramPage, @BindingNode(App.class) App paramApp)
  {
    // A null pair means the error-2 reply was already sent; otherwise getStorageInfo uses the
    // prefixed plugin id both for its database and for the size limits it reports.
    Pair<String, String> localPair = validateUserId(paramApp, paramBridgeCallback, "getPluginStorageInfo", "");
    if (localPair != null) {
      getStorageInfo(paramApp, paramBridgeCallback, localPair);
    }
  }
  
  @ActionFilter
  @ThreadType(ExecutorType.IO)
  public void getTinyLocalStorage(@BindingCallback BridgeCallback paramBridgeCallback, @BindingRequest JSONObject paramJSONObject, @BindingNode(Page.class) Page paramPage, @BindingNode(App.class) App paramApp)
  {
    RVLogger.d("TinyAppStorageBridgeExtension", "getTinyLocalStorage start");
    if (useAntKV)
    {
      // Same preparation as the other tiny actions; startDataMigration only does work the first
      // time it is reached.
      getAntKVStorageSourceName(paramApp, paramPage, paramJSONObject);
      startDataMigration(paramApp);
    }
    SystemClock.elapsedRealtime();
    getStorageItem(paramApp, paramJSONObject, paramBridgeCallback, null);
    SystemClock.elapsedRealtime();
    RVLogger.d("TinyAppStorageBridgeExtension", "getTinyLocalStorage end");
  }
  
  @ActionFilter
  @ThreadType(ExecutorType.IO)
  public void getTinyLocalStorageInfo(@BindingCallback BridgeCallback paramBridgeCallback, @BindingRequest JSONObject paramJSONObject, @BindingNode(Page.class) Page paramPage, @BindingNode(App.class) App paramApp)
  {
    RVLogger.d("TinyAppStorageBridgeExtension", "getTinyLocalStorageInfo start");
    if (useAntKV)
    {
      getAntKVStorageSourceName(paramApp, paramPage, paramJSONObject);
      startDataMigration(paramApp);
    }
    SystemClock.elapsedRealtime();
    // With null ids the pair comes from getAppUserId, and the limit that is reported is looked up
    // under the plain app id.
    getStorageInfo(paramApp, paramBridgeCallback, null);
    SystemClock.elapsedRealtime();
    RVLogger.d("TinyAppStorageBridgeExtension", "getTinyLocalStorageInfo end");
  }
  
  @Override
  public Permission permit()
  {
    return null;
  }
  
  @ActionFilter
  @ThreadType(ExecutorType.IO)
  public void removePluginStorage(@BindingCallback BridgeCallback paramBridgeCallback, @BindingRequest JSONObject paramJSONObject, @BindingNode(Page.class) Page paramPage, @BindingNode(App.class) App paramApp)
  {
    // Same key validation as getPluginStorage; removeStorageItem treats a key with no row as a
    // successful removal.
    if (paramJSONObject.containsKey("key"))
    {
      String localKey = JSONUtils.getString(paramJSONObject, "key", "");
      if (TextUtils.isEmpty(localKey))
      {
        JSONObject localJSONObject = new JSONObject();
        localJSONObject.put("success", Boolean.valueOf(false));
        localJSONObject.put("error", Integer.valueOf(2));
        localJSONObject.put("errorMessage", "必填参数为空");
        paramBridgeCallback.sendJSONResponse(localJSONObject);
        logStorageResult("", "removePluginStorage", localKey, false, 2, "invalid param key");
        return;
      }
      Pair<String, String> localPair = validateUserId(paramApp, paramBridgeCallback, "removePluginStorage", localKey);
      if (localPair != null) {
        // The prefixed pair goes to removeStorageItem, so only rows under the plugin id are
        // touched.
        removeStorageItem(paramApp, paramPage, paramJSONObject, paramBridgeCallback, localPair);
      }
      return;
    }
    JSONObject localJSONObject = new JSONObject();
    localJSONObject.put("success", Boolean.valueOf(false));
    localJSONObject.put("error", Integer.valueOf(2));
    localJSONObject.put("errorMessage", "必填参数为空");
    paramBridgeCallback.sendJSONResponse(localJSONObject);
    logStorageResult("", "removePluginStorage", "", false, 2, "invalid param key");
  }
  
  @ActionFilter
  @ThreadType(ExecutorType.IO)
  public void removeTinyLocalStorage(@BindingCallback BridgeCallback paramBridgeCallback, @BindingRequest JSONObject paramJSONObject, @BindingNode(Page.class) Page paramPage, @BindingNode(App.class) App paramApp)
  {
    RVLogger.d("TinyAppStorageBridgeExtension", "removeTinyLocalStorage start");
    if (useAntKV)
    {
      getAntKVStorageSourceName(paramApp, paramPage, paramJSONObject);
      startDataMigration(paramApp);
    }
    SystemClock.elapsedRealtime();
    // Null ids make removeStorageItem resolve the pair through getAppUserId itself.
    removeStorageItem(paramApp, paramPage, paramJSONObject, paramBridgeCallback, null);
    SystemClock.elapsedRealtime();
    RVLogger.d("TinyAppStorageBridgeExtension", "removeTinyLocalStorage end");
  }
  
  @ActionFilter
  @ThreadType(ExecutorType.IO)
  public void sendTinyLocalStorageToIDE(@BindingCallback BridgeCallback paramBridgeCallback, @BindingRequest JSONObject paramJSONObject, @BindingNode(Page.class) Page paramPage, @BindingNode(App.class) App paramApp)
  {
    RVLogger.d("TinyAppStorageBridgeExtension", "sendTinyLocalStorageToIDE start");
    if (useAntKV)
    {
      getAntKVStorageSourceName(paramApp, paramPage, paramJSONObject);
      startDataMigration(paramApp);
    }
    SystemClock.elapsedRealtime();
    // getAppUserId sends the error-2 reply itself when it returns null.
    Pair<String, String> localPair = getAppUserId(paramApp, paramBridgeCallback, "sendTinyLocalStorageToIDE", "");
    // This runs even with a null pair; the queued task then sees the null and sends nothing. It is
    // asynchronous, so the success reply below does not wait for the storage push.
    sendStorageToRemoteDebug(localPair, paramApp, paramPage);
    // A success reply is sent only when ids were found, since a null pair has already been
    // answered with error 2.
    if (localPair != null) {
      JSONObject localJSONObject = new JSONObject();
      localJSONObject.put("success", Boolean.valueOf(true));
      localJSONObject.put("error", Integer.valueOf(0));
      paramBridgeCallback.sendJSONResponse(localJSONObject);
    }
    SystemClock.elapsedRealtime();
    RVLogger.d("TinyAppStorageBridgeExtension", "sendTinyLocalStorageToIDE end");
  }
  
  @ActionFilter
  @ThreadType(ExecutorType.IO)
  public void setPluginStorage(@BindingCallback BridgeCallback paramBridgeCallback, @BindingRequest JSONObject paramJSONObject, @BindingNode(Page.class) Page paramPage, @BindingNode(App.class) App paramApp)
  {
    // Key and data are both checked before the user id, and the first failing check sends the
    // single error-2 reply.
    if (paramJSONObject.containsKey("key"))
    {
      String localKey = JSONUtils.getString(paramJSONObject, "key", "");
      if (TextUtils.isEmpty(localKey))
      {
        JSONObject localJSONObject = new JSONObject();
        localJSONObject.put("success", Boolean.valueOf(false));
        localJSONObject.put("error", Integer.valueOf(2));
        localJSONObject.put("errorMessage", "必填参数为空");
        paramBridgeCallback.sendJSONResponse(localJSONObject);
        logStorageResult("", "setPluginStorage", localKey, false, 2, "invalid param key");
        return;
      }
      // A "data" field that is present but empty is rejected just like a missing one, so an empty
      // string can never be stored.
      if (paramJSONObject.containsKey("data"))
      {
        String localData = JSONUtils.getString(paramJSONObject, "data", "");
        if (TextUtils.isEmpty(localData))
        {
          JSONObject localJSONObject = new JSONObject();
          localJSONObject.put("success", Boolean.valueOf(false));
          localJSONObject.put("error", Integer.valueOf(2));
          localJSONObject.put("errorMessage", "必填参数为空");
          paramBridgeCallback.sendJSONResponse(localJSONObject);
          logStorageResult("", "setPluginStorage", localData, false, 2, "invalid param data");
          return;
        }
        // setStorageItem repeats the key and data checks and then applies the size limits looked
        // up under the prefixed id.
        Pair<String, String> localPair = validateUserId(paramApp, paramBridgeCallback, "setPluginStorage", localKey);
        if (localPair != null) {
          setStorageItem(paramApp, paramPage, paramJSONObject, paramBridgeCallback, localPair);
        }
        return;
      }
      JSONObject localJSONObject = new JSONObject();
      localJSONObject.put("success", Boolean.valueOf(false));
      localJSONObject.put("error", Integer.valueOf(2));
      localJSONObject.put("errorMessage", "必填参数为空");
      paramBridgeCallback.sendJSONResponse(localJSONObject);
      logStorageResult("", "setPluginStorage", "", false, 2, "invalid param data");
      return;
    }
    JSONObject localJSONObject = new JSONObject();
    localJSONObject.put("success", Boolean.valueOf(false));
    localJSONObject.put("error", Integer.valueOf(2));
    localJSONObject.put("errorMessage", "必填参数为空");
    paramBridgeCallback.sendJSONResponse(localJSONObject);
    logStorageResult("", "setPluginStorage", "", false, 2, "invalid param key");
  }
  
  @ActionFilter
  @ThreadType(ExecutorType.IO)
  public void setTinyLocalStorage(@BindingCallback BridgeCallback paramBridgeCallback, @BindingRequest JSONObject paramJSONObject, @BindingNode(Page.class) Page paramPage, @BindingNode(App.class) App paramApp)
  {
    RVLogger.d("TinyAppStorageBridgeExtension", "setTinyLocalStorage start");
    if (useAntKV)
    {
      getAntKVStorageSourceName(paramApp, paramPage, paramJSONObject);
      startDataMigration(paramApp);
    }
    SystemClock.elapsedRealtime();
    // Null ids make setStorageItem resolve the pair through getAppUserId after its own key and
    // data checks pass.
    setStorageItem(paramApp, paramPage, paramJSONObject, paramBridgeCallback, null);
    SystemClock.elapsedRealtime();
    RVLogger.d("TinyAppStorageBridgeExtension", "setTinyLocalStorage end");
  }
  
  /**
   * Sends the error-2 response only when no user id is available, and then returns null. Else it
   * returns the ids of the app's plugin storage: the app id prefixed with TA_EXT_PLA, and the user id.
   */
  private Pair<String, String> validateUserId(App paramApp, BridgeCallback paramBridgeCallback, String paramAction, String paramKey)
  {
    // Only the user id is checked here; an empty app id still yields the pair first "ta_ext_pla_".
    String localUserId = getUserId();
    if (TextUtils.isEmpty(localUserId))
    {
      JSONObject localJSONObject = new JSONObject();
      localJSONObject.put("success", Boolean.valueOf(false));
      localJSONObject.put("error", Integer.valueOf(2));
      localJSONObject.put("errorMessage", "必填参数为空");
      paramBridgeCallback.sendJSONResponse(localJSONObject);
      logStorageResult(localUserId, paramAction, paramKey, false, 2, "invalid userId");
    }
    return TextUtils.isEmpty(localUserId) ? null : new Pair<>(TA_EXT_PLA + getAppId(paramApp), localUserId);
  }
  
  /**
   * Returns false and, when a callback is given, sends error 18 when the manager gave no helper.
   * The remote debug task passes a null callback, so its failures stay silent. On success the
   * helper becomes the current one and joins openedHelpers, which, being a set, holds an instance
   * only once.
   */
  private boolean storeHelper(EncryptOrmliteSqliteOpenHelper paramEncryptOrmliteSqliteOpenHelper, BridgeCallback paramBridgeCallback)
  {
    if (paramEncryptOrmliteSqliteOpenHelper == null)
    {
      if (paramBridgeCallback != null)
      {
        JSONObject localJSONObject = new JSONObject();
        localJSONObject.put("success", Boolean.valueOf(false));
        localJSONObject.put("error", Integer.valueOf(18));
        localJSONObject.put("errorMessage", "数据库初始化异常");
        paramBridgeCallback.sendJSONResponse(localJSONObject);
      }
      return false;
    }
    sqliteHelper = paramEncryptOrmliteSqliteOpenHelper;
    openedHelpers.add(paramEncryptOrmliteSqliteOpenHelper);
    return true;
  }
  
  // Mini services are stored under "parentAppId_appId", embedded web views under "<flag>_embed".
  private String getAppId(App paramApp)
  {
    // getAppId may return "" for a null App, or whatever BundleUtils returns for missing keys;
    // callers test the result with TextUtils.isEmpty.
    String localAppId = "";
    if (paramApp != null)
    {
      Bundle localBundle = paramApp.getStartParams();
      localAppId = BundleUtils.getString(localBundle, "parentAppId");
      String localEmbedWebViewFlag = BundleUtils.getString(localBundle, "embed_webview_flag");
      String localEmbedFlag = localEmbedWebViewFlag;
      if (TextUtils.isEmpty(localEmbedWebViewFlag)) {
        localEmbedFlag = BundleUtils.getString(localBundle, "MINI-PROGRAM-WEB-VIEW-TAG");
      }
      // The mini-service test comes before the embed test, so an app carrying both marks is keyed
      // as a mini service. Example: parentAppId "P" and appId "C" give "P_C"; with no child appId
      // the parent id "P" is returned alone.
      if (isMiniService(paramApp))
      {
        String localChildAppId = BundleUtils.getString(localBundle, "appId");
        if (TextUtils.isEmpty(localChildAppId))
        {
          RVLogger.d("TinyAppStorageBridgeExtension", "currentAppId is null, " + localAppId);
          return localAppId;
        }
        localAppId = localAppId + "_" + localChildAppId;
      }
      else if (!TextUtils.isEmpty(localEmbedFlag))
      {
        localAppId = localEmbedFlag + "_embed";
      }
      else if (TextUtils.isEmpty(localAppId))
      {
        localAppId = BundleUtils.getString(localBundle, "appId");
      }
      RVLogger.d("TinyAppStorageBridgeExtension", "appId = " + localAppId);
    }
    return localAppId;
  }
  
  private static String getUserId()
  {
    return MRAccountUtil.getUserId();
  }
  
  /**
   * The app id is checked before the user id, so when both are missing only the app-id error is
   * sent and logged. A null result means the reply has already gone out, and every caller returns
   * at once.
   */
  private Pair<String, String> getAppUserId(App paramApp, BridgeCallback paramBridgeCallback, String paramAction, String paramKey)
  {
    String localAppId = getAppId(paramApp);
    if (TextUtils.isEmpty(localAppId))
    {
      JSONObject localJSONObject = new JSONObject();
      localJSONObject.put("success", Boolean.valueOf(false));
      localJSONObject.put("error", Integer.valueOf(2));
      localJSONObject.put("errorMessage", "必填参数为空");
      paramBridgeCallback.sendJSONResponse(localJSONObject);
      logStorageResult("", paramAction, paramKey, false, 2, "invalid appId");
      return null;
    }
    String localUserId = getUserId();
    if (TextUtils.isEmpty(localUserId))
    {
      JSONObject localJSONObject = new JSONObject();
      localJSONObject.put("success", Boolean.valueOf(false));
      localJSONObject.put("error", Integer.valueOf(2));
      localJSONObject.put("errorMessage", "必填参数为空");
      paramBridgeCallback.sendJSONResponse(localJSONObject);
      logStorageResult(localAppId, paramAction, paramKey, false, 2, "invalid userId");
      return null;
    }
    RVLogger.d("TinyAppStorageBridgeExtension", "获取到的小程序ID为：" + localAppId + "，获取到的用户ID为：" + localUserId);
    return new Pair<>(localAppId, localUserId);
  }
  
  /**
   * Returns true when the request was answered with success or with a validation or limit error,
   * and false on a missing helper, a null query result or an SQLException. The callers shown
   * ignore the value.
   */
  private boolean setStorageItem(App paramApp, Page paramPage, JSONObject paramJSONObject, BridgeCallback paramBridgeCallback, Pair<String, String> paramIds)
  {
    if (paramJSONObject.containsKey("key"))
    {
      // A present key that is not a string is turned into a string by JSONUtils.getString, and
      // only an empty result is rejected.
      String localKey = JSONUtils.getString(paramJSONObject, "key", "");
      if (TextUtils.isEmpty(localKey))
      {
        JSONObject localJSONObject = new JSONObject();
        localJSONObject.put("success", Boolean.valueOf(false));
        localJSONObject.put("error", Integer.valueOf(2));
        localJSONObject.put("errorMessage", "必填参数为空");
        paramBridgeCallback.sendJSONResponse(localJSONObject);
        logStorageResult("", "setTinyLocalStorage", localKey, false, 2, "invalid param key");
        return true;
      }
      if (paramJSONObject.containsKey("data"))
      {
        String localData = JSONUtils.getString(paramJSONObject, "data", "");
        if (TextUtils.isEmpty(localData))
        {
          JSONObject localJSONObject = new JSONObject();
          localJSONObject.put("success", Boolean.valueOf(false));
          localJSONObject.put("error", Integer.valueOf(2));
          localJSONObject.put("errorMessage", "必填参数为空");
          paramBridgeCallback.sendJSONResponse(localJSONObject);
          logStorageResult("", "setTinyLocalStorage", localData, false, 2, "invalid param data");
          return true;
        }
        // Plugin callers pass their prefixed pair; tiny callers pass null, so the pair is resolved
        // here, after the key and data are known to be valid.
        Pair<String, String> localIds = paramIds != null ? paramIds : getAppUserId(paramApp, paramBridgeCallback, "setTinyLocalStorage", localKey);
        if (localIds == null) {
          return true;
        }
        // Limits are looked up under the first id, so plugin storage finds its config entry only
        // under the "ta_ext_pla_"-prefixed id.
        Pair<Integer, Integer> localSizeLimits = getSizeLimits(localIds.first);
        // Getting the helper and recording it happen outside the lock; only the row queries and
        // the counter updates below are serialized.
        EncryptOrmliteSqliteOpenHelper localEncryptOrmliteSqliteOpenHelper = SqliteOpenHelperManager.getInstance(MRAppUtil.getAppContext()).getSqliteOpenHelper(localIds.first, localIds.second);
        if (!storeHelper(localEncryptOrmliteSqliteOpenHelper, paramBridgeCallback)) {
          return false;
        }
        // Locking on the helper itself serializes the read, check, delete and write of rows and
        // the size counter among all workers holding the same helper instance.
        synchronized (localEncryptOrmliteSqliteOpenHelper)
        {
          if (autoCloseDBConnection.booleanValue()) {}
          // Only the data length is tested against the single-item limit, in characters against KB
          // times 1024. With the default 200 that is 204800, so data of 204801 characters is
          // refused with error 14 before any query runs.
          if (localData.length() > localSizeLimits.first.intValue() * 1024)
          {
            JSONObject localJSONObject = new JSONObject();
            localJSONObject.put("success", Boolean.valueOf(false));
            localJSONObject.put("error", Integer.valueOf(14));
            localJSONObject.put("errorMessage", "data长度超过200k");
            paramBridgeCallback.sendJSONResponse(localJSONObject);
            logStorageResult(localIds.first, "setTinyLocalStorage", localKey, false, 14, "param data length over 200k, length = " + localData.length());
            return true;
          }
          // Sizes are counted in characters of key plus value, and the old rows are measured the
          // same way, so the counter grows and shrinks in one unit. Example: key "k" with 9 data
          // characters gives 10.
          int localSize = localKey.length() + localData.length();
          try
          {
            Dao localDao = localEncryptOrmliteSqliteOpenHelper.getDao();
            PreparedQuery localPreparedQuery = localDao.queryBuilder().where().eq("key", localKey).prepare();
            List localList = localDao.query(localPreparedQuery);
            // A null list skips every branch and falls to the error-18 reply after the block.
            if (localList != null)
            {
              if (localList.size() == 1)
              {
                TinyAppCacheModel localTinyAppCacheModel = (TinyAppCacheModel)localList.get(0);
                // This old row's key and value lengths are what the counter gives back once the
                // row is replaced.
                int localOldSize = localTinyAppCacheModel.getKey().length() + localTinyAppCacheModel.getValue().length();
                // On the update path, the old row's key+value length localOldSize is replaced by the new
                // length localSize. Example with the default 10 MB total: current 10485700, old row 40
                // chars, new 120 chars gives 10485780. That is above 10485760, so the write is
                // refused and the old row stays.
                if (localEncryptOrmliteSqliteOpenHelper.getCurrentSize() - localOldSize + localSize > localSizeLimits.second.intValue() * 1024 * 1024)
                {
                  JSONObject localJSONObject = new JSONObject();
                  localJSONObject.put("success", Boolean.valueOf(false));
                  localJSONObject.put("error", Integer.valueOf(12));
                  localJSONObject.put("errorMessage", "数据库存储达到上限");
                  paramBridgeCallback.sendJSONResponse(localJSONObject);
                  logStorageResult(localIds.first, "setTinyLocalStorage", localKey, false, 12, "database reach max size,do not allow update");
                  return true;
                }
                // Old rows are deleted before the write so that createOrUpdate inserts a fresh row
                // and reports isCreated. The correction -localOldSize passed on is applied only after that
                // succeeds.
                localDao.delete(localList);
                saveModel(paramPage, paramApp, paramBridgeCallback, localKey, localData, localIds, localEncryptOrmliteSqliteOpenHelper, localSize, localDao, -localOldSize);
                return true;
              }
              if (localList.size() == 0)
              {
                // An insert is refused when it would reach the total exactly (>=), while the
                // update branches allow an exact fit. Example with the default 10485760: current
                // 10485700 and a new entry of 60 characters gives exactly 10485760, so the insert
                // is refused.
                if (localEncryptOrmliteSqliteOpenHelper.getCurrentSize() + localSize >= localSizeLimits.second.intValue() * 1024 * 1024)
                {
                  JSONObject localJSONObject = new JSONObject();
                  localJSONObject.put("success", Boolean.valueOf(false));
                  localJSONObject.put("error", Integer.valueOf(12));
                  localJSONObject.put("errorMessage", "数据库存储达到上限");
                  paramBridgeCallback.sendJSONResponse(localJSONObject);
                  logStorageResult(localIds.first, "setTinyLocalStorage", localKey, false, 12, "database reach max size,do not allow insert");
                  return true;
                }
                // A correction of 0 means the counter grows by the full size of the new entry.
                saveModel(paramPage, paramApp, paramBridgeCallback, localKey, localData, localIds, localEncryptOrmliteSqliteOpenHelper, localSize, localDao, 0);
                return true;
              }
              if (localList.size() <= 1) {
                return true;
              }
              // Several rows for one key: all of their sizes are given back before the limit
              // check, and then one fresh row replaces them. Example: two old rows of 30 and 50
              // and a new entry of 20 change the counter by -60.
              int localOldSize = 0;
              JSONObject localJSONObject = new JSONObject();
              for (TinyAppCacheModel localTinyAppCacheModel : (List<TinyAppCacheModel>)localList) {
                localOldSize += localTinyAppCacheModel.getKey().length() + localTinyAppCacheModel.getValue().length();
              }
              // This is the same test as the single-row update, written as its inverse, so an
              // exact fit is also allowed here.
              if (localEncryptOrmliteSqliteOpenHelper.getCurrentSize() - localOldSize + localSize <= localSizeLimits.second.intValue() * 1024 * 1024)
              {
                localDao.delete(localList);
                saveModel(paramPage, paramApp, paramBridgeCallback, localKey, localData, localIds, localEncryptOrmliteSqliteOpenHelper, localSize, localDao, -localOldSize);
                return true;
              }
              localJSONObject.put("success", Boolean.valueOf(false));
              localJSONObject.put("error", Integer.valueOf(12));
              localJSONObject.put("errorMessage", "数据库存储达到上限");
              paramBridgeCallback.sendJSONResponse(localJSONObject);
              logStorageResult(localIds.first, "setTinyLocalStorage", localKey, false, 12, "database reach max size,do not allow update");
              return true;
            }
            // Reached only when the query returned null; it is answered as a query failure, error
            // 18.
            JSONObject localJSONObject = new JSONObject();
            localJSONObject.put("success", Boolean.valueOf(false));
            localJSONObject.put("error", Integer.valueOf(18));
            localJSONObject.put("errorMessage", "查询时native异常");
            paramBridgeCallback.sendJSONResponse(localJSONObject);
            logStorageResult(localIds.first, "setTinyLocalStorage", localKey, false, 18, "query result returns null");
          }
          catch (SQLException localSQLException)
          {
            JSONObject localJSONObject = new JSONObject();
            localJSONObject.put("success", Boolean.valueOf(false));
            localJSONObject.put("error", Integer.valueOf(13));
            localJSONObject.put("errorMessage", "存储时native异常");
            paramBridgeCallback.sendJSONResponse(localJSONObject);
            logStorageError(localIds.first, "setTinyLocalStorage", localKey, 13, "exception ", localSQLException);
            return false;
          }
          return false;
        }
      }
      JSONObject localJSONObject = new JSONObject();
      localJSONObject.put("success", Boolean.valueOf(false));
      localJSONObject.put("error", Integer.valueOf(2));
      localJSONObject.put("errorMessage", "必填参数为空");
      paramBridgeCallback.sendJSONResponse(localJSONObject);
      logStorageResult("", "setTinyLocalStorage", "", false, 2, "invalid param data");
      return true;
    }
    JSONObject localJSONObject = new JSONObject();
    localJSONObject.put("success", Boolean.valueOf(false));
    localJSONObject.put("error", Integer.valueOf(2));
    localJSONObject.put("errorMessage", "必填参数为空");
    paramBridgeCallback.sendJSONResponse(localJSONObject);
    logStorageResult("", "setTinyLocalStorage", "", false, 2, "invalid param key");
    return true;
  }
  
  /**
   * paramSize is the new entry's size and paramSizeCorrection is the size removed before it: 0 on insert,
   * negative on update. The response is sent before the counter moves.
   */
  private void saveModel(Page paramPage, App paramApp, BridgeCallback paramBridgeCallback, String paramKey, String paramData, Pair<String, String> paramPair, EncryptOrmliteSqliteOpenHelper paramEncryptOrmliteSqliteOpenHelper, int paramSize, Dao<TinyAppCacheModel, Integer> paramDao, int paramSizeCorrection)
    throws SQLException
  {
    // A new model built only from key and data is handed to createOrUpdate; on the update paths
    // the old rows have already been deleted.
    TinyAppCacheModel localTinyAppCacheModel = new TinyAppCacheModel(paramKey, paramData);
    // The write counts only when createOrUpdate reports a created row; otherwise error 13 is sent
    // and the counter is left untouched.
    if (paramDao.createOrUpdate(localTinyAppCacheModel).isCreated())
    {
      JSONObject localJSONObject = new JSONObject();
      localJSONObject.put("success", Boolean.valueOf(true));
      localJSONObject.put("error", Integer.valueOf(0));
      paramBridgeCallback.sendJSONResponse(localJSONObject);
      logStorageResult(paramPair.first, "setTinyLocalStorage", paramKey, true, 0, "key = " + paramKey + " , data = " + paramData);
      // Example: replacing a 40-character row with a 120-character entry passes 120 + (-40), so
      // the counter grows by 80.
      paramEncryptOrmliteSqliteOpenHelper.updateCurrentSize(paramSize + paramSizeCorrection);
      // The push to remote debug runs only after a successful write and reads the table later on
      // the IO executor.
      sendStorageToRemoteDebug(paramPair, paramApp, paramPage);
      return;
    }
    JSONObject localJSONObject = new JSONObject();
    localJSONObject.put("success", Boolean.valueOf(false));
    localJSONObject.put("error", Integer.valueOf(13));
    localJSONObject.put("errorMessage", "存储时native异常");
    paramBridgeCallback.sendJSONResponse(localJSONObject);
    logStorageResult(paramPair.first, "setTinyLocalStorage", paramKey, false, 13, "key = " + paramKey + " , data = " + paramData + ", isCreate returns false");
  }
  
  /**
   * Same return rule as setStorageItem: true when answered normally or with a validation error or
   * a missing key, false on a missing helper, a null result or an exception.
   */
  private boolean getStorageItem(App paramApp, JSONObject paramJSONObject, BridgeCallback paramBridgeCallback, Pair<String, String> paramIds)
  {
    if (paramJSONObject.containsKey("key"))
    {
      String localKey = JSONUtils.getString(paramJSONObject, "key", "");
      if (TextUtils.isEmpty(localKey))
      {
        JSONObject localJSONObject = new JSONObject();
        localJSONObject.put("success", Boolean.valueOf(false));
        localJSONObject.put("error", Integer.valueOf(2));
        localJSONObject.put("errorMessage", "必填参数为空");
        paramBridgeCallback.sendJSONResponse(localJSONObject);
        logStorageResult("", "getTinyLocalStorage", localKey, false, 2, "invalid param key");
        return true;
      }
      Pair<String, String> localPair = paramIds != null ? paramIds : getAppUserId(paramApp, paramBridgeCallback, "getTinyLocalStorage", localKey);
      if (localPair == null) {
        return true;
      }
      boolean localIsAppFirstPage = false;
      // isAppFirstPage is read only when present and non-null, and otherwise stays false.
      if (paramJSONObject.containsKey("isAppFirstPage"))
      {
        Boolean localBoolean = paramJSONObject.getBoolean("isAppFirstPage");
        if (localBoolean != null) {
          localIsAppFirstPage = localBoolean.booleanValue();
        }
      }
      EncryptOrmliteSqliteOpenHelper localEncryptOrmliteSqliteOpenHelper = SqliteOpenHelperManager.getInstance(MRAppUtil.getAppContext()).getSqliteOpenHelper(localPair.first, localPair.second);
      if (!storeHelper(localEncryptOrmliteSqliteOpenHelper, paramBridgeCallback)) {
        return false;
      }
      // The lock makes the duplicate cleanup below act as one step against concurrent writers on
      // the same helper.
      synchronized (localEncryptOrmliteSqliteOpenHelper)
      {
        if (autoCloseDBConnection.booleanValue()) {}
        try
        {
          Dao localDao = localEncryptOrmliteSqliteOpenHelper.getDao();
          PreparedQuery localPreparedQuery = localDao.queryBuilder().where().eq("key", localKey).prepare();
          List localList = localDao.query(localPreparedQuery);
          if (localList != null)
          {
            // A missing key is an error here (11), while removeStorageItem treats it as success.
            if (localList.size() == 0)
            {
              JSONObject localJSONObject = new JSONObject();
              localJSONObject.put("success", Boolean.valueOf(false));
              localJSONObject.put("error", Integer.valueOf(11));
              localJSONObject.put("errorMessage", "查无此key");
              paramBridgeCallback.sendJSONResponse(localJSONObject);
              logStorageResult(localPair.first, "getTinyLocalStorage", localKey, false, 11, "there is no key");
              return true;
            }
            if (localList.size() > 1)
            {
              // keep the newest entry, drop the duplicates
              TinyAppCacheModel localTinyAppCacheModel = (TinyAppCacheModel)localList.remove(localList.size() - 1);
              int i = 0;
              for (TinyAppCacheModel localDuplicate : (List<TinyAppCacheModel>)localList) {
                i += localDuplicate.getKey().length() + localDuplicate.getValue().length();
              }
              localDao.delete(localList);
              JSONObject localJSONObject = new JSONObject();
              localJSONObject.put("success", Boolean.valueOf(true));
              localJSONObject.put("error", Integer.valueOf(0));
              localJSONObject.put("data", localTinyAppCacheModel.getValue());
              paramBridgeCallback.sendJSONResponse(localJSONObject);
              // The counter is lowered after the delete and the reply, by the summed sizes of the
              // deleted rows only; the kept row stays counted.
              localEncryptOrmliteSqliteOpenHelper.updateCurrentSize(-i);
              logStorageResult(localPair.first, "getTinyLocalStorage", localKey, true, 0, "get data success, duplicate key, return new result, delete others");
              return true;
            }
            TinyAppCacheModel localTinyAppCacheModel = (TinyAppCacheModel)localList.get(0);
            JSONObject localJSONObject = new JSONObject();
            localJSONObject.put("success", Boolean.valueOf(true));
            localJSONObject.put("error", Integer.valueOf(0));
            localJSONObject.put("data", localTinyAppCacheModel.getValue());
            paramBridgeCallback.sendJSONResponse(localJSONObject);
            logStorageResult(localPair.first, "getTinyLocalStorage", localKey, true, 0, "get data success");
            return true;
          }
          JSONObject localJSONObject = new JSONObject();
          localJSONObject.put("success", Boolean.valueOf(false));
          localJSONObject.put("error", Integer.valueOf(18));
          localJSONObject.put("errorMessage", "查询时native异常");
          paramBridgeCallback.sendJSONResponse(localJSONObject);
          logStorageResult(localPair.first, "getTinyLocalStorage", localKey, false, 18, "query result returns null");
        }
        catch (Exception localException)
        {
          JSONObject localJSONObject = new JSONObject();
          localJSONObject.put("success", Boolean.valueOf(false));
          localJSONObject.put("error", Integer.valueOf(18));
          localJSONObject.put("errorMessage", "查询时native异常");
          paramBridgeCallback.sendJSONResponse(localJSONObject);
          logStorageError(localPair.first, "getTinyLocalStorage", localKey, 18, "exception ", localException);
          return false;
        }
        return false;
      }
    }
    JSONObject localJSONObject = new JSONObject();
    localJSONObject.put("success", Boolean.valueOf(false));
    localJSONObject.put("error", Integer.valueOf(2));
    localJSONObject.put("errorMessage", "必填参数为空");
    paramBridgeCallback.sendJSONResponse(localJSONObject);
    logStorageResult("", "getTinyLocalStorage", "", false, 2, "invalid param key");
    return true;
  }
  
  /**
   * Removing a key that has no row succeeds with error 0. Returns false only on a missing helper,
   * a null query result or an exception.
   */
  private boolean removeStorageItem(App paramApp, Page paramPage, JSONObject paramJSONObject, BridgeCallback paramBridgeCallback, Pair<String, String> paramIds)
  {
    if (paramJSONObject.containsKey("key"))
    {
      String localKey = JSONUtils.getString(paramJSONObject, "key", "");
      if (TextUtils.isEmpty(localKey))
      {
        JSONObject localJSONObject = new JSONObject();
        localJSONObject.put("success", Boolean.valueOf(false));
        localJSONObject.put("error", Integer.valueOf(2));
        localJSONObject.put("errorMessage", "必填参数为空");
        paramBridgeCallback.sendJSONResponse(localJSONObject);
        logStorageResult("", "removeTinyLocalStorage", localKey, false, 2, "invalid param key");
        return true;
      }
      Pair<String, String> localPair = paramIds != null ? paramIds : getAppUserId(paramApp, paramBridgeCallback, "removeTinyLocalStorage", localKey);
      if (localPair == null) {
        return true;
      }
      EncryptOrmliteSqliteOpenHelper localEncryptOrmliteSqliteOpenHelper = SqliteOpenHelperManager.getInstance(MRAppUtil.getAppContext()).getSqliteOpenHelper(localPair.first, localPair.second);
      if (!storeHelper(localEncryptOrmliteSqliteOpenHelper, paramBridgeCallback)) {
        return false;
      }
      synchronized (localEncryptOrmliteSqliteOpenHelper)
      {
        if (autoCloseDBConnection.booleanValue()) {}
        try
        {
          Dao localDao = localEncryptOrmliteSqliteOpenHelper.getDao();
          PreparedQuery localPreparedQuery = localDao.queryBuilder().where().eq("key", localKey).prepare();
          List localList = localDao.query(localPreparedQuery);
          if (localList != null)
          {
            if (localList.size() == 0)
            {
              JSONObject localJSONObject = new JSONObject();
              localJSONObject.put("success", Boolean.valueOf(true));
              localJSONObject.put("error", Integer.valueOf(0));
              paramBridgeCallback.sendJSONResponse(localJSONObject);
              logStorageResult(localPair.first, "removeTinyLocalStorage", localKey, true, 0, "remove success");
              return true;
            }
            // Duplicate rows are all deleted and the counter drops by their combined size. This
            // branch replies and logs, but does not call sendStorageToRemoteDebug.
            if (localList.size() > 1)
            {
              int i = 0;
              for (TinyAppCacheModel localTinyAppCacheModel : (List<TinyAppCacheModel>)localList) {
                i += localTinyAppCacheModel.getKey().length() + localTinyAppCacheModel.getValue().length();
              }
              localDao.delete(localList);
              JSONObject localJSONObject = new JSONObject();
              localJSONObject.put("success", Boolean.valueOf(true));
              localJSONObject.put("error", Integer.valueOf(0));
              paramBridgeCallback.sendJSONResponse(localJSONObject);
              localEncryptOrmliteSqliteOpenHelper.updateCurrentSize(-i);
              logStorageResult(localPair.first, "removeTinyLocalStorage", localKey, true, 0, "remove success");
              return true;
            }
            TinyAppCacheModel localTinyAppCacheModel = (TinyAppCacheModel)localList.get(0);
            // Example: a row with key "ab" and a 10-character value lowers the counter by 12.
            int i = localTinyAppCacheModel.getKey().length() + localTinyAppCacheModel.getValue().length();
            // The single row is deleted as an object, while the duplicate branch deletes the whole
            // list.
            localDao.delete(localTinyAppCacheModel);
            JSONObject localJSONObject = new JSONObject();
            localJSONObject.put("success", Boolean.valueOf(true));
            localJSONObject.put("error", Integer.valueOf(0));
            paramBridgeCallback.sendJSONResponse(localJSONObject);
            localEncryptOrmliteSqliteOpenHelper.updateCurrentSize(-i);
            sendStorageToRemoteDebug(localPair, paramApp, paramPage);
            logStorageResult(localPair.first, "removeTinyLocalStorage", localKey, true, 0, "remove success");
            return true;
          }
          JSONObject localJSONObject = new JSONObject();
          localJSONObject.put("success", Boolean.valueOf(false));
          localJSONObject.put("error", Integer.valueOf(18));
          localJSONObject.put("errorMessage", "查询时native异常");
          paramBridgeCallback.sendJSONResponse(localJSONObject);
          logStorageResult(localPair.first, "removeTinyLocalStorage", localKey, false, 18, "query result returns null");
        }
        catch (Exception localException)
        {
          // Failures while removing use error 15, where the other workers use 13, 16, 17 or 18.
          JSONObject localJSONObject = new JSONObject();
          localJSONObject.put("success", Boolean.valueOf(false));
          localJSONObject.put("error", Integer.valueOf(15));
          localJSONObject.put("errorMessage", "删除时native异常");
          paramBridgeCallback.sendJSONResponse(localJSONObject);
          logStorageError(localPair.first, "removeTinyLocalStorage", localKey, 15, "exception ", localException);
          return false;
        }
        return false;
      }
    }
    JSONObject localJSONObject = new JSONObject();
    localJSONObject.put("success", Boolean.valueOf(false));
    localJSONObject.put("error", Integer.valueOf(2));
    localJSONObject.put("errorMessage", "必填参数为空");
    paramBridgeCallback.sendJSONResponse(localJSONObject);
    logStorageResult("", "removeTinyLocalStorage", "", false, 2, "invalid param key");
    return true;
  }
  
  /**
   * A non-null paramIds (plugin) skips getAppUserId; a null pair means the error was already sent,
   * and true is returned.
   */
  private boolean clearStorage(App paramApp, Page paramPage, BridgeCallback paramBridgeCallback, Pair<String, String> paramIds)
  {
    Pair<String, String> localPair = paramIds != null ? paramIds : getAppUserId(paramApp, paramBridgeCallback, "clearTinyLocalStorage", "");
    if (localPair == null) {
      return true;
    }
    EncryptOrmliteSqliteOpenHelper localEncryptOrmliteSqliteOpenHelper = SqliteOpenHelperManager.getInstance(MRAppUtil.getAppContext()).getSqliteOpenHelper(localPair.first, localPair.second);
    if (!storeHelper(localEncryptOrmliteSqliteOpenHelper, paramBridgeCallback)) {
      return false;
    }
    synchronized (localEncryptOrmliteSqliteOpenHelper)
    {
      if (autoCloseDBConnection.booleanValue()) {}
      try
      {
        Dao localDao = localEncryptOrmliteSqliteOpenHelper.getDao();
        // Every row is fetched and deleted, and then the table is queried a second time; any rows
        // still found are deleted again before the success reply.
        List localList = localDao.queryForAll();
        localDao.delete(localList);
        List localRemaining = localDao.queryForAll();
        if (localRemaining != null)
        {
          if (localRemaining.size() > 0)
          {
            localDao.delete(localRemaining);
            JSONObject localJSONObject = new JSONObject();
            localJSONObject.put("success", Boolean.valueOf(true));
            localJSONObject.put("error", Integer.valueOf(0));
            paramBridgeCallback.sendJSONResponse(localJSONObject);
          }
          else
          {
            JSONObject localJSONObject = new JSONObject();
            localJSONObject.put("success", Boolean.valueOf(true));
            localJSONObject.put("error", Integer.valueOf(0));
            paramBridgeCallback.sendJSONResponse(localJSONObject);
          }
          logStorageResult(localPair.first, "clearTinyLocalStorage", "", true, 0, "clear success");
        }
        // The debug push is queued even when the second query returned null, because it sits
        // outside that check.
        sendStorageToRemoteDebug(localPair, paramApp, paramPage);
      }
      catch (Exception localException)
      {
        JSONObject localJSONObject = new JSONObject();
        localJSONObject.put("success", Boolean.valueOf(false));
        localJSONObject.put("error", Integer.valueOf(16));
        localJSONObject.put("errorMessage", "清除失败");
        paramBridgeCallback.sendJSONResponse(localJSONObject);
        logStorageError(localPair.first, "clearTinyLocalStorage", "", 16, "exception ", localException);
        RVLogger.e("TinyAppStorageBridgeExtension", "clearTinyLocalStorage exception ", localException);
        return false;
      }
      return true;
    }
  }
  
  /**
   * Same pair resolution as clearStorage. The limits come from getSizeLimits under the first id,
   * so a plugin pair reads its own config entry.
   */
  private boolean getStorageInfo(App paramApp, BridgeCallback paramBridgeCallback, Pair<String, String> paramIds)
  {
    Pair<String, String> localPair = paramIds != null ? paramIds : getAppUserId(paramApp, paramBridgeCallback, "getTinyLocalStorageInfo", "");
    if (localPair == null) {
      return true;
    }
    Pair<Integer, Integer> localSizeLimits = getSizeLimits(localPair.first);
    EncryptOrmliteSqliteOpenHelper localEncryptOrmliteSqliteOpenHelper = SqliteOpenHelperManager.getInstance(MRAppUtil.getAppContext()).getSqliteOpenHelper(localPair.first, localPair.second);
    if (!storeHelper(localEncryptOrmliteSqliteOpenHelper, paramBridgeCallback)) {
      return false;
    }
    synchronized (localEncryptOrmliteSqliteOpenHelper)
    {
      if (autoCloseDBConnection.booleanValue()) {}
      try
      {
        List<TinyAppCacheModel> localList = localEncryptOrmliteSqliteOpenHelper.getDao().queryForAll();
        List<String> localKeys = new ArrayList<>();
        int i = 0;
        while (i < localList.size())
        {
          TinyAppCacheModel localTinyAppCacheModel = localList.get(i);
          // The row whose key equals the helper's getCurrentSizeKey is left out, so that internal
          // entry is never listed as a user key.
          if (!localTinyAppCacheModel.getKey().equals(localEncryptOrmliteSqliteOpenHelper.getCurrentSizeKey())) {
            localKeys.add(localTinyAppCacheModel.getKey());
          }
          i += 1;
        }
        String[] arrayOfString = localKeys.toArray(new String[localKeys.size()]);
        float localCurrentSize = localEncryptOrmliteSqliteOpenHelper.getCurrentSize();
        // The counter is reported in KB rounded to two decimals. Example: 1536 characters gives
        // 1536/1024 = 1.5; 1000 gives 0.9765… × 100 = 97.65…, rounded to 98, so 0.98.
        float localCurrentSizeKb = Math.round(localCurrentSize / 1024.0F * 100.0F) / 100.0F;
        JSONObject localJSONObject = new JSONObject();
        localJSONObject.put("success", Boolean.valueOf(true));
        localJSONObject.put("error", Integer.valueOf(0));
        localJSONObject.put("keys", arrayOfString);
        // A counter value of -1 leaves "currentSize" out of the reply.
        if (localCurrentSize != -1.0F) {
          localJSONObject.put("currentSize", Float.valueOf(localCurrentSizeKb));
        }
        // The total limit is converted from MB to KB: 10 × 1024 × 1024 / 1024 = 10240.
        localJSONObject.put("limitSize", Integer.valueOf(localSizeLimits.second.intValue() * 1024 * 1024 / 1024));
        paramBridgeCallback.sendJSONResponse(localJSONObject);
        logStorageResult(localPair.first, "getTinyLocalStorageInfo", "", true, 0, "all keys = " + Arrays.toString(arrayOfString) + ", current size = " + localCurrentSizeKb + "kb, limit size = " + (localSizeLimits.second.intValue() * 1024 * 1024 / 1024) + "kb");
      }
      catch (Exception localException)
      {
        JSONObject localJSONObject = new JSONObject();
        localJSONObject.put("success", Boolean.valueOf(false));
        localJSONObject.put("error", Integer.valueOf(17));
        localJSONObject.put("errorMessage", "获取信息失败");
        paramBridgeCallback.sendJSONResponse(localJSONObject);
        logStorageError(localPair.first, "getTinyLocalStorageInfo", "", 17, "exception ", localException);
        return false;
      }
      return true;
    }
  }
  
  /**
   * Returns -1 when either id is empty, and -2 when the lookup or the size read throws, which
   * includes a null helper. Otherwise it returns the helper's own counter.
   */
  public static int getCurrentStorageSize(String paramAppId, String paramUserId)
  {
    if ((TextUtils.isEmpty(paramAppId)) || (TextUtils.isEmpty(paramUserId))) {
      return -1;
    }
    try
    {
      return SqliteOpenHelperManager.getInstance(MRAppUtil.getAppContext()).getSqliteOpenHelper(paramAppId, paramUserId).getCurrentSize();
    }
    catch (Throwable localThrowable)
    {
      RVLogger.e("TinyAppStorageBridgeExtension", "getCurrentStorageSize throws exception ", localThrowable);
    }
    return -2;
  }
  
  private static void logStorageResult(String paramAppId, String paramMethod, String paramKey, boolean paramSuccess, int paramError, String paramErrorMessage)
  {
    RVLogger.d("TinyAppStorageBridgeExtension", "appId = " + paramAppId + ", method = " + paramMethod + ", key = " + paramKey + ", success = " + paramSuccess + ", error = " + paramError + ", errorMessage = " + paramErrorMessage);
  }
  
  private static void logStorageError(String paramAppId, String paramMethod, String paramKey, int paramError, String paramErrorMessage, Exception paramException)
  {
    RVLogger.e("TinyAppStorageBridgeExtension", "appId = " + paramAppId + ", method = " + paramMethod + ", key = " + paramKey + ", success = false, error = " + paramError + ", errorMessage = " + paramErrorMessage, paramException);
  }
  
  /**
   * Returns true when tinySource equals "miniservice" or was read as such earlier for this App; a
   * null App yields false.
   */
  private boolean isMiniService(App paramApp)
  {
    // A null App is never a mini service, and the bundle is not touched in that case.
    if (paramApp == null) {
      return false;
    }
    Bundle localBundle = paramApp.getStartParams();
    String localTinySource = BundleUtils.getString(localBundle, "tinySource");
    // Only one App is remembered; a later App whose tinySource reads "miniservice" replaces the
    // earlier one.
    if ("miniservice".equals(localTinySource)) {
      miniServiceApp = paramApp;
    }
    // Removing the key makes later calls for the same App rely on miniServiceApp, because the
    // bundle no longer says "miniservice".
    if ((removeTinyAppSource.booleanValue()) && (localBundle != null)) {
      localBundle.remove("tinySource");
    }
    return paramApp == miniServiceApp;
  }
  
  /**
   * Does nothing unless the start params carry nbsource "debug" or "inspect". The work is queued
   * on the IO executor, so the storage is read when the task runs, not when the caller made its
   * change.
   */
  private void sendStorageToRemoteDebug(final Pair<String, String> paramPair, final App paramApp, final Page paramPage)
  {
    if (paramApp != null)
    {
      String localNbSource = BundleUtils.getString(paramApp.getStartParams(), "nbsource");
      if (("debug".equals(localNbSource)) || ("inspect".equals(localNbSource)))
      {
        Runnable localRunnable = new Runnable()
        {
          public void run()
          {
            // The checks are repeated inside the task because callers such as
            // sendTinyLocalStorageToIDE may pass a null pair.
            if ((paramApp != null) && (paramPair != null) && (!TextUtils.isEmpty(paramPair.first)) && (!TextUtils.isEmpty(paramPair.second)))
            {
              EncryptOrmliteSqliteOpenHelper localEncryptOrmliteSqliteOpenHelper = SqliteOpenHelperManager.getInstance(MRAppUtil.getAppContext()).getSqliteOpenHelper(paramPair.first, paramPair.second);
              // A null callback makes storeHelper fail silently when no helper exists.
              if (TinyAppStorageBridgeExtension.this.storeHelper(localEncryptOrmliteSqliteOpenHelper, null))
              {
                if (autoCloseDBConnection.booleanValue()) {}
                try
                {
                  JSONObject localData = new JSONObject();
                  List<TinyAppCacheModel> localList = localEncryptOrmliteSqliteOpenHelper.getDao().queryForAll();
                  // All rows except the internal size entry are collected into one JSON object of
                  // key to value; this read takes no lock on the helper.
                  for (int i = 0; i < localList.size(); i++)
                  {
                    TinyAppCacheModel localTinyAppCacheModel = localList.get(i);
                    if (!localTinyAppCacheModel.getKey().equals(localEncryptOrmliteSqliteOpenHelper.getCurrentSizeKey())) {
                      localData.put(localTinyAppCacheModel.getKey(), localTinyAppCacheModel.getValue());
                    }
                  }
                  JSONObject localMessage = new JSONObject();
                  localMessage.put("data", localData);
                  BundleUtils.getString(paramApp.getStartParams(), "appId");
                  // The message is built either way, but it is sent only while a remote debug
                  // connection or a debug panel exists for the page.
                  if (TinyAppStorageBridgeExtension.isRemoteDebugActive(paramPage)) {
                    RemoteDebugUtils.sendMessageToRemoteDebugOrVConsole(paramPage, "tinyAppRemoteDebug_storage", localMessage.toJSONString());
                  }
                }
                catch (Exception localException)
                {
                  RVLogger.d("TinyAppStorageBridgeExtension", "sendStorageMsgToRemoteDebug exception " + localException);
                }
              }
            }
          }
        };
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IO).execute(localRunnable);
      }
    }
  }
  
  /**
   * True if either check on the page succeeds.
   */
  private static boolean isRemoteDebugActive(Page paramPage)
  {
    return RemoteDebugUtils.isRemoteDebugConnected(paramPage) || RemoteDebugUtils.isDebugPanelExists(paramPage);
  }
  
  public String getAntKVStorageSourceName(App paramApp, Page paramPage, JSONObject paramJSONObject)
  {
    String localAppId = getAppId(paramApp);
    String localUserId = getUserId();
    // The app id and the user id are concatenated with no separator before hashing, so the name
    // changes whenever either id changes.
    return MD5Util.getMD5String(localAppId + localUserId);
  }
  
  @Override
  public void onAppStart(App paramApp)
  {
    // getAppId runs isMiniService, so this call can record the App as a mini service and strip
    // "tinySource" before any action sees it.
    String localAppId = getAppId(paramApp);
    // The decision is made once per app start, from the app id resolved at that moment.
    useAntKV = ConfigCenter.useAntKVConfig(localAppId);
    RVLogger.d("TinyAppStorageBridgeExtension", "AntKV status = " + useAntKV);
  }
  
  @Override
  public void onFinalized()
  {
    RVLogger.d("TinyAppStorageBridgeExtension", "tinyapp enter onFinalized");
    // With AntKV in use nothing is closed here; otherwise every helper recorded by storeHelper is
    // closed on the IO executor.
    if (!useAntKV)
    {
      RVLogger.d("TinyAppStorageBridgeExtension", "tinyapp will close enableAutoCloseDB = true");
      final EncryptOrmliteSqliteOpenHelper localEncryptOrmliteSqliteOpenHelper = sqliteHelper;
      if (delayCloseDBConnection.booleanValue())
      {
        // The delay runs on the looper of the thread that calls onFinalized; when delayCloseDBTime
        // passes, the close itself still goes to the IO executor.
        Handler localHandler = new Handler(Looper.myLooper());
        Runnable localCloseTask = new Runnable()
        {
          public void run()
          {
            ExecutorUtils.execute(ExecutorType.IO, new Runnable()
            {
              public void run()
              {
                // sqliteHelper is read when the task runs, not when onFinalized was called, so it
                // closes every helper stored by then.
                if (sqliteHelper != null)
                {
                  closeHelpers();
                  RVLogger.d("TinyAppStorageBridgeExtension", "delay tinyapp did close enableDelayCLoseDB = true，delayTime = " + delayCloseDBTime);
                }
              }
            });
          }
        };
        localHandler.postDelayed(localCloseTask, delayCloseDBTime);
        return;
      }
      ExecutorUtils.execute(ExecutorType.IO, new Runnable()
      {
        public void run()
        {
          // If no helper was ever recorded, sqliteHelper is still null and nothing is closed.
          if (sqliteHelper != null)
          {
            closeHelpers();
            RVLogger.d("TinyAppStorageBridgeExtension", "tinyapp did close enableDelayCLoseDB = false");
          }
        }
      });
    }
  }
  
  private void closeHelpers()
  {
    // Iterating the concurrent set lets this loop run while another thread adds a helper; the set
    // is not emptied afterward.
    for (EncryptOrmliteSqliteOpenHelper localHelper : openedHelpers) {
      localHelper.close();
    }
  }
  
  @Override
  public void onInitialized()
  {
    // The values are applied before any action or onAppStart reads them; until then the field
    // defaults stand.
    removeTinyAppSource = ConfigCenter.shouldRemoveTinyAppSource();
    autoCloseDBConnection = ConfigCenter.enableAutoCloseDBConnection();
    delayCloseDBConnection = ConfigCenter.enableDelayCloseDBConnection();
    delayCloseDBTime = ConfigCenter.getDelayCloseDBTime();
    enableEncryptString = ConfigCenter.enableEncryptString();
    RVLogger.d("TinyAppStorageBridgeExtension", "AntKV enableEncrypt status = " + enableEncryptString);
    // getSizeLimits reads storageSizeConfig, so the limits in force come from whatever this parse
    // produced.
    loadStorageSizeConfig();
  }
  
  // Opens the app's database once in the background; the flag is reset when that fails.
  private void startDataMigration(App paramApp)
  {
    // The flag is set before the task is queued, so later actions skip this even while the first
    // run is still going.
    if (!dataMigrationStarted)
    {
      dataMigrationStarted = true;
      final String localUserId = getUserId();
      final String localAppId = getAppId(paramApp);
      ExecutorUtils.execute(ExecutorType.IO, new Runnable()
      {
        public void run()
        {
          SystemClock.elapsedRealtime();
          // The pair is the plain app id and the user id, the same one getAppUserId would build; a
          // null helper ends the run without clearing the flag.
          EncryptOrmliteSqliteOpenHelper localEncryptOrmliteSqliteOpenHelper = SqliteOpenHelperManager.getInstance(MRAppUtil.getAppContext()).getSqliteOpenHelper(localAppId, localUserId);
          if (localEncryptOrmliteSqliteOpenHelper == null)
          {
            RVLogger.d("TinyAppStorageBridgeExtension", "doing data migration ，helper is null");
            return;
          }
          RVLogger.d("TinyAppStorageBridgeExtension", "doing data migration start");
          try
          {
            // The query runs under the same helper lock as the workers and its rows are discarded.
            synchronized (localEncryptOrmliteSqliteOpenHelper)
            {
              localEncryptOrmliteSqliteOpenHelper.getDao().queryForAll();
            }
          }
          catch (Exception localException)
          {
            // Clearing the flag lets the next tiny action try again.
            dataMigrationStarted = false;
            if (localException instanceof SQLException)
            {
              RVLogger.d("TinyAppStorageBridgeExtension", "data migration，query all data failed, e = " + localException.getMessage());
              return;
            }
            RVLogger.d("TinyAppStorageBridgeExtension", "data migration，AntKV operation falied，e = " + localException.getMessage());
          }
          RVLogger.d("TinyAppStorageBridgeExtension", "doing data migration end");
        }
      });
    }
  }
  
  private void loadStorageSizeConfig()
  {
    // A null parse result leaves storageSizeConfig unchanged, so an earlier value, or null, stays
    // in place.
    JSONObject localJSONObject = JSON.parseObject(ConfigCenter.getStorageSizeConfig());
    if (localJSONObject != null) {
      storageSizeConfig = localJSONObject;
    }
  }
  
  // Returns (single item limit in KB, total limit in MB) for the given app.
  private Pair<Integer, Integer> getSizeLimits(String paramAppId)
  {
    // Defaults are 200 KB per item and 10 MB in total, both with no config and for apps missing
    // from it.
    if (storageSizeConfig == null) {
      return new Pair(Integer.valueOf(200), Integer.valueOf(10));
    }
    if (storageSizeConfig.get(paramAppId) == null) {
      return new Pair(Integer.valueOf(200), Integer.valueOf(10));
    }
    // Each limit falls back to its default on its own when it is missing or 0. Example: {"single":
    // 50} gives (50, 10), and {"total": 0} gives (200, 10).
    JSONObject localJSONObject = (JSONObject)storageSizeConfig.get(paramAppId);
    Integer localInteger2 = localJSONObject.getInteger("single");
    Integer localInteger1 = localInteger2;
    if ((localInteger2 == null) || (localInteger2.intValue() == 0)) {
      localInteger1 = Integer.valueOf(200);
    }
    Integer localInteger3 = localJSONObject.getInteger("total");
    localInteger2 = localInteger3;
    if ((localInteger3 == null) || (localInteger3.intValue() == 0)) {
      localInteger2 = Integer.valueOf(10);
    }
    return new Pair(localInteger1, localInteger2);
  }
}
