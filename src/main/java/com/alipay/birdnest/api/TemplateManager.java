/*
 * Downloads template definitions through the engine's transport, decides for each one whether to
 * save the remote copy, and reports the outcome both as a status map and through tracer logs.
 * downloadTemplate parses each returned JSON string with getTemplateItem and weighs it against the
 * local copy using whetherNeedUpdate and needRollback, which both rest on compareVersion.
 * downloadTemplateCheckOverTime wraps it in a bounded background wait and records failed or
 * deferred ids in downloadList, which is shared across threads.
 */
package com.alipay.birdnest.api;

import android.content.res.Resources;
import android.os.ConditionVariable;
import android.text.TextUtils;

import com.alipay.android.app.template.LogCatLog;
import com.alipay.android.app.template.Template;
import com.alipay.android.app.template.Tracker;
import com.alipay.birdnest.util.FBLogger;
import com.alipay.birdnest.util.NetworkUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-wallet-templatemanager")
public class TemplateManager
{
  public static final String DOWNLOAD_TYPE_SYNC_FETCH = "download_for_sync_fetch";
  private static final String TAG = "TemplateManager";
  /**
   * Maps a template id to its bird params for downloads that failed or were skipped on network
   * type 1. An entry is removed before a retry and put back only if the retry fails again.
   */
  public final ConcurrentHashMap<String, String> downloadList = new ConcurrentHashMap<String, String>();

