/*
 * Saves one bitmap to a file on a background thread through FileImageUtil and reports the outcome
 * to a TaskCallBack on the UI thread.
 */
package com.zenvabex.asiangameshz.widget;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.zenvabex.asiangameshz.util.FileImageUtil;

public class ImageToFileTask extends AsyncTask<Bitmap, Void, String> {

    private TaskCallBack callBack;

    public ImageToFileTask(TaskCallBack c) {
        this.callBack = c;
    }


    @Override
    protected String doInBackground(Bitmap... bit) {
        String name = "";
        try {
            name = FileImageUtil.saveToFile(bit[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    @Override
    protected void onPostExecute(String path) {
        super.onPostExecute(path);
        // An empty path is how a failed save shows up, since saveToFile returns one instead of
        // throwing.
        if (TextUtils.isEmpty(path)) {
            callBack.onTaskFail();
        } else {
            callBack.onTaskSuccess(path);
        }
    }
}
