/*
 * Stores app package records (AppModel) as AppInfoBean rows in an ORMLite table scoped by the
 * current user id, and puts a shared in-memory LRU cache in front of lookups. Reads go through
 * getAppInfo, which tries the cache for online-scene queries and then chooses a highest-version,
 * wildcard or exact-version database query. It caches the hit, and on a miss it can fall back to a
 * preset model that it writes back through saveAppInfo. saveAppInfo prunes older versions down to
 * a configured pool size, upserts the row by appId and version, then stores the model's plugins
 * and refreshes ConfigManager2. Deletes skip protected appIds and drop the appId's cache entry,
 * and database failures are logged and turned into a null or empty result instead of being thrown.
 */
package com.mpaas.mriver.resource.storage.dbdao;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.RVTraceUtils;
import com.alibaba.ariver.kernel.common.utils.TypeUtils;
import com.alibaba.ariver.resource.api.RVResourceUtils;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourcePresetProxy;
import com.alibaba.j256.ormlite.dao.Dao;
import com.alibaba.j256.ormlite.stmt.DeleteBuilder;
import com.alibaba.j256.ormlite.stmt.QueryBuilder;
import com.alibaba.j256.ormlite.stmt.StatementBuilder;
import com.alibaba.j256.ormlite.stmt.UpdateBuilder;
import com.alibaba.j256.ormlite.stmt.Where;
import com.mpaas.mriver.resource.api.config.ResourceConfigs;
import com.mpaas.mriver.resource.api.util.MRAccountUtil;
import com.mpaas.mriver.resource.api.util.MRResourceUtil;
import com.mpaas.mriver.resource.biz.config.ConfigManager2;
import com.mpaas.mriver.resource.storage.dbbean.AppInfoBean;
import com.mpaas.mriver.resource.storage.utils.DBUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Process-wide singleton; the cache and DAO are static, so every caller shares the same cached
 * models and database access.
 */
public class AppInfoStorage {
    private static final String TAG = "MRV.AriverRes:Dao";

    private static AppInfoStorage instance = null;
    /**
     * Keyed by appId and holding at most 20 appIds; each value is a synchronized list of
     * ONLINE-scene models for that appId, one per version, kept sorted by AppModel.COMPARATOR so
     * getCache can answer highest-version queries from the last element.
     */
    private static final LruCache<String, List<AppModel>> appModelCache = new LruCache<>(20);

    /**
     * Guarded by locking on the set itself; only deleteAppInfo and deleteAllAppInfo consult it,
     * and saveAppInfo's version pruning goes through deleteAppInfo, so protection also blocks
     * pruning.
     */
    private final Set<String> protectedAppIds = new HashSet<>();//受保护的app，删除时需要拦截掉。

    /**
     * Created lazily by getDao on first use and then reused for the life of the process.
     */
    private static Dao<AppInfoBean, Integer> dao = null;

    /**
     * Synchronized on the class so concurrent first callers create the DAO only once.
     */
    @NonNull
    private static synchronized Dao<AppInfoBean, Integer> getDao() {
        if (dao == null) {
            dao = DBUtils.getDBHelper().getDao(AppInfoBean.class);
        }
        return dao;
    }

    /**
     * Double-checked locking on the class object creates the single instance on first use.
     */
    public static AppInfoStorage getInstance() {

        if (instance == null) {
            synchronized (AppInfoStorage.class) {
                if (instance == null) {
                    instance = new AppInfoStorage();
                }
            }
        }
        return instance;
    }

    /**
     * 构建 userId + appId 的查询 Where，非指定版本查询时追加 scene 条件。
     */
    private static <T, ID> Where<T, ID> buildQueryWhere(StatementBuilder<T, ID> stmt, AppInfoQuery query) throws SQLException {
        Where<T, ID> where = stmt
            .where()
            .eq("user_id", MRAccountUtil.getUserId())
            .and()
            .eq("app_id", query.getAppId());
        // Every query built here is limited to the current user's rows, but exact-version queries
        // skip the scene filter, so they match a version stored under any scene.
        if (!query.forSpecificVersion()) {
            where.and().eq("scene", query.getScene().toString());
        }
        return where;
    }

