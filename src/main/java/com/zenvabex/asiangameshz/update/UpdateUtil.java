/*
 * Starts the system installer on the update package by sending a view intent with the
 * package-archive MIME type, using the same directory and file name that DownloadManager writes.
 */
package com.zenvabex.asiangameshz.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zenvabex.asiangameshz.api.config.ProjectConfig;

import java.io.File;

/**
 * Opens the package that DownloadManager downloaded in the system installer.
 */
public class UpdateUtil {
    public static void install(Context context, boolean newTask) {
        // The path is built the same way DownloadManager builds it, from DIR_UPDATE and APK_NAME.
        File file = new File(ProjectConfig.DIR_UPDATE, DownloadManager.APK_NAME);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // startActivity needs FLAG_ACTIVITY_NEW_TASK when context is not an Activity, and newTask
        // lets the caller ask for it.
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
