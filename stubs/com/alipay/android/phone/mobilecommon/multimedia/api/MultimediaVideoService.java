// Stand-in for the multimedia framework's video service: makes camera views.
package com.alipay.android.phone.mobilecommon.multimedia.api;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.multimedia.video.data.CameraParams;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightCameraView;

public class MultimediaVideoService {
    public SightCameraView createCameraView(Object owner, Context context, CameraParams params) {
        return new SightCameraView(context, params);
    }
}
