// Stand-in for the multimedia framework's image service: an upload goes to the file server stand-in (see
// LocalMultimediaFileService), on a thread of its own.
package com.alipay.android.phone.mobilecommon.multimedia.api;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileUploadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUpRequest;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUploadRsp;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class MultimediaImageService {
    public APMultimediaTaskModel uploadImage(final APImageUpRequest request, String business) {
        final APMultimediaTaskModel task = new APMultimediaTaskModel(null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (request.callback != null) {
                    request.callback.onStartUpload(task);
                }
                try {
                    byte[] data = request.fileData != null ? request.fileData : Files.readAllBytes(new File(request.path).toPath());
                    APFileUploadRsp rsp = LocalMultimediaFileService.put(data);
                    if (rsp.getRetCode() != 0) {
                        throw new IOException("upload answered " + rsp.getRetCode());
                    }
                    task.setCloudId(rsp.getCloudId());
                    if (request.callback != null) {
                        request.callback.onSuccess(new APImageUploadRsp(rsp.getCloudId(), data.length));
                    }
                } catch (IOException | RuntimeException e) {
                    if (request.callback != null) {
                        request.callback.onError(new APImageUploadRsp(null, 0), e instanceof Exception ? e : null);
                    }
                }
            }
        }, "apm-image-upload").start();
        return task;
    }
}
