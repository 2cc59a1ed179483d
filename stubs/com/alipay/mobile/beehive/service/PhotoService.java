// Stand-in for the beehive photo service: browsing opens the first photo (or video) in the device's viewer.
package com.alipay.mobile.beehive.service;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ActivityApplication;

import java.io.File;
import java.util.List;

public class PhotoService {
    /**
     * The options and the listener go unused here, so none of the PhotoBrowseListener callbacks
     * for delete, long-press menu or bottom menu ever fire.
     */
    public void browsePhoto(ActivityApplication app, List<PhotoInfo> photos, Bundle options, PhotoBrowseListener listener) {
        if (photos == null || photos.isEmpty()) {
            return;
        }
        PhotoInfo first = photos.get(0);
        Log.i("PhotoService", "browse " + first.getPhotoPath());
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(first.getPhotoPath())),
                first.getMediaType() == 1 ? "video/*" : "image/*").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            LauncherApplicationAgent.getInstance().getApplicationContext().startActivity(intent);
        } catch (RuntimeException e) {
            Log.w("PhotoService", "no viewer for " + first.getPhotoPath());
        }
    }
}
