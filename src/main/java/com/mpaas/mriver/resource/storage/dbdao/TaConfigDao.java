/*
 * Reads and writes TaConfigBean rows, one per app_id, with every query filtered to the current
 * user through buildWhereWithUserId. The reserved app_id "globalConfig" holds the global settings.
 * saveDirectConfigs loads the app row and the global row, lets TaConfigBeanUtils.infoToDirectBean
 * merge the incoming direct configs into the app bean, and then updates or creates the row.
 * getConfigs and getGlobalConfigs never return null; they return a new bean when no row exists.
 */
package com.mpaas.mriver.resource.storage.dbdao;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.j256.ormlite.dao.Dao;
import com.alibaba.j256.ormlite.stmt.QueryBuilder;
import com.mpaas.mriver.resource.api.util.MRAccountUtil;
import com.mpaas.mriver.resource.storage.dbbean.TaConfigBean;
import com.mpaas.mriver.resource.storage.utils.DBUtils;

import java.sql.SQLException;

@SuppressWarnings("ALL")
public class TaConfigDao {
    public static final String GLOBAL_CONFIG_DEFAULT_APPID = "globalConfig";
    /**
     * Created when the class loads, so getDao normally returns this same object and its null check
     * only guards the field.
     */
    private static TaConfigDao instance = new TaConfigDao();

    public static synchronized TaConfigDao getDao() {
        if (instance == null) {
            instance = new TaConfigDao();
        }
        return instance;
    }

    public void saveDirectConfigs(String appId, JSONObject extendInfo, String scene) throws SQLException {
        // Does nothing for a null appId or for extendInfo without "configInfo". Database errors
        // are not caught here and reach the caller as SQLException.
        if (appId == null || !TaConfigBeanUtils.containsConfigInfo(extendInfo)) {
            return;
        }

        long nanoTime = System.currentTimeMillis();
        Dao<TaConfigBean, String> configDao = DBUtils.getDBHelper().getDao(TaConfigBean.class);
        QueryBuilder<TaConfigBean, String> taBeanQueryBuilder = configDao.queryBuilder();
        DBUtils.buildWhereWithUserId(taBeanQueryBuilder).eq("app_id", appId);
        TaConfigBean taConfig = taBeanQueryBuilder.queryForFirst();

        QueryBuilder<TaConfigBean, String> globalConfigBuilder = configDao.queryBuilder();
        DBUtils.buildWhereWithUserId(globalConfigBuilder).eq("app_id", GLOBAL_CONFIG_DEFAULT_APPID);
        TaConfigBean globalConfig = globalConfigBuilder.queryForFirst();
        // The global row is only read and passed on here, never saved. When none exists, an
        // unsaved bean keyed "globalConfig" stands in.
        if (globalConfig == null) {
            globalConfig = new TaConfigBean(GLOBAL_CONFIG_DEFAULT_APPID);
        }

        // An existing row for this user and appId is updated. Otherwise a new bean keyed by appId
        // is filled and inserted.
        if (taConfig != null) {
            taConfig = TaConfigBeanUtils.infoToDirectBean(taConfig, appId, extendInfo, globalConfig, scene);
            configDao.update(taConfig);
        } else {
            taConfig = new TaConfigBean(appId);

            taConfig = TaConfigBeanUtils.infoToDirectBean(taConfig, appId, extendInfo, globalConfig, scene);
            configDao.create(taConfig);
        }

        RVLogger.d("TaConfigDao", "saveDirectConfigsMem " + MRAccountUtil.getUserId() + " " + appId + " cost : " + (System.currentTimeMillis() - nanoTime));
    }

    public TaConfigBean getConfigs(String appId) {
        // An empty appId gets a bean built without an appId. A missing row or an SQLException gets
        // a new bean for that appId, so callers cannot tell a missing row from a failed query.
        if (TextUtils.isEmpty(appId)) {
            return new TaConfigBean();
        }
        try {
            Dao<TaConfigBean, String> h5BundleBeanDao = DBUtils.getDBHelper().getDao(TaConfigBean.class);
            QueryBuilder<TaConfigBean, String> queryBuilder = h5BundleBeanDao.queryBuilder();
            DBUtils.buildWhereWithUserId(queryBuilder).eq("app_id", appId);
            final TaConfigBean resultBean = queryBuilder.queryForFirst();

            if (null == resultBean) {
                return new TaConfigBean(appId);
            } else {
                return resultBean;
            }
        } catch (SQLException e) {
            RVLogger.w("TaConfigDao", "SQLException " + e);
            return new TaConfigBean(appId);
        }
    }

    /**
     * Unlike getConfigs, this method lets SQLException propagate. When there is no global row, it
     * returns a bean from the no-argument constructor rather than one keyed "globalConfig".
     */
    public TaConfigBean getGlobalConfigs() throws SQLException {
        Dao<TaConfigBean, String> configDao = DBUtils.getDBHelper().getDao(TaConfigBean.class);
        QueryBuilder<TaConfigBean, String> globalConfigBuilder = configDao.queryBuilder();
        DBUtils.buildWhereWithUserId(globalConfigBuilder).eq("app_id", GLOBAL_CONFIG_DEFAULT_APPID);
        TaConfigBean globalConfig = globalConfigBuilder.queryForFirst();
        return globalConfig != null ? globalConfig : new TaConfigBean();
    }

}
