/*
 * Wraps ZSecurityFileInputStream, built from a file and a ContextWrapper. The three read variants
 * count calls and failures, rethrow failures as IOException, and report elapsed time on success
 * under the public bizType. skip and available pass straight to the parent without statistics.
 */
package com.alipay.android.phone.mobilesdk.storage.file;

import android.content.ContextWrapper;
import android.os.SystemClock;

import com.alipay.android.phone.mobilesdk.storage.UniformStorageMethodTimeoutParam;
import com.alipay.android.phone.mobilesdk.storage.UniformStorageStatisManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import lombok.SneakyThrows;

/**
 * 安全的文件输入流
 * 
 * 
 */
public class UniformSecurityFileInputStream extends ZSecurityFileInputStream {

	private UniformStorageStatisManager storageStatisManager;

	/** 当前类名，用于统计 */
	private String tag;
	
	/**
	 * 相应的业务类型，即：统计信息相当于是针对这个业务类型统计的。
	 */
	public String bizType;

	/**
	 * bizType is not set here; callers assign it before reading so that the counters and timings
	 * carry a business type.
	 */
	public UniformSecurityFileInputStream(File file, ContextWrapper contextWrapper)
			throws FileNotFoundException {
		super(file, contextWrapper);
		tag = this.getClass().getName();
		storageStatisManager = UniformStorageStatisManager.getInstance();
	}

	/**
	 * 直接调用父类实现，不做统计。
	 */
	@Override
	public long skip(long numBytes) {
		return super.skip(numBytes);
	}

	// 1: 文件事件；0: 读调用，1: 读失败
	@SneakyThrows
	@Override
	public int read() {
		// Counting happens before delegating, so a failed read shows in both the call and failure
		// counters; the returned value, including -1 at end of stream, is the parent's.
		long begin = SystemClock.elapsedRealtime();
		storageStatisManager.incrementAndGet(bizType, 1, 0);
		int result = -1;
		try {
			result = super.read();
		}catch(Throwable e) {
			storageStatisManager.incrementAndGet(bizType, 1, 1);
			// Any Throwable becomes a new IOException with the original as cause, thrown through
			// @SneakyThrows, and no timing event is sent.
			throw new IOException(e);
		}
		UniformStorageMethodTimeoutParam param = new UniformStorageMethodTimeoutParam();
		param.spendTime = SystemClock.elapsedRealtime() - begin;
		param.bizType = bizType;
		param.className = tag;
		param.methodName = "read";
		storageStatisManager.methodInvokeTimeEvent(param);
		return result;
	}

	@Override
	public int available() {
		// Passed through unchanged and not recorded in the statistics.
		return super.available();
	}

	@SneakyThrows
	@Override
	public int read(byte[] b) {
		long begin = SystemClock.elapsedRealtime();
		storageStatisManager.incrementAndGet(bizType, 1, 0);
		int result = -1;
		try {
			result = super.read(b);
		} catch(Throwable e) {
			storageStatisManager.incrementAndGet(bizType, 1, 1);
			throw new IOException(e);
		}
		UniformStorageMethodTimeoutParam param = new UniformStorageMethodTimeoutParam();
		param.spendTime = SystemClock.elapsedRealtime() - begin;
		param.bizType = bizType;
		param.className = tag;
		param.methodName = "read";
		param.methodParamNum = 1;
		param.methodParamType = "byte[]";
		storageStatisManager.methodInvokeTimeEvent(param);
		return result;
	}

	@SneakyThrows
	@Override
	public int read(byte[] b, int off, int len) {
		// Same counting and timing as read(byte[]), with the parameter count and type string set
		// as literals for this signature.
		long begin = SystemClock.elapsedRealtime();
		storageStatisManager.incrementAndGet(bizType, 1, 0);
		int result = -1;
		try {
			result = super.read(b, off, len);
		} catch(Throwable e) {
			storageStatisManager.incrementAndGet(bizType, 1, 1);
			throw new IOException(e);
		}
		UniformStorageMethodTimeoutParam param = new UniformStorageMethodTimeoutParam();
		param.spendTime = SystemClock.elapsedRealtime() - begin;
		param.bizType = bizType;
		param.className = tag;
		param.methodName = "read";
		param.methodParamNum = 3;
		param.methodParamType = "byte[]##int##int";
		storageStatisManager.methodInvokeTimeEvent(param);
		return result;
	}
	
}
