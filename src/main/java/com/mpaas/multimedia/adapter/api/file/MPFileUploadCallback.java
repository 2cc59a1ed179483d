/*
 * Listener that MPFileService.upload drives: a start event, integer progress, then a finish or
 * error event carrying the converted file result.
 */
package com.mpaas.multimedia.adapter.api.file;

import com.mpaas.multimedia.adapter.api.MPMediaTask;

public interface MPFileUploadCallback {

    void onStart(MPMediaTask model);

    void onProgress(MPMediaTask model, int progress);

    void onFinish(MPMediaTask model, MPFileRes res);

    void onError(MPMediaTask model, MPFileRes res);

}
