// Stand-in for the multimedia framework's video service: makes camera views; a compressed video is the recorded file
// itself (no transcoding here).
package com.alipay.android.phone.mobilecommon.multimedia.api;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.multimedia.video.data.APAlbumVideoInfo;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.CameraParams;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightCameraView;

public class MultimediaVideoService {
    public SightCameraView createCameraView(Object owner, Context context, CameraParams params) {
        return new SightCameraView(context, params);
    }

    public APAlbumVideoInfo compressVideo(String path, String business) {
        APAlbumVideoInfo info = new APAlbumVideoInfo();
        info.mPath = path;
        info.mSuccess = path != null && new java.io.File(path).isFile();
        return info;
    }
}
