/*
 * Wraps ZFileOutputStream so that each write variant counts a write call, counts a write failure
 * and rethrows it as an IOException, and reports elapsed time only for writes that complete.
 * Statistics go under the public bizType, which callers assign after construction, and close only
 * delegates.
 */
package com.alipay.android.phone.mobilesdk.storage.file;

import android.os.SystemClock;

import com.alipay.android.phone.mobilesdk.storage.UniformStorageMethodTimeoutParam;
import com.alipay.android.phone.mobilesdk.storage.UniformStorageStatisManager;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;

import lombok.SneakyThrows;

/**
 * 可以记录调用统计的文件输出流
 * 
 * 
 */
public class UniformFileOutputStream extends ZFileOutputStream {

	private UniformStorageStatisManager storageStatisManager;

	/** 当前类名，用于统计 */
	private String tag;

	/**
	 * 相应的业务类型，即：统计信息相当于是针对这个业务类型统计的。
	 */
	public String bizType;
	
	/**
	 * All five constructors hand their arguments, including the append flag, to the parent and
	 * leave bizType unset.
	 */
	public UniformFileOutputStream(File file) throws FileNotFoundException {
		super(file);
		tag = this.getClass().getName();
		storageStatisManager = UniformStorageStatisManager.getInstance();
	}

	public UniformFileOutputStream(File file, boolean append)
			throws FileNotFoundException {
		super(file, append);
		tag = this.getClass().getName();
		storageStatisManager = UniformStorageStatisManager.getInstance();
	}

	public UniformFileOutputStream(FileDescriptor fd) {
		super(fd);
		tag = this.getClass().getName();
		storageStatisManager = UniformStorageStatisManager.getInstance();
	}

	public UniformFileOutputStream(String filepath) throws FileNotFoundException {
		super(filepath);
		tag = this.getClass().getName();
		storageStatisManager = UniformStorageStatisManager.getInstance();
	}

	public UniformFileOutputStream(String filepath, boolean append)
			throws FileNotFoundException {
		super(filepath, append);
		tag = this.getClass().getName();
		storageStatisManager = UniformStorageStatisManager.getInstance();
	}

	// 1: 文件事件；2: 写调用，3: 写失败
	@SneakyThrows
	@Override
	public void write(byte[] b) {
		// The call counter is bumped before the write, so a failed write adds one to both the call
		// counter and the failure counter.
		long begin = SystemClock.elapsedRealtime();
		storageStatisManager.incrementAndGet(bizType, 1, 2);
		boolean flag = true;
		try {
			super.write(b);
		}catch(Throwable e){
			// Clearing flag stops the finally block from sending a timing event for a failed
			// write; the exception thrown next still passes through finally.
			flag = false;
			storageStatisManager.incrementAndGet(bizType, 1, 3);
			// Any Throwable from the parent becomes a new IOException with the original as cause,
			// and @SneakyThrows lets it escape although write declares no checked exception.
			throw new IOException(e);
		}
		finally {
			// Timing sits in finally but runs only while flag is still true, which here means the
			// parent write returned normally.
			if (flag) {
				UniformStorageMethodTimeoutParam param = new UniformStorageMethodTimeoutParam();
				param.spendTime = SystemClock.elapsedRealtime() - begin;
				param.bizType = bizType;
				param.className = tag;
				param.methodName = "write";
				param.methodParamNum = 1;
				param.methodParamType = "byte[]";
				storageStatisManager.methodInvokeTimeEvent(param);
			}
		}
	}

	@SneakyThrows
	@Override
	public void write(byte[] b, int off, int len) {
		long begin = SystemClock.elapsedRealtime();
		storageStatisManager.incrementAndGet(bizType, 1, 2);
		boolean flag = true;
		try {
			super.write(b, off, len);
		}catch(Throwable e){
			flag = false;
			storageStatisManager.incrementAndGet(bizType, 1, 3);
			throw new IOException(e);
		}
		finally {
			if (flag) {
				UniformStorageMethodTimeoutParam param = new UniformStorageMethodTimeoutParam();
				param.spendTime = SystemClock.elapsedRealtime() - begin;
				param.bizType = bizType;
				param.className = tag;
				param.methodName = "write";
				param.methodParamNum = 3;
				param.methodParamType = "byte[]##int##int";
				storageStatisManager.methodInvokeTimeEvent(param);
			}
		}
	}

	@SneakyThrows
	@Override
	public void write(int oneByte) {
		long begin = SystemClock.elapsedRealtime();
		storageStatisManager.incrementAndGet(bizType, 1, 2);
		boolean flag = true;
		try {
			super.write(oneByte);
		}catch(Throwable e){
			flag = false;
			storageStatisManager.incrementAndGet(bizType, 1, 3);
			throw new IOException(e);
		}
		finally {
			if (flag) {
				UniformStorageMethodTimeoutParam param = new UniformStorageMethodTimeoutParam();
				param.spendTime = SystemClock.elapsedRealtime() - begin;
				param.bizType = bizType;
				param.className = tag;
				param.methodName = "write";
				param.methodParamNum = 1;
				param.methodParamType = "int";
				storageStatisManager.methodInvokeTimeEvent(param);
			}
		}
	}
	
	@Override
	public void close() {
		// Delegates directly; closing is neither counted nor timed.
		super.close();
		
	}

}
