/*
 * Listener that MPImageService.upload adapts to the library's upload callback. onCompress receives
 * the drawable from the compress-success event; the other methods receive the converted task and
 * image result.
 */
package com.mpaas.multimedia.adapter.api.image;

import android.graphics.drawable.Drawable;

import com.mpaas.multimedia.adapter.api.MPMediaTask;

public interface MPImageUploadCallback {

    void onStart(MPMediaTask model);

    void onCompress(Drawable drawable);

    void onProgress(MPMediaTask model, int progress);

    void onFinish(MPMediaTask model, MPImageRes res);

    void onError(MPMediaTask model, MPImageRes res);

}