    /**
     * 获取 appId 对应的全部应用信息，按版本从低到高排序。
     *
     * @param appId 应用的 id
     * @return 全部应用信息，appId 为空或查询失败时返回 null
     */
    public List<AppModel> getAllAppInfo(String appId) {
        // Stays null when appId is empty or the query throws a SQL exception; a query that finds
        // no rows yields an empty list.
        List<AppModel> infoList = null;
        if (!TextUtils.isEmpty(appId)) {
            List<AppInfoBean> h5AppInfoBeanList = null;
            try {
                QueryBuilder<AppInfoBean, Integer> queryBuilder = getDao().queryBuilder();
                // Filters by user and appId only, so rows of every scene are included.
                DBUtils.buildWhereWithUserId(queryBuilder).eq("app_id", appId);
                h5AppInfoBeanList = queryBuilder.query();
            } catch (SQLException sql) {
                DBUtils.logDbError("getAllAppInfo", sql);
            } catch (android.database.SQLException sql) {
                DBUtils.logDbError("getAllAppInfo", sql);
            }

            if (h5AppInfoBeanList != null) {
                Comparator<AppInfoBean> comparator = new Comparator<AppInfoBean>() {
                    @Override
                    public int compare(AppInfoBean s1, AppInfoBean s2) {
                        return RVResourceUtils.compareVersion(s1.getVersion(), s2.getVersion());
                    }
                };
                // Ordering follows RVResourceUtils.compareVersion, and the sort runs in memory
                // after the query rather than in SQL.
                Collections.sort(h5AppInfoBeanList, comparator);
                infoList = new ArrayList<>();
                for (AppInfoBean appBean : h5AppInfoBeanList) {
                    infoList.add(BeanConverter.beanToInfo(appBean));
                }
            }
        }
        return infoList;
    }

    /**
     * 按版本号获取 AppInfo。
     *
     * @param query 包含 appId 与版本号的查询条件。
     * @return 返回的是按 query 信息查出的第一个实例。
     */
    @Nullable
    private static AppModel getAppInfoByVersion(AppInfoQuery query) {
        AppModel info = null;
        try {
            // Adds an exact version match to the user and appId condition; if several rows match,
            // the first row the database returns is used, and any Throwable is logged and yields
            // null.
            AppInfoBean h5AppInfoBean = buildQueryWhere(getDao().queryBuilder(), query)
                .and()
                .eq("version", query.getVersion())
                .queryForFirst();
            if (h5AppInfoBean != null) {
                info = BeanConverter.beanToInfo(h5AppInfoBean);
            }
        } catch (Throwable e) {
            DBUtils.logDbError("getAppInfo", e);
        }
        return info;
    }

    /**
     * Defaults to falling back on preset models when the database has no match.
     */
    public AppModel getAppInfo(AppInfoQuery query) {
        return getAppInfo(query, true);
    }

    public AppModel getAppInfo(AppInfoQuery query, boolean getLegacyWhenMiss) {
        RVLogger.d(TAG, "getAppInfo for query: " + query);
        AppModel appInfo = null;
        // The cache is bypassed when the query disables it or isn't the online scene, because
        // putCache only ever stores ONLINE models.
        if (query.isDisableCache() || !query.isOnlineScene()) {
            // 此处不走缓存获取
        } else {
            appInfo = getCache(query);
        }
        if (appInfo != null) {
            RVLogger.debug(TAG, query + " getAppInfo hit cache!");
        } else {
            // This trace section wraps only the database path, and the same label closes it below.
            RVTraceUtils.traceBeginSection("NXAppInfoStorage_getAppInfo_" + query.getAppId());
            // Picks the lookup: highest version first, then any version containing '*' as a
            // wildcard, otherwise an exact version.
            if (query.forHighestVersion()) {
                //获取最高版本
                appInfo = getHighestAppInfo(query);
            } else if (query.getVersion().contains("*")) {
                appInfo = getWildcardAppInfo(query);
            } else {
                appInfo = getAppInfoByVersion(query);
            }
            // putCache has no effect for null or non-ONLINE models, so a miss or an offline-scene
            // hit passes through it unchanged.
            putCache(appInfo);
            // The preset result is not passed to putCache here; getPresetAppInfo saves it to the
            // database so that later lookups can find it there.
            if (appInfo == null && getLegacyWhenMiss) {
                appInfo = getPresetAppInfo(query);
            }
            RVTraceUtils.traceEndSection("NXAppInfoStorage_getAppInfo_" + query.getAppId());
        }
        return appInfo;
    }

    /**
     * Only online-scene queries use presets. A preset matches when the query wants the highest
     * version or names exactly the preset's version, so a query for 1.0.0 against a preset of
     * 1.0.1 returns null. A match is saved as a non-preset record, which also runs version
     * pruning.
     */
    private static AppModel getPresetAppInfo(AppInfoQuery appInfoQuery) {
        AppModel appModel = null;
        if (appInfoQuery != null && appInfoQuery.isOnlineScene()) {
            Map<String, AppModel> presetModels = RVProxy.get(RVResourcePresetProxy.class).getPresetAppInfos();
            if (presetModels != null) {
                appModel = presetModels.get(appInfoQuery.getAppId());
                if (appModel != null && (appInfoQuery.forHighestVersion() || TextUtils.equals(appInfoQuery.getVersion(), appModel.getAppVersion()))) {
                    RVLogger.d(TAG, "onAppInfoMiss hit preset AppModel: " + appInfoQuery.getAppId());
                    AppInfoStorage.getInstance().saveAppInfo(appModel, false);
                } else {
                    appModel = null;
                }
            }
        }
        return appModel;
    }

