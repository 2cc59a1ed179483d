// Stand-in for the multimedia sandbox (Android Q media store): the file is added to the media store.
package com.alipay.multimedia.adjuster.api;

import android.content.ContentValues;
import android.provider.MediaStore;

import com.alipay.multimedia.adjuster.api.data.APMInsertReq;

public class APMSandboxProcessor {
    public static void insertMediaFile(APMInsertReq req) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, req.filePath);
        values.put(MediaStore.MediaColumns.MIME_TYPE, req.mimeType);
        req.context.getContentResolver().insert(req.contentUri, values);
    }
}
