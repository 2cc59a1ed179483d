/*
 * Holds image upload settings and converts them into the service's APImageUploadOption. Quality
 * starts at HIGH, and the image is private unless setPublic is called.
 */
package com.mpaas.multimedia.adapter.api.image;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageUploadOption;

/**
 * Upload options: the quality, whether the image is public, and a timeout (0: the service's).
 */
public class MPImageUploadOptions {
    private APImageUploadOption.QUALITITY quality = APImageUploadOption.QUALITITY.HIGH;
    private boolean isPublic;
    private int timeout;

    public void setQuality(APImageUploadOption.QUALITITY quality) {
        this.quality = quality;
    }

    public void setPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * Only the quality and the public flag go into the service option; the timeout is not part of
     * it and is read separately through getTimeout.
     */
    APImageUploadOption toAPImageUploadOption() {
        APImageUploadOption option = new APImageUploadOption();
        option.setQua(quality);
        option.setPublic = isPublic;
        return option;
    }
}