    /**
     * Protection only blocks deletes through this class; saves and updates still go through.
     */
    public void protectApp(String appId) {
        synchronized (protectedAppIds) {
            protectedAppIds.add(appId);
        }
    }

    public void unProtectApp(String appId) {
        synchronized (protectedAppIds) {
            protectedAppIds.remove(appId);
        }
    }

    private boolean isProtected(String appId) {
        synchronized (protectedAppIds) {
            return protectedAppIds.contains(appId);
        }
    }

    /**
     * 更新 AppInfo 的特定字段。
     *
     * @param query 应用的查询标识。
     * @param field 要被更新的字段。
     * @param value 字段值。
     */
    public void updateAppInfo(AppInfoQuery query, String field, Object value) {
        // Only used to log how long the update took.
        long time = System.currentTimeMillis();
        try {
            UpdateBuilder<AppInfoBean, Integer> updateBuilder = getDao().updateBuilder();
            updateBuilder.updateColumnValue(field, value);
            // Attaches the query condition to the update builder. An exact-version query updates
            // that version under any scene, while other queries update every version stored in the
            // query's scene.
            buildQueryWhere(updateBuilder, query);
            int updateCount = updateBuilder.update();
            RVLogger.d(TAG, "update column " + field + " to value: " + value + " query: " + query + " affected: " + updateCount + " cost: " + (System.currentTimeMillis() - time));
            // The whole appId entry is dropped from the cache only after the update succeeds; on
            // failure the cache is left as it was.
            clearCache(query.getAppId());
        } catch (Throwable e) {
            DBUtils.logDbError("updateAppInfo", e);
        }
    }