  /**
   * Returns a status per template id; a null or empty names map gives an empty result without
   * calling the transport. Keys of names are template ids, and values are JSON bird params whose
   * time field feeds only the failure logs.
   */
  public Map<String, BirdNestEngine.TemplateStatus> downloadTemplate(BirdNestEngine engine, Map<String, String> names, Map<String, BirdNestEngine.TemplateStatus> status, Resources resources, Map<String, Object> extParams)
  {
    Map<String, BirdNestEngine.TemplateStatus> statusMap = new HashMap<String, BirdNestEngine.TemplateStatus>();
    if ((names == null) || (names.isEmpty()))
      return statusMap;
    // Only the presence of the key matters; its value is never read, and it only switches the log
    // keys.
    boolean isSyncFetch = (extParams != null) && (extParams.containsKey(DOWNLOAD_TYPE_SYNC_FETCH));
    long start = System.currentTimeMillis();
    try
    {
      // Any throwable from here on, including one from the transport, lands in the catch below,
      // which marks as FAIL each requested id not yet in statusMap.
      List<String> templateList = engine.getConfig().getTransport().fetchTemplates(names);
      String suffix = "";
      if ((templateList == null) || (templateList.size() <= 0))
      {
        // nothing came back: every requested template counts as failed
        for (Map.Entry<String, String> tpl : names.entrySet())
        {
          suffix = "";
          statusMap.put(tpl.getKey(), BirdNestEngine.TemplateStatus.FAIL);
          String tplId = tpl.getKey();
          Template localTemplate = getLocalTemplateWithRes(engine, tplId, resources);
          // The suffix joins publishVersion and time with no separator, so publishVersion 2 and
          // time 100 give -2100.
          if (localTemplate != null)
            suffix = suffix + "-" + localTemplate.publishVersion + localTemplate.time;
          Tracker.quickpayLog(engine.getBatchLogTracer(), status, tplId + suffix, start, "F");
          String exceptionKey;
          if (isSyncFetch)
            exceptionKey = "fb_download_tpl_failed_sync_fetch";
          else
            exceptionKey = "fb_download_tpl_failed";
          Map<String, String> params = new HashMap<String, String>();
          params.put("tplId", tplId);
          try
          {
            String birdParams = tpl.getValue();
            params.put("time", new JSONObject(birdParams).getString("time"));
          }
          catch (Throwable t)
          {
            // A value that is missing, not JSON or has no time field still logs the failure, with
            // an empty time.
            params.put("time", "");
          }
          Tracker.exceptionPoint(engine.getBatchLogTracer(), exceptionKey, params);
        }
        return statusMap;
      }
      for (int i = 0; i < templateList.size(); i++)
      {
        suffix = "";
        // Entries that are null or not JSON are skipped. Results are keyed by the tplId the server
        // sent, so a requested id can end up with no status at all.
        Template item = getTemplateItem(templateList.get(i));
        if (item == null)
          continue;
        Template localTemplate = getLocalTemplateWithRes(engine, item.tplId, resources);
        if ((localTemplate != null) && (item != null))
        {
          suffix = suffix + "-" + localTemplate.publishVersion + localTemplate.time;
          suffix = suffix + "-" + item.publishVersion + item.time;
        }
        else if (item != null)
        {
          suffix = suffix + "-" + item.publishVersion + item.time;
        }
        boolean updated = whetherNeedUpdate(item, localTemplate);
        if (!updated)
        {
          // the remote template may ask to replace the local one by rolling back
          Template remote = needRollback(item, localTemplate);
          // A rollback saves the remote copy, yet because updated is false and a local copy
          // exists, the id is still reported as EXIST below.
          if ((remote != null) && (!TextUtils.isEmpty(remote.data)))
          {
            engine.saveTemplate(remote);
            Map<String, String> extra = new HashMap<String, String>();
            extra.put("remote_tplVersion", remote.tplVersion);
            extra.put("remote_time", remote.time);
            extra.put("local_tplVersion", localTemplate == null ? null : localTemplate.tplVersion);
            extra.put("local_time", localTemplate == null ? null : localTemplate.time);
            engine.getBatchLogTracer().trace(2, 4, "rollback_uc_02", item.tplId, item.tag, null, null, extra, null);
          }
        }
        boolean noLocalTemplate = localTemplate == null;
        // With no local copy, the item is saved even when whetherNeedUpdate returned false, for
        // example for an incompatible tplVersion, and a successful save gives ADD. A save that
        // throws gives FAIL.
        if ((!updated) && (!noLocalTemplate))
        {
          statusMap.put(item.tplId, BirdNestEngine.TemplateStatus.EXIST);
        }
        else
        {
          boolean saveSuccess = false;
          try
          {
            engine.saveTemplate(item);
            saveSuccess = true;
          }
          catch (Throwable ignored)
          {
          }
          BirdNestEngine.TemplateStatus templateStatus = BirdNestEngine.TemplateStatus.FAIL;
          if ((updated) && (saveSuccess))
          {
            templateStatus = BirdNestEngine.TemplateStatus.UPDATE;
            reportDownloadSuccess(engine.getBatchLogTracer(), item.tplId, item.time, isSyncFetch);
          }
          else if ((noLocalTemplate) && (saveSuccess))
          {
            templateStatus = BirdNestEngine.TemplateStatus.ADD;
            reportDownloadSuccess(engine.getBatchLogTracer(), item.tplId, item.time, isSyncFetch);
          }
          statusMap.put(item.tplId, templateStatus);
        }
        // Every parsed item is logged with T here, whatever status it received.
        Tracker.quickpayLog(engine.getBatchLogTracer(), status, item.tplId + suffix, start, "T");
      }
      return statusMap;
    }
    catch (Throwable e)
    {
      String exceptionKey;
      if (isSyncFetch)
        exceptionKey = "fb_download_tpl_failed_sync_fetch";
      else
        exceptionKey = "fb_download_tpl_failed";
      for (Map.Entry<String, String> tpl : names.entrySet())
      {
        if (!statusMap.containsKey(tpl.getKey()))
          statusMap.put(tpl.getKey(), BirdNestEngine.TemplateStatus.FAIL);
        if (tpl.getKey().startsWith("QUICKPAY"))
        {
          Tracker.buildLog(engine.getBatchLogTracer(), e, tpl.getKey(), "", "", "");
          Tracker.quickpayLog(engine.getBatchLogTracer(), status, tpl.getKey(), start, "F");
        }
        String tplId = tpl.getKey();
        Map<String, String> params = new HashMap<String, String>();
        params.put("tplId", tplId);
        try
        {
          String birdParams = tpl.getValue();
          params.put("time", new JSONObject(birdParams).getString("time"));
        }
        catch (Throwable t)
        {
          params.put("time", "");
        }
        Tracker.exceptionPoint(engine.getBatchLogTracer(), exceptionKey, params);
      }
    }
    return statusMap;
  }

