// Stand-in for the multimedia framework's image service API (MultimediaImageService does the work).
package com.alipay.android.phone.mobilecommon.multimedia.api.interf;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUpRequest;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;

public interface APMultimediaImageServiceProtocol {
    APMultimediaTaskModel uploadImage(APImageUpRequest request, String business);

    APMultimediaTaskModel loadImage(byte[] data, ImageView imageView, Drawable placeholder, int width, int height,
                                    APImageDownLoadCallback callback, String business, Bundle extra);

    APMultimediaTaskModel loadImage(String path, ImageView imageView, DisplayImageOptions options,
                                    APImageDownLoadCallback callback, String business);

    int deleteCache(String path);
}