    /**
     * 保存 AppInfo 到数据库中：
     * 1. 先查询数据库中是否已有该 appId-appVersion 的记录，如果有则更新，否则进行插入；
     * 2. AppInfoModel 中的 plugins 同时入库到 PluginStorage 之中。
     *
     * @param isPreset 是否为离线包预置。
     */
    public void saveAppInfo(AppModel appInfo, boolean isPreset) {
        if (appInfo != null) {
            // Presets skip both the cache refresh and version pruning.
            if (!isPreset) {
                // 1、非预置，先更新内存缓存
                if (appModelCache.get(appInfo.getAppId()) != null) {
                    putCache(appInfo);
                }

                // 2. 清理非预置的多版本包
                String scene = JSONUtils.getString(appInfo.getExtendInfos(), "scene", AppInfoScene.ONLINE.name());
                // The scene comes from the model's extendInfos and defaults to ONLINE; pruning
                // only looks at versions already stored in that scene.
                List<String> canDeleteVersions =
                        getSortedAppVersions(appInfo.getAppId(), MRResourceUtil.parseScene(scene));
                if (canDeleteVersions != null) {
                    String poolLimitStr = ResourceConfigs.get("appPoolLimit", "3");
                    int poolLimit = TypeUtils.parseInt(poolLimitStr);
                    if (!AppInfoScene.ONLINE.name().equalsIgnoreCase(scene)) { //非线上场景，只保留 1 个版本。
                        poolLimit = 1;
                    }
                    // One slot is left for the model being saved: versions [1.0, 1.1, 1.2] with
                    // the default limit 3 give 3 - 3 + 1 = 1 deletion, and an offline scene with
                    // two stored versions gives 2 - 1 + 1 = 2.
                    int needDeleteCount = canDeleteVersions.size() - poolLimit + 1;
                    if (needDeleteCount > 0) {
                        RVLogger.d(TAG, "needDeleteCount > 0, getSortedAppVersions "
                                + canDeleteVersions
                                + " poolLimit: " + poolLimitStr);
                        // The version AppStatusStorage records as installed is never pruned, even
                        // when it is the oldest.
                        String installedVersion = AppStatusStorage.getInstance()
                                .findInstallAppVersion(appInfo.getAppId());
                        int deleteCount = 0;
                        // Versions arrive lowest first, so the oldest go first: with [1.0, 1.1,
                        // 1.2], one deletion and 1.0 installed, 1.1 is removed. A skipped
                        // installed version doesn't count, but a protected appId does, since
                        // deleteAppInfo then returns without deleting. Each deletion also clears
                        // this appId's whole cache entry.
                        for (String deleteVersion : canDeleteVersions) {
                            if (installedVersion != null && TextUtils.equals(deleteVersion, installedVersion)) {
                                RVLogger.d(TAG, "not delete installed version for " + appInfo.getAppId());
                                continue;
                            }
                            deleteCount++;
                            deleteAppInfo(appInfo.getAppId(), deleteVersion);
                            if (deleteCount >= needDeleteCount) {
                                break;
                            }
                        }
                    }
                }
            }

            try {
                Dao<AppInfoBean, Integer> infoDao = getDao();
                QueryBuilder<AppInfoBean, Integer> queryBuilder = infoDao.queryBuilder();
                // The existing row is matched by user, appId and version only, not scene, so
                // saving a version already stored under another scene overwrites that row.
                DBUtils.buildWhereWithUserId(queryBuilder).eq("app_id", appInfo.getAppId())
                    .and().eq("version", appInfo.getAppVersion());
                AppInfoBean bean = queryBuilder.queryForFirst();
                boolean useUpdate = false;
                int affected = 0;
                if (bean != null) {
                    useUpdate = true;
                    // infoToBean fills the loaded bean from the new model, so the update targets
                    // the existing row; after a successful update the row is re-read so the cache
                    // gets the stored form.
                    affected = infoDao.update(BeanConverter.infoToBean(bean, appInfo));
                    if (affected > 0) {
                        bean = queryBuilder.queryForFirst();
                        AppModel updatedAppInfo = BeanConverter.beanToInfo(bean);
                        // The cache is refreshed only if this appId already has an entry;
                        // saveAppInfo never creates a cache entry.
                        if (appModelCache.get(updatedAppInfo.getAppId()) != null) {
                            putCache(updatedAppInfo);
                        }
                    }
                } else {
                    // With no existing row, a fresh bean is built from the model and inserted.
                    bean = BeanConverter.infoToBean(null, appInfo);
                    affected = infoDao.create(bean);
                }
                String logStr = "saveAppInfo (preset=" + isPreset + ") " + bean + " affected: "
                        + affected + " useUpdate: " + useUpdate;
                // Debug builds append the caller's stack trace to the log line.
                if (RVKernelUtils.isDebug()) {
                    logStr += " from stack: " + Log.getStackTraceString(new Throwable("Ignore"));
                }
                RVLogger.d(TAG, logStr);


                //保存 AppInfoModel.plugins 到 PluginStorage
                if (appInfo.getAppInfoModel() != null &&
                        appInfo.getAppInfoModel().getPlugins() != null) {
                    // Plugins listed in the app's AppInfoModel are saved to PluginStorage as part
                    // of the same save.
                    PluginStorage.getInstance().savePluginModelList(appInfo.getAppInfoModel().getPlugins());
                }
                // Config is cleared and then rebuilt from the saved app for both inserts and
                // updates, and neither step runs if the database work above throws.
                ConfigManager2.clearConfig();
                ConfigManager2.updateConfig(appInfo);

            } catch (Throwable e) {
                // Failures are only logged; callers get no signal that the save didn't happen.
                DBUtils.logDbError("saveAppInfo", e);
            }
        }
    }

    /**
     * 批量保存离线包信息。
     *
     * @param appInfoList 待保存的离线包信息。
     * @param isPreset    是否为离线包预置.
     */
    public void saveAppInfoList(Collection<AppModel> appInfoList, final boolean isPreset) {
        if (appInfoList != null && !appInfoList.isEmpty()) {
            try {
                RVTraceUtils.traceBeginSection("NXAppInfoStorage_saveAppInfoList");
                Dao<AppInfoBean, Integer> h5AppInfoDao = getDao();
                // callBatchTasks runs all the saves inside one DAO batch, and each saveAppInfo
                // catches its own errors, so one bad model doesn't stop the rest.
                try {
                    //1. 保存 app model
                    h5AppInfoDao.callBatchTasks(new Callable<Object>() {
                        @Override
                        public Object call() {
                            // Each item goes through the full saveAppInfo path, including pruning
                            // for non-presets, so a list holding several versions of one app can
                            // prune earlier ones within the same batch.
                            for (AppModel appInfo : appInfoList) {
                                saveAppInfo(appInfo, isPreset);
                            }
                            return null;
                        }
                    });
                } catch (Exception e) {
                    RVLogger.e(TAG, "savePluginModelList callBatchTasks error", e);
                }
            } catch (Exception e) {
                DBUtils.logDbError("savePluginModelList", e);
            } finally {
                RVTraceUtils.traceEndSection("NXAppInfoStorage_saveAppInfoList");
            }
        }
    }