  /**
   * Returns whatever statuses are ready, possibly none. If tid was not ADD in status and the
   * network type is 1, nothing is downloaded and tid is queued in downloadList; otherwise the
   * download runs on the engine executor. If tid was ADD, the download runs on the calling thread,
   * and any result other than FAIL, including no result, is followed by engine.getTemplate for
   * tid.
   */
  public Map<String, BirdNestEngine.TemplateStatus> downloadTemplateCheckOverTime(final BirdNestEngine engine, final String tid, final Map<String, BirdNestEngine.TemplateStatus> status, final Map<String, String> names, final Resources resources, final String birdParams)
  {
    final Map<String, BirdNestEngine.TemplateStatus> statusMap = new ConcurrentHashMap<String, BirdNestEngine.TemplateStatus>();
    if (status.get(tid) != BirdNestEngine.TemplateStatus.ADD)
    {
      if (NetworkUtils.getNetworkType(engine.getConfig().getApplicationCtx()) != 1)
      {
        // download in the background, waiting at most three seconds for it
        final ConditionVariable completed = new ConditionVariable();
        engine.getExecutorService().execute(new Runnable()
        {
          public void run()
          {
            try
            {
              // tid leaves the list before the attempt and returns only on FAIL, so a success or a
              // missing status drops it.
              TemplateManager.this.downloadList.remove(tid);
              statusMap.putAll(TemplateManager.this.downloadTemplate(engine, names, status, resources, null));
              if (statusMap.get(tid) == BirdNestEngine.TemplateStatus.FAIL)
                TemplateManager.this.downloadList.put(tid, birdParams);
            }
            finally
            {
              // Opening the condition in finally lets the waiting caller continue even if the
              // download throws.
              completed.open();
            }
          }
        });
        // On timeout the method returns while the task keeps running, and the task may still write
        // into statusMap and downloadList afterwards; statusMap is a ConcurrentHashMap, which
        // suits those late writes.
        completed.block(3000L);
      }
      else
      {
        this.downloadList.put(tid, birdParams);
      }
    }
    else
    {
      statusMap.putAll(downloadTemplate(engine, names, status, resources, null));
      if (statusMap.get(tid) != BirdNestEngine.TemplateStatus.FAIL)
        engine.getTemplate(tid, resources);
      else
        this.downloadList.put(tid, birdParams);
    }
    return statusMap;
  }

  /**
   * Builds the bird params JSON by concatenation, so values go in unescaped and a null field
   * becomes the text null. uid is added only when non-empty, and needGray is always Y. For
   * example, tplId A with tplVersion 5.1.0 starts the result as {"tplId":"A","tplVersion":"5.1.0",
   * and the result ends with "needGray":"Y"}.
   */
  public String createBirdParamsFromTemplate(Template tpl)
  {
    StringBuilder params = new StringBuilder();
    params.append("{");
    params.append("\"tplId\":\"").append(tpl.tplId).append("\",");
    params.append("\"tplVersion\":\"").append(tpl.tplVersion).append("\",");
    params.append("\"publishVersion\":\"").append(tpl.publishVersion).append("\",");
    params.append("\"time\":\"").append(tpl.time).append("\",");
    params.append("\"platform\":\"android\"");
    if (!TextUtils.isEmpty(tpl.uid))
    {
      params.append(",");
      params.append("\"uid\":\"").append(tpl.uid).append("\"");
    }
    params.append(",");
    params.append("\"needGray\":\"Y\"");
    params.append("}");
    return params.toString();
  }

  /**
   * Asks the engine a second time when the first lookup returns null. A throw from either call is
   * logged and gives null, so callers cannot tell an absent template from a failed lookup.
   */
  public Template getLocalTemplateWithRes(BirdNestEngine engine, String name, Resources res)
  {
    Template template = null;
    try
    {
      template = engine.getTemplate(name, res);
      if (template == null)
        template = engine.getTemplate(name, res);
    }
    catch (Throwable t)
    {
      FBLogger.e("TemplateManager", t);
    }
    return template;
  }

  /**
   * optString turns each missing key into an empty string, so no field of a returned item is null;
   * uid is read from userId. Null input or malformed JSON gives null.
   */
  public Template getTemplateItem(String data)
  {
    Template item = null;
    if (data != null)
    {
      try
      {
        JSONObject json = new JSONObject(data);
        item = new Template();
        item.data = json.optString("data");
        item.tag = json.optString("tag");
        item.time = json.optString("time");
        item.html = json.optString("html");
        item.tplId = json.optString("tplId");
        item.format = json.optString("format");
        item.uid = json.optString("userId");
        item.rollBack = json.optString("rollBack");
        item.tplVersion = json.optString("tplVersion");
        item.publishVersion = json.optString("publishVersion");
      }
      catch (JSONException e)
      {
        item = null;
      }
    }
    return item;
  }

  /**
   * False for a null remote copy or an incompatible tplVersion; true when there is no local copy;
   * otherwise compareTemplateForUpdate decides.
   */
  public static boolean whetherNeedUpdate(Template templateFromServer, Template templateLocal)
  {
    boolean update = false;
    if (templateFromServer != null)
    {
      if (isEngineVersionCompatible(templateFromServer.tplVersion))
      {
        if (templateLocal == null)
        {
          FBLogger.d("TemplateManager", "templateLocal is null, update: true");
          update = true;
        }
        else
        {
          update = compareTemplateForUpdate(templateFromServer, templateLocal);
          FBLogger.d("TemplateManager", "templateFromServer: " + templateFromServer + ", templateLocal: " + templateLocal + ", update: " + update);
        }
      }
      else
      {
        FBLogger.d("TemplateManager", "remoteTplVersion version is not compatible, update: false");
      }
    }
    return update;
  }

