/*
 * Base for the RPC wrappers: subclasses implement runRequest and report results through an
 * optional OnRpcCallback, which callers set or clear. The base class only stores taskStamp, for
 * callers to attach and read back.
 */
package com.alipay.mobile.scan.arplatform.app.rpc;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public abstract class BaseRpc<T> {
	protected String taskStamp;
	protected OnRpcCallback<T> onRpcCallback;

	public void setTaskStamp(String taskStamp){
		this.taskStamp = taskStamp;
	}

	public String getTaskStamp(){
		return taskStamp;
	}

	public abstract void runRequest(long delayMillis);

	@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
	public interface OnRpcCallback<T> {
		public void onPreExecute();
		public void onRpcTimeout();
		public void onRpcError(T result);
		public void onRpcSuccess(T result);
		public void onRpcException(RpcException e);
	}

	public void setOnRpcCallback(OnRpcCallback<T> onRpcCallback) {
		this.onRpcCallback = onRpcCallback;
	}

	/**
	 * The subclasses check for null before each callback, so after this call their results are
	 * dropped silently.
	 */
	public void removeOnRpcCallback(){
		this.onRpcCallback = null;
	}
}
