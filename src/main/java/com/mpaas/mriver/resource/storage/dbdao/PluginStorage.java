/*
 * Keeps plugin records per appId in a database table and serves them as lists sorted by ascending
 * version, with an LRU cache of five appIds in front. Reads go through getSortedPlugins: a cache
 * hit returns the cached list, while a miss queries the current user's rows for that appId,
 * converts them with BeanConverter, sorts them and caches the result. Saves first patch any cached
 * list through addToCache and then update or insert the row matching the appId and version.
 * Deletes drop the whole appId from the cache before deleting the row. getHighestPlugins and
 * getRequiredPlugin each pick one plugin from the sorted list.
 */
package com.mpaas.mriver.resource.storage.dbdao;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.RVResourceUtils;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.j256.ormlite.dao.Dao;
import com.alibaba.j256.ormlite.stmt.DeleteBuilder;
import com.alibaba.j256.ormlite.stmt.QueryBuilder;
import com.mpaas.mriver.resource.storage.dbbean.PluginInfoBean;
import com.mpaas.mriver.resource.storage.utils.DBUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

public class PluginStorage {

    /**
     * Compares the version strings with RVResourceUtils.compareVersion, so sorting gives ascending
     * versions and the last element of a sorted list is the highest.
     */
    private static final Comparator<PluginModel> versionComparator = new Comparator<PluginModel>() {
        @Override
        public final int compare(PluginModel o1, PluginModel o2) {
            return RVResourceUtils.compareVersion(o1.getVersion(), o2.getVersion());
        }
    };

    /**
     * Holds lists for at most 5 appIds. Every access locks on the cache itself, because addToCache
     * also replaces cached lists.
     */
    private static final LruCache<String, List<PluginModel>> pluginCache = new LruCache<>(5);

    /**
     * Shared by every instance and created lazily by getPluginInfoDao under the class lock.
     */
    private static Dao<PluginInfoBean, Integer> pluginInfoDao = null;
    private static PluginStorage instance = null;

    /**
     * Double-checked creation: the outer check skips locking once the instance exists. The inner
     * check stops two threads that both saw null from creating two instances.
     */
    public static PluginStorage getInstance() {
        if (instance == null) {
            synchronized (PluginStorage.class) {
                if (instance == null) {
                    instance = new PluginStorage();
                }
            }
        }
        return instance;
    }

    @NonNull
    private static synchronized Dao<PluginInfoBean, Integer> getPluginInfoDao() {
        if (pluginInfoDao == null) {
            pluginInfoDao = DBUtils.getDBHelper().getDao(PluginInfoBean.class);
        }
        return pluginInfoDao;
    }

    /**
     * Returns the cached list itself. addToCache replaces lists instead of changing them in place,
     * so the caller may read it without locking.
     */
    @Nullable
    private static List<PluginModel> getCachedPlugins(String appId) {
        synchronized (pluginCache) {
            List<PluginModel> pluginModels = pluginCache.get(appId);
            if (pluginModels != null) {
                RVLogger.d("MRV.AriverRes:Dao", "getSortedPlugins hit cache! " + appId);
                return pluginModels;
            } else {
                return null;
            }
        }
    }

    private static void putCachedPlugins(String appId, List<PluginModel> pluginModels) {
        synchronized (pluginCache) {
            pluginCache.put(appId, pluginModels);
        }
    }

    /**
     * Only touches appIds that are already cached. It replaces any entry of the same version in a
     * sorted copy so the list stays in ascending version order. An uncached appId is loaded from
     * the database on its next read.
     */
    private static void addToCache(PluginModel pluginModel) {
        synchronized (pluginCache) {
            List<PluginModel> plugins = pluginCache.get(pluginModel.getAppId());
            if (plugins != null) {
                List<PluginModel> updated = new ArrayList<>(plugins.size() + 1);
                for (PluginModel cached : plugins) {
                    if (!TextUtils.equals(cached.getVersion(), pluginModel.getVersion())) {
                        updated.add(cached);
                    }
                }
                updated.add(pluginModel);
                Collections.sort(updated, versionComparator);
                pluginCache.put(pluginModel.getAppId(), updated);
            }
        }

    }

    /**
     * Returns without doing anything for a null model or for one missing its appId, version or
     * package URL. Such models reach neither the cache nor the database.
     */
    private static void savePluginModel(PluginModel pluginModel) {
        if (pluginModel == null || TextUtils.isEmpty(pluginModel.getAppId()) ||
                TextUtils.isEmpty(pluginModel.getVersion()) || TextUtils.isEmpty(pluginModel.getPackageUrl())) {
            return;
        }
        // Patches an already cached list before the row is written. The catch below only logs, so
        // the cache keeps the model even when the database write throws.
        addToCache(pluginModel);
        try {
            Dao<PluginInfoBean, Integer> pluginInfoDao = getPluginInfoDao();
            QueryBuilder<PluginInfoBean, Integer> queryBuilder = pluginInfoDao.queryBuilder();
            // The lookup is limited to the current user's rows and matches both app_id and
            // version. An existing appId and version pair is therefore updated rather than
            // inserted a second time.
            DBUtils.buildWhereWithUserId(queryBuilder).eq("app_id", pluginModel.getAppId()).and()
                    .eq("version", pluginModel.getVersion());
            PluginInfoBean pluginInBase = queryBuilder.queryForFirst();
            int rowsChanged = 0;
            boolean useUpdate = false;
            if (pluginInBase != null) {
                useUpdate = true;
                pluginInBase = BeanConverter.pluginToBean(pluginInBase, pluginModel);
                rowsChanged = pluginInfoDao.update(pluginInBase);
            } else {
                pluginInBase = BeanConverter.pluginToBean(null, pluginModel);
                rowsChanged = pluginInfoDao.create(pluginInBase);
            }
            RVLogger.d("MRV.AriverRes:Dao", "savePluginModel " + pluginInBase + " affected: " + rowsChanged + " useUpdate: " + useUpdate);
        } catch (SQLException e) {
            DBUtils.logDbError("saveAppInfo", e);
        }
    }

