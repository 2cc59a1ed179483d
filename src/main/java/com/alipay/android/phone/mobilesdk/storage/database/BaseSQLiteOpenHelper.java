/*
 * Extends the ORMLite open helper so that callers get each Dao wrapped in a
 * java.lang.reflect.Proxy whose DaoInvocationHandler counts and times its calls. getDaoProxy
 * builds a cache key from the entity class, the database name and a business type. It creates the
 * proxy once through newDaoProxy and initBehavorParam, and returns the cached instance on later
 * calls. The cache map is shared state guarded by the synchronized getDaoProxy, and close() shuts
 * the database through the parent and drops the cached proxies.
 */
package com.alipay.android.phone.mobilesdk.storage.database;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.alibaba.j256.ormlite.dao.Dao;
import com.alibaba.mpaasdb.MPDatabaseErrorHandler;
import com.alibaba.mpaasdb.MPSQLiteDatabase;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * 统一存储框架中，通过ORMlite管理的数据库的基类，
 * 提供带统计功能的Dao代理
 */
public abstract class BaseSQLiteOpenHelper extends OrmLiteSqliteOpenHelper {

	/** 子类的context上下文，在实例化的时候会为这个字段赋值 */
	private Context context;

	/**
	 * 缓存了用代理重写的Dao实例, key="daoClass name" + "_" + "databaseName" + "_" + "bizType"
	 */
	private Map<String, Dao<?, ?>> daoMap;

	/**
	 * Every constructor passes its arguments unchanged to the matching parent constructor and then
	 * calls initParam, so the cache map exists before any getDaoProxy call.
	 */
	public BaseSQLiteOpenHelper(Context context, String databaseName,
			MPSQLiteDatabase.MPCursorFactory factory, int databaseVersion) {
		super(context, databaseName, factory, databaseVersion);
		initParam(context);
	}

	public BaseSQLiteOpenHelper(Context context, String databaseName,
			MPSQLiteDatabase.MPCursorFactory factory, int databaseVersion,
			int configFileId) {
		super(context, databaseName, factory, databaseVersion, configFileId);
		initParam(context);
	}

	public BaseSQLiteOpenHelper(Context context, String databaseName,
			MPSQLiteDatabase.MPCursorFactory factory, int databaseVersion,
			File configFile) {
		super(context, databaseName, factory, databaseVersion, configFile);
		initParam(context);
	}

	public BaseSQLiteOpenHelper(Context context, String databaseName,
			MPSQLiteDatabase.MPCursorFactory factory, int databaseVersion,
			InputStream stream) {
		super(context, databaseName, factory, databaseVersion, stream);
		initParam(context);
	}

	public BaseSQLiteOpenHelper(Context context, String databaseName,
			MPSQLiteDatabase.MPCursorFactory factory, int databaseVersion,
			MPDatabaseErrorHandler errorHandler) {
		super(context, databaseName, factory, databaseVersion, errorHandler);
		initParam(context);
	}

	private void initParam(Context context) {
		this.context = context;
		this.daoMap = new HashMap<String, Dao<?, ?>>();
	}

	/**
	 * 已经废弃，请不要使用这个方法！ 获取Dao类
	 */
	@Deprecated
	@Override
	public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) {
		// Returns the unwrapped Dao from the parent, so calls made through it are neither counted
		// nor timed; newDaoProxy uses it to get the object the proxy forwards to.
		return super.getDao(clazz);
	}

	/**
	 * 
	 * 根据cls，在需要的时候，创建对应的对象实例
	 * 
	 * @param cls
	 *            Dao实例对应的class
	 * @param bizType
	 *            业务类型
	 * @return 返回Dao的代理类
	 */
	public synchronized <D extends Dao<T, ?>, T> D getDaoProxy(Class<T> cls,
			String bizType) {
		D dao = null;
		if (cls == null) {
			LoggerFactory.getTraceLogger().info("getDaoProxy", "cls is null");
			return null;
		}
		if (TextUtils.isEmpty(bizType))
			bizType = cls.getSimpleName();
		// Example: for cls com.example.User, database name app.db and an empty bizType, the key is
		// com.example.User_app.db_User; the same class with another bizType gets its own proxy.
		String key = cls.getName() + "_" + getDatabaseName() + "_" + bizType;
		LoggerFactory.getTraceLogger().info("getDaoProxy", "key=" + key);
		// A map released by close() is created again here.
		if (daoMap == null)
			daoMap = new HashMap<String, Dao<?, ?>>();
		// This uses containsKey, not a null check. A failed creation is not stored, so creation
		// is tried again for that key on the next call.
		if (daoMap.containsKey(key)) {
			dao = (D) daoMap.get(key);
			LoggerFactory
					.getTraceLogger()
					.info("getDaoProxy",
							"in daoMap cache, equals null=" + (dao == null));
		} else {
			// The whole key, not the bizType alone, is passed as newDaoProxy's bizType argument,
			// so this proxy's counters and timings are recorded under the key string.
			dao = newDaoProxy(cls, key);
			if (dao != null)
				daoMap.put(key, dao);
		}
		return dao;
	}

	/**
	 * 生成一个新的代理类，失败时返回null
	 */
	private <D extends Dao<T, ?>, T> D newDaoProxy(Class<T> cls, String bizType) {
		// Any Throwable while getting the Dao or building the proxy is logged and turns into a
		// null return, which getDaoProxy does not cache.
		D dao = null;
		try {
			Dao<?, ?> daoObject = getDao(cls);
			InvocationHandler handler = new DaoInvocationHandler<Dao<?, ?>>(
					daoObject, initBehavorParam(cls.getName(), bizType));
			// The proxy implements only the Dao interface, so each call on it goes through
			// DaoInvocationHandler.invoke to daoObject.
			dao = (D) Proxy.newProxyInstance(Dao.class.getClassLoader(),
					new Class[] { Dao.class }, handler);
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error("getDaoProxy",
					"error=" + e);
		}
		return dao;
	}

	/**
	 * 初始化行为参数
	 */
	private DaoInvocationHandler.BehavorParam initBehavorParam(String clsName,
			String bizType) {
		// A fresh parameter object is made for each proxy, and the database name is read at the
		// time the proxy is created.
		DaoInvocationHandler.BehavorParam param = new DaoInvocationHandler.BehavorParam();
		param.bizType = bizType;
		param.databaseName = this.getDatabaseName();
		param.daoClassName = clsName;
		return param;
	}

	/**
	 * 关闭数据库并清空缓存的Dao代理
	 */
	@Override
	public void close() {
		// The parent is closed first and the proxy cache is emptied afterwards, so a later
		// getDaoProxy calls newDaoProxy again instead of returning a proxy made before close.
		super.close();
		// daoMap is nulled only when it held entries. After that, getDaoProxy on this helper
		// creates a new map.
		if (null != daoMap && !daoMap.isEmpty()) {
			daoMap.clear();
			daoMap = null;
		}
	}

}
