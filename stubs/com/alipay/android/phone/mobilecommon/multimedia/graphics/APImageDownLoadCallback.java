// Stand-in for the multimedia framework's image load listener.
package com.alipay.android.phone.mobilecommon.multimedia.graphics;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;

public interface APImageDownLoadCallback {
    void onSucc(APImageDownloadRsp rsp);

    void onProcess(String source, int progress);

    void onError(APImageDownloadRsp rsp, Exception e);
}
