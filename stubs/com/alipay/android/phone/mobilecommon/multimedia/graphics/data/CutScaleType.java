// Stand-in for the multimedia framework's image scale types.
package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

public enum CutScaleType {
    NONE, CENTER_CROP, KEEP_RATIO
}