  static boolean compareTemplateForUpdate(Template tplRemote, Template tplLocal)
  {
    // An empty remote publishVersion never counts as the same one, which forces an update when the
    // template versions tie.
    boolean samePublishVersion = (!TextUtils.isEmpty(tplRemote.publishVersion)) && (TextUtils.equals(tplRemote.publishVersion, tplLocal.publishVersion));
    int tplChange = compareVersion(tplRemote.tplVersion, tplLocal.tplVersion);
    // Times compare as strings: with equal versions and publishVersions, a remote time of 99 beats
    // a local 100, because 9 sorts after 1.
    return (tplChange > 0) || ((tplChange == 0) && ((!samePublishVersion) || (tplRemote.time == null) || (tplRemote.time.compareTo(tplLocal.time) > 0)));
  }

  public static boolean isEngineVersionCompatible(String tplVersion)
  {
    // Compatible means strictly above 5.0.0 and no higher than the engine version. With engine
    // 5.3.1, version 5.2.0 passes, while 5.0.0 and 5.4.0 fail.
    boolean lowerEqualsCurrent = compareVersion(tplVersion, getEngineVersion()) <= 0;
    boolean largerThan5_0 = compareVersion(tplVersion, "5.0.0") > 0;
    return (lowerEqualsCurrent) && (largerThan5_0);
  }

  /**
   * Only the sign of the result is meaningful. Equal strings, including two nulls, give 0, and a
   * non-empty string beats an empty one.
   */
  public static int compareVersion(String ver1, String ver2)
  {
    if (TextUtils.equals(ver1, ver2))
      return 0;
    if ((!TextUtils.isEmpty(ver1)) && (TextUtils.isEmpty(ver2)))
      return 1;
    if ((TextUtils.isEmpty(ver1)) && (!TextUtils.isEmpty(ver2)))
      return -1;
    String[] ver1Split = ver1.split("\\.");
    String[] ver2Split = ver2.split("\\.");
    // Three-part versions compare numerically part by part, so 5.10.0 against 5.9.0 gives 1, and a
    // non-numeric part throws NumberFormatException. Any other shape falls back to string order,
    // where 5.10 sorts before 5.9.
    if ((ver1Split.length == 3) && (ver2Split.length == 3))
    {
      for (int i = 0; i < 3; i++)
      {
        if (!TextUtils.equals(ver1Split[i], ver2Split[i]))
          return Integer.parseInt(ver1Split[i]) - Integer.parseInt(ver2Split[i]);
      }
      return 0;
    }
    return ver1.compareTo(ver2);
  }

  /**
   * Returns remote when its tplVersion does not exceed the engine version, its rollBack parses as
   * a JSON array, and one entry matches both the local tplVersion and time. A parse error is
   * logged and gives null. Unlike isEngineVersionCompatible, no 5.0.0 floor applies here.
   */
  public static Template needRollback(Template remote, Template localTpl)
  {
    if ((remote != null) && (remote.tplVersion != null) && (compareVersion(remote.tplVersion, BirdNestEngine.getVersion()) <= 0) && (!TextUtils.isEmpty(remote.rollBack)))
    {
      try
      {
        JSONArray rollbacks = new JSONArray(remote.rollBack);
        for (int i = 0; i < rollbacks.length(); i++)
        {
          JSONObject rollback = rollbacks.getJSONObject(i);
          if ((TextUtils.equals(localTpl.tplVersion, rollback.optString("tplVersion"))) && (TextUtils.equals(localTpl.time, rollback.optString("time"))))
          {
            FBLogger.d("TemplateManager", "birdnest-rollback, rollback info: " + remote.rollBack + ", rollbacked tpl: " + localTpl + ", new tpl: " + remote);
            return remote;
          }
        }
      }
      catch (Throwable t)
      {
        LogCatLog.e("TemplateManager", t);
      }
    }
    return null;
  }

  public static String getEngineVersion()
  {
    return BirdNestEngine.getVersion();
  }

  /**
   * The sync flag picks both the event key and the ucId attached to it.
   */
  private void reportDownloadSuccess(BirdNestEngine.LogTracer tracer, String tplId, String time, boolean isSyncFetch)
  {
    String key;
    if (isSyncFetch)
      key = "fb_download_tpl_success_sync_fetch";
    else
      key = "fb_download_tpl_success";
    String ucId = isSyncFetch ? "UC-BN-160504-01" : "UC-BN-160330-01";
    Map<String, String> extParams = new HashMap<String, String>();
    extParams.put("ucId", ucId);
    tracer.trace(2, 4, key, tplId, time, null, null, extParams, null);
  }
}