    public void deleteAllAppInfo(@NonNull String appId) {
        if (isProtected(appId)) {
            RVLogger.d(TAG, "deleteAppInfo " + appId + " but in protect list!");
        } else {
            // The cache is cleared before the delete, so it is gone even if the delete fails.
            clearCache(appId);
            try {
                DeleteBuilder<AppInfoBean, Integer> deleteBuilder = getDao().deleteBuilder();
                Where<AppInfoBean, Integer> where = deleteBuilder.where();
                where.eq("app_id", appId);
                // The delete matches appId alone, without the user filter, so rows of every user
                // and scene are removed.
                int count = deleteBuilder.delete();
                RVLogger.d(TAG, "deleteAllAppInfo " + appId + " deleted: " + count);

            } catch (Throwable e) {
                DBUtils.logDbError("deleteAppInfo", e);
            }
        }
    }

    /**
     * 按照 AppId-Version 进行离线包删除。
     *
     * @param appId   appId
     * @param version 版本
     */
    public void deleteAppInfo(@NonNull String appId, @NonNull String version) {
        if (isProtected(appId)) {
            RVLogger.d(TAG, "deleteAppInfo " + appId + " but in protect list!");
        } else {
            // Clears every cached version of the appId, not only the one being deleted.
            clearCache(appId);
            try {
                DeleteBuilder<AppInfoBean, Integer> deleteBuilder = getDao().deleteBuilder();
                Where<AppInfoBean, Integer> where = deleteBuilder.where();
                where.eq("app_id", appId).and().eq("version", version);
                // Matches appId and version without user or scene, so that version is removed for
                // every user and scene.
                int count = deleteBuilder.delete();
                RVLogger.d(TAG, "deleteAppInfo " + appId + " " + version + " count: " + count);
            } catch (Throwable e) {
                DBUtils.logDbError("deleteAppInfo", e);
            }
        }
    }

    /**
     * AppId 的所有离线包从小到大依次排序。
     *
     * @param appId 应用的唯一标识符。
     */
    public List<String> getSortedAppVersions(String appId, AppInfoScene scene) {
        // Null both when the query fails and when it finds no rows, never an empty list;
        // saveAppInfo treats null as nothing to prune.
        List<String> h5AppInfoList = null;
        List<AppInfoBean> listAppPool = null;
        try {
            QueryBuilder<AppInfoBean, Integer> queryBuilder = getDao().queryBuilder();
            // Rows are limited to the current user and this appId, and buildQueryWhere adds the
            // given scene when the query isn't for a specific version.
            listAppPool = buildQueryWhere(queryBuilder, AppInfoQuery.make(appId).scene(scene)).query();
        } catch (Throwable e) {
            DBUtils.logDbError("getSortedAppVersions", e);
        }

        if (listAppPool != null) {
            Comparator<AppInfoBean> comparator = new Comparator<AppInfoBean>() {
                @Override
                public int compare(AppInfoBean s1, AppInfoBean s2) {
                    return RVResourceUtils.compareVersion(s1.getVersion(), s2.getVersion());
                }
            };
            Collections.sort(listAppPool, comparator);
            if (listAppPool.size() != 0) {
                h5AppInfoList = new ArrayList<>();
                for (AppInfoBean appInfoBean : listAppPool) {
                    h5AppInfoList.add(appInfoBean.getVersion());
                }
            }
        }
        return h5AppInfoList;
    }

    /**
     * Unlike getAllAppInfo, rows are not sorted and an empty appId is not rejected; no rows gives
     * an empty list and a failed query gives null.
     */
    public List<AppModel> getAllApp(String appId) {
        List<AppInfoBean> h5AppPoolBeanList = null;
        try {
            QueryBuilder<AppInfoBean, Integer> queryBuilder = getDao().queryBuilder();
            DBUtils.buildWhereWithUserId(queryBuilder).eq("app_id", appId);
            h5AppPoolBeanList = queryBuilder.query();
        } catch (Throwable e) {
            DBUtils.logDbError("getAllApp", e);
        }
        List<AppModel> h5AppInfoList;
        if (h5AppPoolBeanList == null) {
            h5AppInfoList = null;
        } else {
            h5AppInfoList = new ArrayList<>();
            for (AppInfoBean h5AppPoolBean : h5AppPoolBeanList) {
                h5AppInfoList.add(BeanConverter.beanToInfo(h5AppPoolBean));
            }
        }
        return h5AppInfoList;
    }

