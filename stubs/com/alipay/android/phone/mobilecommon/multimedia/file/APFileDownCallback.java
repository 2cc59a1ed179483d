// Stand-in for the multimedia framework's download listener.
package com.alipay.android.phone.mobilecommon.multimedia.file;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;

public interface APFileDownCallback {
    void onDownloadStart(APMultimediaTaskModel taskModel);

    void onDownloadProgress(APMultimediaTaskModel taskModel, int progress, long downloaded, long total);

    void onDownloadBatchProgress(APMultimediaTaskModel taskModel, int currentBatchSize, int totalBatchSize,
                                 long currentProgress, long total);

    void onDownloadFinished(APMultimediaTaskModel taskModel, APFileDownloadRsp rsp);

    void onDownloadError(APMultimediaTaskModel taskModel, APFileDownloadRsp rsp);
}
