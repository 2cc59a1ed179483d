/*
 * Listener that MPImageService.loadImage drives: progress carries only the integer value, while
 * finish and error carry the task and the image result.
 */
package com.mpaas.multimedia.adapter.api.image;

import com.mpaas.multimedia.adapter.api.MPMediaTask;

public interface MPImageDownloadCallback {

    void onFinish(MPMediaTask model, MPImageRes res);

    void onProcess(int progress);

    void onError(MPMediaTask model, MPImageRes res);

}