    public Map<String, String> getAllHighestAppVersion() {
        long time = System.currentTimeMillis();
        List<AppInfoBean> h5AppPoolBeanList = null;
        try {
            QueryBuilder<AppInfoBean, Integer> queryBuilder = getDao().queryBuilder();
            // Rows are read through DBUtils.handleQueryUserId with no appId condition, so the scan
            // covers every appId it lets through.
            DBUtils.handleQueryUserId(queryBuilder);
            h5AppPoolBeanList = queryBuilder.query();
        } catch (Throwable e) {
            DBUtils.logDbError("getAllHighestAppVersion", e);
        }
        Map<String, String> h5AppInfoList;
        if (h5AppPoolBeanList == null) {
            h5AppInfoList = null;
        } else {
            h5AppInfoList = new HashMap<>();
            // Keeps the highest version per appId in one pass: rows a:1.0, a:1.2, b:2.0 give
            // {a=1.2, b=2.0}. Rows with a null appId are skipped, and on a tie the first row seen
            // stays.
            for (AppInfoBean h5AppPoolBean : h5AppPoolBeanList) {
                if (h5AppPoolBean.getApp_id() != null) {
                    if (h5AppInfoList.containsKey(h5AppPoolBean.getApp_id())) {
                        String mapVersion = h5AppInfoList.get(h5AppPoolBean.getApp_id());
                        if (RVResourceUtils.compareVersion(h5AppPoolBean.getVersion(), mapVersion) > 0) {
                            h5AppInfoList.put(h5AppPoolBean.getApp_id(), h5AppPoolBean.getVersion());
                        }
                    } else {
                        h5AppInfoList.put(h5AppPoolBean.getApp_id(), h5AppPoolBean.getVersion());
                    }
                }
            }
            RVLogger.d(TAG, "getAllHighestAppVersion cost:" + (System.currentTimeMillis() - time));
        }
        return h5AppInfoList;
    }

    public Map<String, AppModel> getAllHighestAppInfo() {
        long time = System.currentTimeMillis();
        List<AppInfoBean> h5AppPoolBeanList = null;
        try {
            QueryBuilder<AppInfoBean, Integer> queryBuilder = getDao().queryBuilder();
            DBUtils.handleQueryUserId(queryBuilder);
            h5AppPoolBeanList = queryBuilder.query();
        } catch (Throwable e) {
            DBUtils.logDbError("getAllHighestAppInfo", e);
        }
        Map<String, AppModel> h5AppInfoList;
        if (h5AppPoolBeanList == null) {
            h5AppInfoList = null;
        } else {
            h5AppInfoList = new HashMap<>();
            // Same one-pass maximum as getAllHighestAppVersion, but keeps the converted AppModel
            // and compares against its AppInfoModel version; a row for an appId already in the map
            // is converted only when it wins.
            for (AppInfoBean h5AppPoolBean : h5AppPoolBeanList) {
                if (h5AppPoolBean.getApp_id() != null) {
                    if (h5AppInfoList.containsKey(h5AppPoolBean.getApp_id())) {
                        AppModel mapAppInfo = h5AppInfoList.get(h5AppPoolBean.getApp_id());
                        if (mapAppInfo != null &&
                                RVResourceUtils.compareVersion(h5AppPoolBean.getVersion(),
                                        mapAppInfo.getAppInfoModel().getVersion()) > 0) {
                            h5AppInfoList.put(h5AppPoolBean.getApp_id(), BeanConverter.beanToInfo(h5AppPoolBean));
                        }
                    } else {
                        h5AppInfoList.put(h5AppPoolBean.getApp_id(), BeanConverter.beanToInfo(h5AppPoolBean));
                    }
                }
            }
            RVLogger.d(TAG, "getAllHighestAppInfo cost:" + (System.currentTimeMillis() - time));
        }
        return h5AppInfoList;
    }

    /**
     * @param packageUrl 模板包地址，为空或 "*" 时匹配全部
     */
    @NonNull
    public List<String> getAllHighestAppInfoWithTemplateId(String templateAppid, @Nullable String packageUrl) {
        // An immutable empty list is returned when templateAppid is empty or the query fails, so
        // callers must not add to the result.
        List<String> expiredTemplateAppIdList = Collections.emptyList();
        if (TextUtils.isEmpty(templateAppid)) {
            return expiredTemplateAppIdList;
        } else {
            long time = System.currentTimeMillis();
            List<AppInfoBean> h5AppPoolBeanList = null;
            try {
                QueryBuilder<AppInfoBean, Integer> queryBuilder = getDao().queryBuilder();
                // All of the user's rows with this template appId are read, whatever their
                // version.
                DBUtils.buildWhereWithUserId(queryBuilder).eq("template_app_id", templateAppid);
                h5AppPoolBeanList = queryBuilder.query();
            } catch (Throwable e) {
                DBUtils.logDbError("getAllHighestAppInfo", e);
            }
            if (h5AppPoolBeanList == null) {
                RVLogger.d(TAG, "getAllHighestAppInfoWithTemplateId " + templateAppid + " but got empty! cost:" + (System.currentTimeMillis() - time));
                return expiredTemplateAppIdList;
            } else {
                expiredTemplateAppIdList = new ArrayList<>();
                for (AppInfoBean h5AppPoolBean : h5AppPoolBeanList) {
                    // An empty or '*' packageUrl keeps every row; otherwise package_url must match
                    // ignoring case. An appId with several stored versions can appear more than
                    // once.
                    if ("*".equalsIgnoreCase(packageUrl) ||
                            TextUtils.isEmpty(packageUrl)) {
                        RVLogger.d(TAG, "expiredTemplateAppIdList add appid " + h5AppPoolBean.getApp_id());
                        expiredTemplateAppIdList.add(h5AppPoolBean.getApp_id());
                    } else {
                        if (h5AppPoolBean.getPackage_url().equalsIgnoreCase(packageUrl)) {
                            RVLogger.d(TAG, "expiredTemplateAppIdList add appid " + h5AppPoolBean.getApp_id());
                            expiredTemplateAppIdList.add(h5AppPoolBean.getApp_id());
                        }
                    }
                }
                RVLogger.d(TAG, "getAllHighestAppInfoWithTemplateId " + templateAppid + " size: " + expiredTemplateAppIdList.size() + " cost:" + (System.currentTimeMillis() - time));
                return expiredTemplateAppIdList;
            }
        }
    }

