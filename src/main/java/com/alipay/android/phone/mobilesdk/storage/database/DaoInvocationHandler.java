/*
 * Sits behind each Dao proxy made by BaseSQLiteOpenHelper. invoke classifies the called method by
 * its name prefix, bumps a call counter before forwarding to the real Dao, and bumps a failure
 * counter if the Dao throws. After either outcome it reports the elapsed time with the Dao class
 * name, method name and parameter types. Only the statistics singleton is shared between handlers;
 * target and behavorParam are fixed per handler.
 */
package com.alipay.android.phone.mobilesdk.storage.database;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.storage.UniformStorageMethodTimeoutParam;
import com.alipay.android.phone.mobilesdk.storage.UniformStorageStatisManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * SQLiteOpenHelper 中，对Dao的方法的统一执行执行方法
 *
 */
public class DaoInvocationHandler<T> implements InvocationHandler {
	
	/** dao的真实实例 */
	private T target;
	
	/** 数据库操作相关的配置信息 */
	private BehavorParam behavorParam;
	
	/** 统计方法调用信息 */
	private UniformStorageStatisManager uniformStorageStatisManager;
	
	/** 增删改sql的方法名前缀 */
	public static final String PREFIX_UPDATE = "update";
	public static final String PREFIX_DELETE = "delete";
	public static final String PREFIX_CREATE = "create";
	
	/** 查询sql的方法名前缀 */
	public static final String PREFIX_QUERY = "query";
	public static final String PREFIX_EXECUTE = "execute";

	/**
	 * behavorParam supplies the bizType and Dao class name written into each statistic; the
	 * statistics manager is looked up once here.
	 */
	public DaoInvocationHandler(T dao, BehavorParam behavorParam) {
		this.target = dao;
		this.behavorParam = behavorParam;
		this.uniformStorageStatisManager = UniformStorageStatisManager.getInstance();
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		Object returnValue = null;
		Throwable failure = null;
		// The clock is read before counting and invoking, so spendTime includes the counter update
		// and the reflective call.
		long begin = SystemClock.elapsedRealtime();
		String methodName = method.getName();
		// Example: queryForId and executeRaw give 0, createOrUpdate and deleteById give 1, and
		// refresh or toString give -1, which is timed below but never counted.
		int type = getTypeOfSQL(methodName);
		try{
			// 2: 数据库事件；0/1: 查询调用/失败，2/3: 增删改调用/失败
			if (type == 0) {
				uniformStorageStatisManager.incrementAndGet(behavorParam.bizType, 2, 0);
			} else if (type == 1) {
				uniformStorageStatisManager.incrementAndGet(behavorParam.bizType, 2, 2);
			}
			// A failure of the real Dao is logged, counted and timed, then thrown to the caller.
			returnValue = method.invoke(target, args);
		} catch (Throwable e) {
			// A failure inside the real Dao arrives wrapped in InvocationTargetException;
			// unwrapping it lets the caller receive the Dao's own exception rather than the
			// reflection wrapper.
			failure = e instanceof InvocationTargetException ? e.getCause() : e;
			if (type == 0) {
				uniformStorageStatisManager.incrementAndGet(behavorParam.bizType, 2, 1);
			} else if (type == 1) {
				uniformStorageStatisManager.incrementAndGet(behavorParam.bizType, 2, 3);
			}
			
			LoggerFactory.getTraceLogger().error("DaoInvocationHandler", "name=" + method.getName() + ",th=" + e);
		}
			
		// 记录统计数据
		UniformStorageMethodTimeoutParam timeoutParam = new UniformStorageMethodTimeoutParam();
		timeoutParam.spendTime = SystemClock.elapsedRealtime() - begin;
		timeoutParam.bizType = behavorParam.bizType;
		timeoutParam.className = behavorParam.daoClassName;
		timeoutParam.methodName = methodName;
		// Count and types come from the method signature, not from args, so a no-argument call
		// (args null) records 0 and an empty type string.
		Class<?>[] methodParamTypes = method.getParameterTypes();
		timeoutParam.methodParamNum = methodParamTypes.length;
		timeoutParam.methodParamType = getMethodParamTypeStr(methodParamTypes);
		uniformStorageStatisManager.methodInvokeTimeEvent(timeoutParam);
		
		// The exception is rethrown only after the timing event, so failed calls are timed as
		// well.
		if (failure != null) {
			throw failure;
		}
		return returnValue;
	}
	
	/**
	 * Joins simple class names with ##; parameters (Object, int) give Object##int, and no
	 * parameters give the empty string.
	 */
	private String getMethodParamTypeStr(Class<?>[] methodParamTypes) { 
		String paramTypeStr = "";
		if (methodParamTypes == null || methodParamTypes.length == 0) {
			return paramTypeStr;
		}
		
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < methodParamTypes.length; i++) {
			Class<?> cls = methodParamTypes[i];
			sb.append(cls.getSimpleName());
			if (i != methodParamTypes.length - 1) {
				sb.append("##");
			}
		}
		paramTypeStr = sb.toString();
		return paramTypeStr;
	}
	
	/**
	 * 根据方法名判断，该方法执行的是什么类型的sql
	 * @param name 方法名
	 * @return 0代表查询sql， 1代表增删改sql，-1代表未知
	 */
	private int getTypeOfSQL(String name) {
		// Prefixes are checked in order, query and execute first; a name matching none, or an
		// empty name, stays -1.
		int flag = -1;
		if (TextUtils.isEmpty(name)) {
			//未知， 不赋值
		} else {
			if (name.startsWith(PREFIX_QUERY) || name.startsWith(PREFIX_EXECUTE)) {
				flag = 0;
			} else if (name.startsWith(PREFIX_UPDATE) || name.startsWith(PREFIX_DELETE) || name.startsWith(PREFIX_CREATE)) {
				flag = 1;
			}
		}
		return flag;
	}
	
	/**
	 * Per-proxy values copied into the statistics; BaseSQLiteOpenHelper fills all three fields
	 * when it builds a proxy.
	 */
	static class BehavorParam {
		
		/** 数据库名 */
		public String databaseName;
		/** 所执行的dao类名 */
		public String daoClassName;
		/** 所执行的bizType */
		public String bizType;

	}

}
