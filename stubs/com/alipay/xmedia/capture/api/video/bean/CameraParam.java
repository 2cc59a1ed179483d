// Stand-in for the multimedia camera capture SDK (a device, not rebuilt): what camera to open and how.
package com.alipay.xmedia.capture.api.video.bean;

import android.graphics.SurfaceTexture;

import com.alipay.xmedia.capture.api.video.interf.APMSizeSelector;

public class CameraParam {
    public int facing;
    public int displayOrientation;
    public Size previewSize;
    public APMSizeSelector previewSizeSelector;
    public String focusMode;
    private SurfaceTexture surfaceTexture;

    public static Builder newIns() {
        return new Builder();
    }

    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public static class Builder {
        private final CameraParam param = new CameraParam();

        public Builder facing(int facing) {
            param.facing = facing;
            return this;
        }

        public Builder setDisplayOrientation(int orientation) {
            param.displayOrientation = orientation;
            return this;
        }

        public Builder previewSize(Size size) {
            param.previewSize = size;
            return this;
        }

        public Builder previewSizeSelector(APMSizeSelector selector) {
            param.previewSizeSelector = selector;
            return this;
        }

        public Builder focusMode(String focusMode) {
            param.focusMode = focusMode;
            return this;
        }

        public CameraParam build() {
            return param;
        }
    }
}
