// Stand-in for the scan service's frame task: it holds one preview frame; the scan executor runs it.
package com.alipay.mobile.bqcscanservice.impl;

import android.hardware.Camera;

public abstract class BQCScanTask implements Runnable {
    protected byte[] mData;
    protected Camera mCamera;
    protected Camera.Size mPreviewSize;
    protected int mPreviewFormat;

    public void setData(byte[] data, Camera camera, Camera.Size previewSize, int previewFormat) {
        mData = data;
        mCamera = camera;
        mPreviewSize = previewSize;
        mPreviewFormat = previewFormat;
    }

    protected void onPreExecute() {
    }

    protected void onPostExecute(Object result) {
    }
}
