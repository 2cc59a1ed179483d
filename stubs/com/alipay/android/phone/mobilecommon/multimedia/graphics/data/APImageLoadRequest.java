// Stand-in for the multimedia framework's image load request.
package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;

public class APImageLoadRequest {
    public String path;
    public ImageView imageView;
    public int loadType;
    public APImageDownLoadCallback callback;
}
