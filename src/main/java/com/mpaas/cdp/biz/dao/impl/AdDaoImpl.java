/*
 * Stores and reads SpaceInfoTable rows through an ORMLite Dao. Rows are keyed by spaceCode, which
 * the code treats as the lookup key. Every instance shares one static AdDataBaseHelper, so all
 * instances work on the same database. Each instance caches its own Dao. close() tears down the
 * shared helper, and the next getDataHelper() call builds a fresh one.
 */
package com.mpaas.cdp.biz.dao.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.alibaba.j256.ormlite.dao.Dao;
import com.alibaba.j256.ormlite.stmt.DeleteBuilder;
import com.alibaba.j256.ormlite.stmt.QueryBuilder;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.cdp.biz.dao.AdDao;
import com.mpaas.cdp.biz.db.AdDataBaseHelper;
import com.mpaas.cdp.biz.db.bean.SpaceInfoTable;
import com.mpaas.cdp.util.AdLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public final class AdDaoImpl implements AdDao {
  
  private static final String logTag = AdDaoImpl.class.getName();
  
  /** 共享databasehelper，保证所有的dao操作是基于同一数据库连接 */
  private static AdDataBaseHelper sharedDataHelper;
  private final Context appContext;

  /** spaceInfo表ormlite实例dao */
  private Dao<SpaceInfoTable, Integer> spaceInfoDao;

  /**
   * Not a singleton: each call builds a new instance bound to the application context. Only the
   * helper underneath is shared.
   */
  public static AdDaoImpl getInstance() {
    return new AdDaoImpl(LauncherApplicationAgent.getInstance().getApplicationContext());
  }

  private AdDaoImpl(Context ctx) {
	this.appContext = ctx;
  }

  @Override
  @SuppressLint("NewApi")
  public final AdDataBaseHelper getDataHelper() {
    // Locks on the class because the helper is static. This keeps two threads from each creating a
    // helper.
    synchronized (AdDaoImpl.class) {
      if (sharedDataHelper == null) {
        sharedDataHelper = new AdDataBaseHelper(appContext);
      }
      return sharedDataHelper;
    }
  }

  /**
   * Cached per instance and fetched from the shared helper on first use.
   */
  public final Dao<SpaceInfoTable, Integer> getSpaceInfoDao() {
    if (spaceInfoDao == null) {
      spaceInfoDao = getDataHelper().getSpaceInfoDao();
    }
    return spaceInfoDao;
  }

  @Override
  public final boolean updateSpaceInfo(SpaceInfoTable bean) throws SQLException {
    // Finds the existing row by spaceCode and copies its id into bean, so update() targets that
    // row. If no row matches, nothing is written and false is returned. With duplicates, only the
    // first row's id is used.
    List<SpaceInfoTable> spaceInfoList = getSpaceInfoDao().queryBuilder().where()
            .eq("spaceCode", bean.spaceCode).query();
    if (false == spaceInfoList.isEmpty()) {
      bean.id = spaceInfoList.get(0).id;
      return getSpaceInfoDao().update(bean) > 0;
    }
    return false;
  }

  @Override
  public boolean insertSpaceInfo(SpaceInfoTable bean) throws SQLException {
    return getSpaceInfoDao().create(bean) > 0;
  }

  @Override
  public boolean insertOrUpdateSpaceInfo(SpaceInfoTable bean) throws SQLException {
    // Same lookup as updateSpaceInfo. A missing spaceCode creates a new row instead of returning
    // false, so repeated calls with one spaceCode keep a single row.
    List<SpaceInfoTable> spaceInfoList = getSpaceInfoDao().queryBuilder().where()
            .eq("spaceCode", bean.spaceCode).query();
    if (false == spaceInfoList.isEmpty()) {
      bean.id = spaceInfoList.get(0).id;
      return getSpaceInfoDao().update(bean) > 0;
    } else {
      return getSpaceInfoDao().create(bean) > 0;
    }
  }

  @Override
    public List<SpaceInfoTable> getSpaceInfoList() {
    List<SpaceInfoTable> spaceInfoList;
    // Any failure, including non-SQL throwables, is logged and turned into an empty list, so
    // callers never get null.
    try {
      spaceInfoList = getSpaceInfoDao().queryBuilder().query();
    } catch (Throwable throwable) {
      Log.e(logTag, "", throwable);
      spaceInfoList = new ArrayList<SpaceInfoTable>();
    }
    return spaceInfoList;
  }

  @Override
    public void deleteSpaceInfo(String spaceCode) throws SQLException {
    DeleteBuilder<SpaceInfoTable, Integer> db = getSpaceInfoDao().deleteBuilder();
    db.where().eq("spaceCode", spaceCode);
    db.delete();
  }

  @Override
    public long getSpaceInfoCount() throws SQLException {
    QueryBuilder<SpaceInfoTable, Integer> queryBuilder = getSpaceInfoDao().queryBuilder();
    // Turns the query into COUNT(*) so countOf returns the row count without loading rows.
    queryBuilder.setCountOf(true);
    return getSpaceInfoDao().countOf(queryBuilder.prepare());
  }

  @Override
    public void deleteAll(Class<?> clazz) throws SQLException {
    // Clears every row of whatever table clazz maps to, not only SpaceInfoTable.
    Dao<?, ?> dao = getDataHelper().getDao(clazz);
    dao.deleteBuilder().delete();
  }

    /**
     * Closes and drops the shared helper. Later calls to getDataHelper() create a new one. Close
     * errors are logged, not thrown.
     */
    public final void close() {
        if (sharedDataHelper != null) {
            try {
                sharedDataHelper.close();
                sharedDataHelper = null;
            } catch (Exception e) {
                AdLog.w(e);
            }
        }
    }
}
