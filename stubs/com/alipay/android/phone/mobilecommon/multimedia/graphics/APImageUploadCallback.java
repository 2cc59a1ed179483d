// Stand-in for the multimedia framework's image upload listener.
package com.alipay.android.phone.mobilecommon.multimedia.graphics;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUploadRsp;

public interface APImageUploadCallback {
    void onCompressSucc(android.graphics.drawable.Drawable drawable);

    void onStartUpload(APMultimediaTaskModel taskModel);

    void onProcess(APMultimediaTaskModel taskModel, int percentage);

    void onSuccess(APImageUploadRsp uploadRsp);

    void onError(APImageUploadRsp uploadRsp, Exception exception);
}
