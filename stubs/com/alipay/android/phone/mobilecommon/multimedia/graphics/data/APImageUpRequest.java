// Stand-in for the multimedia framework's image upload request: a file path or the bytes.
package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageUploadOption;

public class APImageUpRequest {
    public String path;
    public byte[] fileData;
    public int width;
    public int height;
    public APImageUploadOption option;
    public APImageUploadCallback callback;
    public int timeout;

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
