/*
 * Protobuf enum of bundle kinds, each carrying the wire number that getValue returns.
 */
package com.alipay.android.phone.pb;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.squareup.wire.ProtoEnum;

/**
 * Protobuf enum {@code ParBundleType}
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public enum ParBundleType implements ProtoEnum {
    /**
     * Unknown(0) is the value ParBundle uses as its default bundle type.
     */
    Unknown(0),
    RecModel(1),
    Ant3D(2),
    Ant2D(3),
    VideoEmbed(4),
    VideoOnline(5),
    Redirect(6);

    private final int value;

    private ParBundleType(int value) {
        this.value = value;
    }

    @Override
    public final int getValue() {
        return this.value;
    }
}
