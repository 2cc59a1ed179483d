/*
 * Protobuf enum of four loading types, DiskFile through Memory, numbered 0 to 3. getValue returns
 * the number written on the wire.
 */
package com.alipay.android.phone.pb;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.squareup.wire.ProtoEnum;

@MpaasClassInfo(ExportJarName = "unknown",
        Level = "base-component",
        Product = ":android-phone-wallet-ant3d")
public enum ParLoadingType implements ProtoEnum {

	DiskFile(0),
	DiskMmap(1),
	DiskMemory(2),
	Memory(3);

	private final int value;

	private ParLoadingType(int value) {
		this.value = value;
	}

	@Override
	public final int getValue() {
		return this.value;
	}

}
