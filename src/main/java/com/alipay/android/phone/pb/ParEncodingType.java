/*
 * Protobuf enum for how a file's bytes are encoded, None or Gzip, where getValue gives the number
 * written on the wire.
 */
package com.alipay.android.phone.pb;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.squareup.wire.ProtoEnum;

@MpaasClassInfo(ExportJarName = "unknown",
        Level = "base-component",
        Product = ":android-phone-wallet-ant3d")
public enum ParEncodingType implements ProtoEnum {

	None(0),
	Gzip(1);

	private final int value;

	private ParEncodingType(int value) {
		this.value = value;
	}

	@Override
	public final int getValue() {
		return this.value;
	}

}
