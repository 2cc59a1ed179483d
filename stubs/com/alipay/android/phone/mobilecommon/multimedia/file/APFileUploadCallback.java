// Stand-in for the multimedia framework's upload listener.
package com.alipay.android.phone.mobilecommon.multimedia.file;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileUploadRsp;

public interface APFileUploadCallback {
    void onUploadStart(APMultimediaTaskModel taskModel);

    void onUploadProgress(APMultimediaTaskModel taskModel, int progress, long uploadedSize, long totalSize);

    void onUploadFinished(APMultimediaTaskModel taskModel, APFileUploadRsp rsp);

    void onUploadError(APMultimediaTaskModel taskModel, APFileUploadRsp rsp);
}
