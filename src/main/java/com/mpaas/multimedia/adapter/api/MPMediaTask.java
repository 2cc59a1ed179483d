package com.mpaas.multimedia.adapter.api;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUploadRsp;

/**
 * A media transfer task: its cloud id and, once downloaded, the local path.
 */
public class MPMediaTask {
    private final APMultimediaTaskModel model;

    private MPMediaTask(APMultimediaTaskModel model) {
        this.model = model;
    }

    /** Null for no task. */
    public static MPMediaTask from(APMultimediaTaskModel model) {
        return model == null ? null : new MPMediaTask(model);
    }

    /** The task of an image upload, by its status. */
    public static MPMediaTask from(APImageUploadRsp.TaskStatus status) {
        return status == null ? null : new MPMediaTask(new APMultimediaTaskModel(status.getCloudId()));
    }
}
