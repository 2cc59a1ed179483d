package com.alipay.android.phone.mobilesdk.storage;

/**
 * One timed storage call: UniformStorageStatisManager keeps those slower than exception_time,
 * grouped by bizType, className, methodName and methodParamNum.
 */
public class UniformStorageMethodTimeoutParam {

	public long spendTime;

	public String bizType;

	public String className;

	public String methodName;

	public int methodParamNum;

	/** Simple names of the parameter types joined with "##", e.g. "byte[]##int##int". */
	public String methodParamType;
}
