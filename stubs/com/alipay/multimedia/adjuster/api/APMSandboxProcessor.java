// Stand-in for the multimedia sandbox (Android Q media store): a copy of the file is added to the media store, under
// its name and type (since Q an app's own path is not the store's to keep).
package com.alipay.multimedia.adjuster.api;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import com.alipay.multimedia.adjuster.api.data.APMInsertReq;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class APMSandboxProcessor {
    public static void insertMediaFile(APMInsertReq req) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(req.filePath).getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, req.mimeType);
        ContentResolver resolver = req.context.getContentResolver();
        Uri uri = resolver.insert(req.contentUri, values);
        try (InputStream in = new FileInputStream(req.filePath); OutputStream out = resolver.openOutputStream(uri)) {
            in.transferTo(out);
        } catch (IOException e) {
            resolver.delete(uri, null, null);
        }
    }
}