    public Map<String, String> getAllHighestLocalReportAppVersion() {
        long time = System.currentTimeMillis();
        List<AppInfoBean> h5AppPoolBeanList = null;
        try {
            QueryBuilder<AppInfoBean, Integer> queryBuilder = getDao().queryBuilder();
            // Only rows whose local_report column equals 1 are considered; the per-appId maximum
            // then works as in getAllHighestAppVersion.
            DBUtils.buildWhereWithUserId(queryBuilder).eq("local_report", 1);
            h5AppPoolBeanList = queryBuilder.query();
        } catch (Throwable e) {
            DBUtils.logDbError("getAllHighestLocalReportAppVersion", e);
        }
        Map<String, String> h5AppInfoList;
        if (h5AppPoolBeanList == null) {
            h5AppInfoList = null;
        } else {
            h5AppInfoList = new HashMap<>();
            for (AppInfoBean h5AppPoolBean : h5AppPoolBeanList) {
                if (h5AppPoolBean.getApp_id() != null) {
                    if (h5AppInfoList.containsKey(h5AppPoolBean.getApp_id())) {
                        String mapVersion = h5AppInfoList.get(h5AppPoolBean.getApp_id());
                        if (RVResourceUtils.compareVersion(h5AppPoolBean.getVersion(), mapVersion) > 0) {
                            h5AppInfoList.put(h5AppPoolBean.getApp_id(), h5AppPoolBean.getVersion());
                        }
                    } else {
                        h5AppInfoList.put(h5AppPoolBean.getApp_id(), h5AppPoolBean.getVersion());
                    }
                }
            }
            RVLogger.d(TAG, "getAllHighestLocalReportAppVersion cost:" + (System.currentTimeMillis() - time));
        }
        return h5AppInfoList;
    }

    private AppModel getHighestAppInfo(AppInfoQuery query) {
        AppModel h5AppInfo = null;
        List<AppInfoBean> listAppPool = null;
        try {
            QueryBuilder<AppInfoBean, Integer> queryBuilder = getDao().queryBuilder();
            // Fetches every version matching buildQueryWhere (user, appId and, for non-exact
            // queries, scene), sorts ascending and converts only the last row; an empty result
            // gives null.
            listAppPool = buildQueryWhere(queryBuilder, query).query();
        } catch (Throwable t) {
            DBUtils.logDbError("getHighestAppInfo", t);
        }

        if (listAppPool != null) {
            // Debug builds log every candidate row before sorting.
            if (RVKernelUtils.isDebug()) {
                for (AppInfoBean bean : listAppPool) {
                    RVLogger.d(TAG, "getHighestAppInfo, item: " + bean);
                }
            }
            Comparator<AppInfoBean> comparator = new Comparator<AppInfoBean>() {
                @Override
                public int compare(AppInfoBean s1, AppInfoBean s2) {
                    return RVResourceUtils.compareVersion(s1.getVersion(), s2.getVersion());
                }
            };
            Collections.sort(listAppPool, comparator);
            if (listAppPool.size() != 0) {
                h5AppInfo = BeanConverter.beanToInfo(listAppPool.get(listAppPool.size() - 1));
            }
        }
        return h5AppInfo;
    }

