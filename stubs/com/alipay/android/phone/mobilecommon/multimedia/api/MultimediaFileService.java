// Stand-in for the multimedia framework's file service API (LocalMultimediaFileService does the work).
package com.alipay.android.phone.mobilecommon.multimedia.api;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APCacheRecord;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileUploadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APCacheReq;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileQueryResult;

public interface MultimediaFileService {
    APFileQueryResult queryCacheFile(String key);

    APCacheRecord queryCacheRecord(String key);

    boolean saveToCache(APCacheReq req);

    boolean deleteFileCache(String key);

    String buildUrl(String fileId, android.os.Bundle extra);

    APMultimediaTaskModel upLoad(APFileReq req, APFileUploadCallback callback);

    APMultimediaTaskModel upLoad(APFileReq req, APFileUploadCallback callback, String business);

    APFileUploadRsp upLoadSync(APFileReq req, APFileUploadCallback callback);

    void cancelUp(String taskId);
}
