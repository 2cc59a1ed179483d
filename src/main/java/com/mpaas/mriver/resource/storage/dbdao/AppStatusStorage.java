/*
 * Keeps one install-status row per app in an ORM table (installed path, version and package type)
 * and a separate last-update time in the key-value storage proxy under the key
 * "APP_UPDATE_TIME_KEY". The writer looks up the first row for an appId and updates it, or creates
 * one, and the readers resolve a path or version from that table. getInstalledApp runs the lookup
 * for every row and deletes rows whose path lookup comes back empty, so reading the list can also
 * shrink the table. Every database call catches its exception, logs it through DBUtils and returns
 * null, nothing or leaves state as it was, so callers never see SQL errors.
 */
package com.mpaas.mriver.resource.storage.dbdao;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.RVTraceUtils;
import com.alibaba.ariver.kernel.common.utils.TypeUtils;
import com.alibaba.j256.ormlite.dao.Dao;
import com.alibaba.j256.ormlite.stmt.DeleteBuilder;
import com.alibaba.j256.ormlite.stmt.QueryBuilder;
import com.alibaba.j256.ormlite.stmt.Where;
import com.mpaas.mriver.resource.storage.dbbean.AppStatusBean;
import com.mpaas.mriver.resource.storage.utils.DBUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppStatusStorage {
    /**
     * Lazily created shared instance; the class keeps no per-instance state, so all instances
     * would behave the same.
     */
    private static AppStatusStorage instance = null;
    /**
     * DAO cached across all callers after the first getAppStatusDao call; the table key type is
     * String.
     */
    private static Dao<AppStatusBean, String> appStatusDao = null;

    /**
     * Double-checked creation: the unsynchronized null test skips locking once the instance
     * exists, and the second test inside the lock stops two threads that both saw null from
     * creating two instances.
     */
    public static AppStatusStorage getInstance() {
        if (instance == null) {
            synchronized (AppStatusStorage.class) {
                if (instance == null) {
                    instance = new AppStatusStorage();
                }
            }
        }
        return instance;
    }
    /**
     * Synchronized so concurrent first calls fetch the DAO from the DB helper only once; later
     * calls return the cached reference.
     */
    @NonNull
    private static synchronized Dao<AppStatusBean, String> getAppStatusDao() {
        if (appStatusDao == null) {
            appStatusDao = DBUtils.getDBHelper().getDao(AppStatusBean.class);
        }
        return appStatusDao;
    }


    public void createOrUpdateAppInstalled(String appId, String version, String path, int installedPackageType) {
        // An empty appId or version makes the whole call a no-op, so no row is ever written
        // without both.
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(version)) {
            try {
                Dao<AppStatusBean, String> dao = getAppStatusDao();
                QueryBuilder<AppStatusBean, String> builder = dao.queryBuilder();
                builder.where().eq("appId", appId);
                AppStatusBean installdata = builder.queryForFirst();
                // Only the first row for the appId is read; if the table held several rows for it,
                // only that one would be updated.
                if (installdata == null) {
                    installdata = new AppStatusBean();
                    installdata.setAppId(appId);
                    installdata.setInstalledPath(path);
                    installdata.setInstalledVersion(version);
                    // The bean's update time is stamped as a millisecond string only when the row
                    // is first created; this is separate from the key-value update time handled by
                    // refreshUpdateTime.
                    installdata.setUpdateAppTime(System.currentTimeMillis()+"");
                    installdata.setInstalledPackageType(installedPackageType);
                } else {
                    // An existing row keeps its original update time; only path, version and
                    // package type are overwritten, so an upgrade replaces the previous version
                    // rather than adding a row.
                    installdata.setInstalledPath(path);
                    installdata.setInstalledVersion(version);
                    installdata.setInstalledPackageType(installedPackageType);
                }
                // createOrUpdate decides insert versus update by the bean's id, so the row found
                // above is updated in place; a null result is logged as 0 lines changed.
                Dao.CreateOrUpdateStatus result = dao.createOrUpdate(installdata);
                RVLogger.d("MRV.AriverRes:Dao", "createOrUpdateAppInstalled affected: " + appId + " " + version + " " + (result == null ? 0 : result.getNumLinesChanged()));
            } catch (Exception e) {
                DBUtils.logDbError("createOrUpdateAppInstalled", e);
            }
        }
    }

    /**
     * Returns appId to installed version for every row whose path still resolves, or null when the
     * query itself failed; an empty table yields an empty map, not null.
     */
    public Map<String, String> getInstalledApp() {
        List<AppStatusBean> installAppArray = null;

        try {
            Dao<AppStatusBean, String> dao = getAppStatusDao();
            QueryBuilder<AppStatusBean, String> queryBuilder = dao.queryBuilder();
            installAppArray = queryBuilder.query();
        } catch (SQLException ex) {
            DBUtils.logDbError("getInstalledApp", ex);
        }
        Map<String, String> installAppList = null;
        if (null == installAppArray) {
            return null;
        } else {
            installAppList = new HashMap<String, String>();
            for (AppStatusBean installdata : installAppArray) {
                // The row's own version and type are passed back in, so a row counts as installed
                // only when the typed lookup in getInstalledPath finds a non-empty path.
                boolean isinstall = !TextUtils.isEmpty(getInstalledPath(installdata.getAppId(), installdata.getInstalledVersion(), installdata.getInstalledPackageType()));
                if (isinstall) {
                    installAppList.put(installdata.getAppId(), installdata.getInstalledVersion());
                } else {
                    RVLogger.d("MRV.AriverRes:Dao", installdata.getAppId() + " is not install delete form db");
                    // Rows with no resolvable path are removed while iterating; the list was
                    // already loaded into memory, so the deletes do not disturb the loop.
                    deleteAppInstall(installdata.getAppId(), installdata.getInstalledVersion());
                }
            }
        }
        return installAppList;
    }
    /**
     *
     * 根据传入的appId，Version和类型，找到对应的App install路径
     * @param：Version有可能为*
     */
    @Nullable
    public String getInstalledPath(String appId, String version, int installedPackageType) {
        // Builds appId AND [version] AND (type clause). Example: version "2.0", type 0 gives
        // appId=X AND version='2.0' AND (installedPackageType=0 OR installedPackageType IS NULL);
        // version "*" drops the version term.
        if (TextUtils.isEmpty(appId)) {
            return null;
        } else {
            try {
                RVTraceUtils.traceBeginSection("NXAppStatusStorage_getInstalledPath_"+appId);
                Dao<AppStatusBean, String> dao = getAppStatusDao();
                Where<AppStatusBean, String> where = dao.queryBuilder().where().eq("appId", appId);
                // and(2) pops the last two clauses off the builder's stack and joins them, so each
                // condition must be pushed before its and/or call.
                if (!TextUtils.isEmpty(version) && !"*".equalsIgnoreCase(version)) {
                    //如果version不为空,也不为*,按照version查询
                    where.eq("version", version);
                    where.and(2);
                }

                // For type 0, or(2) first joins the eq and isNull clauses, then and(2) joins that
                // group to the earlier appId/version clause, so rows written with no type still
                // match.
                if (installedPackageType != 0) {
                    //如果installedPackageType不为0，按照installedPackageType查询
                    RVLogger.d("MRV.AriverRes:Dao", "solo installpackage installedPackageType!=0");

                    where.eq("installedPackageType", installedPackageType);
                    where.and(2);
                } else {
                    //installedPackageType为0时，也匹配installedPackageType字段为空的记录
                    RVLogger.d("MRV.AriverRes:Dao", "solo installpackage installedPackageType==0");

                    where.eq("installedPackageType", installedPackageType);
                    where.isNull("installedPackageType");
                    where.or(2);
                    where.and(2);
                }
                // Takes the first match only; with version "*" and several versions stored, which
                // one is returned depends on the query's row order.
                AppStatusBean installdata = where.queryForFirst();
                if (null == installdata) {
                    return null;
                } else {
                    return installdata.getInstalledPath();
                }
            } catch (Exception e) {
                DBUtils.logDbError("findInstallAppVersion", e);
                return null;
            } finally {
                // Ends the trace section in finally so it is closed on every return path,
                // including the exception path.
                RVTraceUtils.traceEndSection("NXAppStatusStorage_getInstalledPath_"+appId);
            }
        }
    }

    /**
     * Matches on appId alone, ignoring version and package type, and returns the path of the first
     * row found or null.
     */
    public String getInstalledPath(String appid) {
        if (TextUtils.isEmpty(appid)) {
            return null;
        } else {
            try {
                Dao<AppStatusBean, String> dao = getAppStatusDao();
                QueryBuilder<AppStatusBean, String> queryBuilder = dao.queryBuilder();
                queryBuilder.where().eq("appId", appid);
                AppStatusBean installdata = queryBuilder.queryForFirst();
                if (null == installdata) {
                    return null;
                } else {
                    return installdata.getInstalledPath();
                }
            } catch (Exception e) {
                DBUtils.logDbError("findInstallAppVersion", e);
                return null;
            }
        }
    }

    /**
     * Same appId-only lookup as getInstalledPath(String) but returns the stored installed version;
     * null means no row or a database error.
     */
    public String findInstallAppVersion(String appid) {
        if (TextUtils.isEmpty(appid)) {
            return null;
        } else {
            try {
                Dao<AppStatusBean, String> dao = getAppStatusDao();
                QueryBuilder<AppStatusBean, String> queryBuilder = dao.queryBuilder();
                queryBuilder.where().eq("appId", appid);
                AppStatusBean installdata = queryBuilder.queryForFirst();
                if (null == installdata) {
                    return null;
                } else {
                    return installdata.getInstalledVersion();
                }
            } catch (Exception e) {
                DBUtils.logDbError("findInstallAppVersion", e);
                return null;
            }
        }
    }

    /**
     * A null or empty version deletes the first row for the appId whatever its version.
     */
    public void deleteAppInstall(String appid, String version) {
        if (!TextUtils.isEmpty(appid)) {
            try {
                Dao<AppStatusBean, String> dao = getAppStatusDao();
                Where<AppStatusBean, String> where = dao.queryBuilder().where().eq("appId", appid);
                if (!TextUtils.isEmpty(version)) {
                    where.and().eq("version", version);
                }
                // Only one matching row is removed per call; clearStatus removes all rows for an
                // appId.
                AppStatusBean installData = where.queryForFirst();
                if (installData != null) {
                    dao.delete(installData);
                }
                // Logged whether or not a row was found, so the message alone does not prove a
                // deletion happened.
                RVLogger.d("MRV.AriverRes:Dao", "deleteAppInstall: " + appid + " " + version);
            } catch (Exception e) {
                DBUtils.logDbError("deleteAppInstall", e);
            }
        }
    }

    /**
     * Removes every status row for the appId with one DELETE and then resets its key-value update
     * time.
     */
    public void clearStatus(String appid) {
        if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(appid)) {
            try {
                Dao<AppStatusBean, String> dao = getAppStatusDao();
                DeleteBuilder<AppStatusBean, String> deleyebuilder = dao.deleteBuilder();
                deleyebuilder.where().eq("appId", appid);
                // delete returns the number of rows removed, 0 when the appId had no rows.
                int result = deleyebuilder.delete();
                RVLogger.d("MRV.AriverRes:Dao", "clearStatus: " + appid + " affected: " + result);
            } catch (Exception exception) {
                DBUtils.logDbError("deleteAppInstall", exception);
            }
            // Runs outside the try, so the update time is reset even when the database delete
            // threw.
            clearUpdateTime(appid);
        }
    }

    /**
     * Returns 0 for an empty appId; otherwise the stored string is parsed as a long, and after
     * clearUpdateTime the stored value is "0".
     */
    public long getUpdateTime(String appId) {
        long updateTime = 0;
        if (!TextUtils.isEmpty(appId)) {
            // The appId is passed as the first argument and the fixed key as the second, so each
            // app keeps its own update-time entry.
            String updateTimeStr = RVProxy.get(KVStorageProxy.class).getString(appId, "APP_UPDATE_TIME_KEY");
            RVLogger.d("MRV.AriverRes:Dao","getUpdateTime KVStorageProxy appId: " + appId + ", updateTime:" + (updateTimeStr == null ? "" : updateTimeStr));
            updateTime = TypeUtils.parseLong(updateTimeStr);
        }
        return updateTime;
    }

    /**
     * Stores the time as its decimal string form; getUpdateTime parses it back with
     * TypeUtils.parseLong.
     */
    public void refreshUpdateTime(String appId, long updateTime) {
        if (!TextUtils.isEmpty(appId)) {
            RVProxy.get(KVStorageProxy.class).putString(appId, "APP_UPDATE_TIME_KEY", String.valueOf(updateTime));
            RVLogger.d("MRV.AriverRes:Dao","refreshUpdateTime appId: " + appId + ", updateTime:" + updateTime);

        }
    }

    /**
     * Resets by writing 0 rather than removing the entry, which getUpdateTime reads back as 0.
     */
    public void clearUpdateTime(String appId) {
        if (!TextUtils.isEmpty(appId)) {
            refreshUpdateTime(appId, 0);
        }
    }
}