    public void savePluginModelList(final Collection<PluginModel> pluginInfoList) {
        if (pluginInfoList == null || pluginInfoList.isEmpty()) {
            return;
        }
        RVLogger.d("MRV.AriverRes:Dao", "savePluginModelList size: " + pluginInfoList.size());
        try {
            Dao<PluginInfoBean, Integer> h5AppInfoDao = getPluginInfoDao();
            try {
                // Runs every save inside one ORMLite batch. savePluginModel catches only
                // SQLException, so any other exception from one model ends the loop and is logged
                // here, and later models are not saved.
                h5AppInfoDao.callBatchTasks(new Callable<Object>() {
                    @Override
                    public Object call() {
                        for (final PluginModel pluginModel : pluginInfoList) {
                            savePluginModel(pluginModel);
                        }
                        return null;
                    }
                });
            } catch (Exception ex) {
                RVLogger.e("MRV.AriverRes:Dao", "savePluginModelList callBatchTasks error", ex);
            }
        } catch (final Exception e) {
            DBUtils.logDbError("savePluginModelList", e);
        }
    }

    /**
     * Removes the appId's whole cached list rather than one version, so the next read reloads
     * every remaining version from the database.
     */
    public void deletePluginModel(@NonNull String appId, @NonNull String version) {
        // Remove cache
        synchronized (pluginCache) {
            pluginCache.remove(appId);
        }

        try {
            Dao<PluginInfoBean, Integer> pluginInfoDao = getPluginInfoDao();
            DeleteBuilder<PluginInfoBean, Integer> deleteBuilder = pluginInfoDao.deleteBuilder();
            deleteBuilder.where().eq("app_id", appId).and().eq("version", version);
            int rowDeleted = deleteBuilder.delete();
            RVLogger.d("MRV.AriverRes:Dao", "deleteAppInfo " + appId + " " + version + " count: " + rowDeleted);
        } catch (Exception e) {
            DBUtils.logDbError("deleteAppInfo", e);
        }
    }

    /**
     * Returns the last element of the ascending list, which is the highest version. Returns null
     * when the lookup fails or finds no plugins.
     */
    public PluginModel getHighestPlugins(String appId) {
        List<PluginModel> sortedPlugins = getSortedPlugins(appId);
        if (sortedPlugins == null || sortedPlugins.size() <= 0) {
            return null;
        }
        return sortedPlugins.get(sortedPlugins.size() - 1);
    }

    @Nullable
    public PluginModel getRequiredPlugin(String appId, String requiredDeveloperVersion) {
        // An empty requirement, or one containing "*" such as "1.*", accepts any version, so the
        // highest is returned. Otherwise the result is the first plugin, in ascending version
        // order, whose developer version equals the string exactly, or null when none does.
        if (TextUtils.isEmpty(requiredDeveloperVersion) || requiredDeveloperVersion.contains("*")) {
            return getHighestPlugins(appId);
        } else {
            List<PluginModel> sortedPlugins = getSortedPlugins(appId);
            if (sortedPlugins == null) {
                return null;
            }
            for (PluginModel plugin : sortedPlugins) {
                if (TextUtils.equals(plugin.getDeveloperVersion(), requiredDeveloperVersion)) {
                    return plugin;
                }
            }
        }
        return null;
    }

    /**
     * The returned list is the one held in the cache, so the caller and later cache hits see the
     * same object.
     */
    public List<PluginModel> getSortedPlugins(String appId) {
        List<PluginModel> cachedPlugins = getCachedPlugins(appId);
        if (cachedPlugins != null) {
            return cachedPlugins;
        }

        List<PluginInfoBean> h5AppPoolBeanList = null;
        try {
            Dao<PluginInfoBean, Integer> appInfoDao = getPluginInfoDao();
            QueryBuilder<PluginInfoBean, Integer> queryBuilder = appInfoDao.queryBuilder();
            DBUtils.buildWhereWithUserId(queryBuilder).eq("app_id", appId);
            h5AppPoolBeanList = queryBuilder.query();
        } catch (SQLException e) {
            DBUtils.logDbError("getAllApp", e);
        }
        // On SQLException the list stays null and nothing is cached, so the next call queries
        // again. A query that finds no rows is cached as an empty list.
        if (h5AppPoolBeanList == null) {
            return null;
        }

        List<PluginModel> pluginList = new ArrayList<>();
        for (PluginInfoBean infoBean : h5AppPoolBeanList) {
            pluginList.add(BeanConverter.beanToPlugin(infoBean));
        }
        Collections.sort(pluginList, versionComparator);

        putCachedPlugins(appId, pluginList);

        return pluginList;
    }
}
