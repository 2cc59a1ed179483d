/*
 * Stores string settings as key/value rows in a database table through an ORMLite DAO, and reads
 * them back. Every instance shares one static DAO, which getConfigDao creates on first use. Reads
 * return the first row whose config_key matches. Writes build a fresh bean and let createOrUpdate
 * insert or replace it. saveConfigValues runs saveConfigValue for each pair inside one
 * callBatchTasks call, so the writes share a batch.
 */
package com.mpaas.mriver.resource.storage.dbdao;

import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.j256.ormlite.dao.Dao;
import com.alibaba.j256.ormlite.stmt.QueryBuilder;
import com.mpaas.mriver.resource.storage.dbbean.ResourceConfigBean;
import com.mpaas.mriver.resource.storage.utils.DBUtils;

import java.util.List;
import java.util.concurrent.Callable;

public class ConfigStorage {

    private static Dao<ResourceConfigBean, String> configDao = null;

    @NonNull
    private static synchronized Dao<ResourceConfigBean, String> getConfigDao() {
        if (configDao == null) {
            configDao = DBUtils.getDBHelper().getDao(ResourceConfigBean.class);
        }
        return configDao;
    }

    /**
     * Returns defaultValue when no row matches and the stored value when one does. If the query
     * throws, it returns null rather than defaultValue.
     */
    public String getConfigValue(String key, String defaultValue) {
        String value = defaultValue;
        try {
            QueryBuilder<ResourceConfigBean, String> queryBuilder = getConfigDao().queryBuilder();
            ResourceConfigBean configInBase = null;
            if (queryBuilder != null) {
                queryBuilder.where().eq("config_key", key).queryForFirst();
                configInBase = queryBuilder.queryForFirst();
            }
            if (configInBase != null) {
                value = configInBase.getConfigValue();
            }
        } catch (Throwable throwable) {
            value = null;
            DBUtils.logDbError("getConfigValue", throwable);
        }
        return value;
    }

    public void saveConfigValue(String key, String value) {
        RVLogger.d("MRV.AriverRes:Dao", "saveConfigValue: " + key + " " + value);
        int count = 0;
        try {
            Dao<ResourceConfigBean, String> configDao = getConfigDao();
            ResourceConfigBean configInBase = new ResourceConfigBean();
            configInBase.setConfigKey(key);
            configInBase.setConfigValue(value);

            // ORMLite's createOrUpdate chooses between insert and update by the bean's id field.
            // The logged count is the number of rows changed, or 0 when the status is null.
            Dao.CreateOrUpdateStatus createOrUpdateStatus = configDao.createOrUpdate(configInBase);
            if (createOrUpdateStatus != null) {
                count = createOrUpdateStatus.getNumLinesChanged();
            }
            RVLogger.d("MRV.AriverRes:Dao", "saveConfigValue " + key + " affected: " + count);
        } catch (Exception e) {
            DBUtils.logDbError("saveConfigValue", e);
        }
    }

    public void saveConfigValues(final List<Pair<String, String>> configPairs) {
        try {
            Dao<ResourceConfigBean, String> configDao = getConfigDao();
            // saveConfigValue catches and logs its own exceptions, so one failing pair does not
            // stop the remaining pairs in the batch.
            configDao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() {
                    for (Pair<String, String> pair : configPairs) {
                        saveConfigValue(pair.first, pair.second);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            DBUtils.logDbError("saveConfigValues", e);
        }
    }
}