    private AppModel getWildcardAppInfo(AppInfoQuery query) {
        AppModel h5AppInfo = null;
        int index = query.getVersion().indexOf("*");
        // A bare '*' means any version, so it is handled the same as asking for the highest.
        if (query.getVersion().length() == 1) {
            h5AppInfo = getHighestAppInfo(query);
        } else {
            // The prefix drops the '*' and the character before it: '1.2.*' has the star at index
            // 4, giving the prefix '1.2'.
            String version = query.getVersion().substring(0, index - 1);
            List<AppInfoBean> h5AppInfoList = new ArrayList<>();
            List<AppInfoBean> listAppPool = null;
            try {
                QueryBuilder<AppInfoBean, Integer> queryBuilder = getDao().queryBuilder();
                listAppPool = buildQueryWhere(queryBuilder, query).query();
            } catch (Throwable e) {
                DBUtils.logDbError("getMatchHighestApp", e);
            }

            if (listAppPool != null) {
                for (AppInfoBean bean : listAppPool) {
                    // Stored versions that themselves contain '*' are ignored, and the prefix test
                    // is a plain startsWith on the version string, so prefix '1.2' accepts both
                    // 1.2.3 and 1.20.0.
                    if (bean.getVersion() != null && !bean.getVersion().contains("*")) {
                        if (bean.getVersion().startsWith(version)) {
                            h5AppInfoList.add(bean);
                        }
                    }
                }

                Comparator<AppInfoBean> comparator = new Comparator<AppInfoBean>() {
                    @Override
                    public int compare(AppInfoBean s1, AppInfoBean s2) {
                        return RVResourceUtils.compareVersion(s1.getVersion(), s2.getVersion());
                    }
                };
                // The highest matching version after sorting with compareVersion wins; no match
                // gives null.
                Collections.sort(h5AppInfoList, comparator);
                if (h5AppInfoList.size() != 0) {
                    h5AppInfo = BeanConverter.beanToInfo(h5AppInfoList.get(h5AppInfoList.size() - 1));
                }
            }
        }
        return h5AppInfo;
    }

    public void putCache(AppModel appModel) {
        if (appModel != null) {
            // Only models whose extendInfos scene equals ONLINE, ignoring case, are cached,
            // matching getAppInfo reading the cache only for online-scene queries.
            String scene = JSONUtils.getString(appModel.getExtendInfos(), "scene");
            if (!scene.equalsIgnoreCase(AppInfoScene.ONLINE.name())) {
                RVLogger.d(TAG, "AppModel " + appModel.getAppId() + "_" +
                        appModel.getAppVersion() + "_" + scene + " not ONLINE version, not cache!");
            } else {
                try {
                    // The list for an appId is created under the cache lock with a second check,
                    // so concurrent first puts share one list instead of replacing each other's.
                    List<AppModel> appModels = appModelCache.get(appModel.getAppId());
                    if (appModels == null) {
                        synchronized (appModelCache) {
                            appModels = appModelCache.get(appModel.getAppId());
                            if (appModels == null) {
                                appModels = Collections.synchronizedList(new ArrayList<AppModel>());
                                appModelCache.put(appModel.getAppId(), appModels);
                            }
                        }
                    }
                    synchronized (appModels) {
                        // A version saved again replaces its older info.
                        appModels.removeIf(cached -> TextUtils.equals(cached.getAppVersion(), appModel.getAppVersion()));
                        appModels.add(appModel);
                        // Re-sorting after each add keeps the last-element lookup in getCache
                        // valid.
                        if (appModels.size() > 1) {
                            Collections.sort(appModels, AppModel.COMPARATOR);
                        }
                    }
                } catch (Throwable e) {
                    // Errors are swallowed; a failed put only costs a later cache miss.
                    RVLogger.e(TAG, "putCache exception (no effect)!", e);
                }
            }
        }
    }

    public AppModel getCache(AppInfoQuery appInfoQuery) {
        if (appInfoQuery != null) {
            List<AppModel> appModels = appModelCache.get(appInfoQuery.getAppId());

            // No entry, or an empty list, is a miss.
            if (appModels == null || appModels.size() <= 0) {
                return null;
            }
            // Exact-version queries scan the list under its lock, and highest-version queries take
            // the last element of the sorted list; any other query, such as a wildcard, always
            // misses.
            if (appInfoQuery.forSpecificVersion()) {
                synchronized (appModels) {
                    for (AppModel appModel : appModels) {
                        if (TextUtils.equals(appModel.getAppVersion(), appInfoQuery.getVersion())) {
                            return appModel;
                        }
                    }
                }
            } else if (appInfoQuery.forHighestVersion()) {
                synchronized (appModels) {
                    return appModels.get(appModels.size() - 1);
                }
            }
        }
        return null;
    }

    /**
     * Removes every cached version of the appId at once; database rows are untouched.
     */
    public void clearCache(String appId) {
        appModelCache.remove(appId);
    }

    /**
     * Empties the cache for all apps; database rows are untouched.
     */
    public void clearCache() {
        appModelCache.evictAll();
    }
}
