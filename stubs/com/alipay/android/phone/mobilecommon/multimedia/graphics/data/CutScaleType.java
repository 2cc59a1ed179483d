// Stand-in for the multimedia framework's image scale types.
package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

public enum CutScaleType {
    NONE, NONE_SAFE, KEEP_RATIO, CENTER_CROP, EXACTLY_STRETCHED, SCALE_AUTO_LIMIT
}
