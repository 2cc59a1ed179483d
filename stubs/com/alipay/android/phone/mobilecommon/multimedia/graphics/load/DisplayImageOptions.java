// Stand-in for the multimedia framework's image display options.
package com.alipay.android.phone.mobilecommon.multimedia.graphics.load;

import android.graphics.drawable.Drawable;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;

public class DisplayImageOptions {
    public CutScaleType scaleType;
    public Drawable loading;

    public static class Builder {
        private final DisplayImageOptions options = new DisplayImageOptions();

        public Builder imageScaleType(CutScaleType scaleType) {
            options.scaleType = scaleType;
            return this;
        }

        public Builder showImageOnLoading(Drawable loading) {
            options.loading = loading;
            return this;
        }

        public DisplayImageOptions build() {
            return options;
        }
    }
}
