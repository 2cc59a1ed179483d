/*
 * Runs FileImageUtil.saveToFile on a background thread through AsyncTask and reports the outcome
 * on the main thread. The outcome goes to a TaskCallBack as either the saved path or a failure.
 */
package com.zenvabex.asiangameshz.h5.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.zenvabex.asiangameshz.h5.util.FileImageUtil;

public class ImageToFileTask extends AsyncTask<Bitmap, Void, String> {

    private Context context;
    private TaskCallBack callBack;


    public ImageToFileTask(Context context, TaskCallBack callBack) {
        this.callBack = callBack;
        this.context = context;
    }

    @Override
    protected String doInBackground(Bitmap... bitmaps) {

        String name = "";
        try {
            // Only the first bitmap is used. Executing with no arguments throws
            // ArrayIndexOutOfBoundsException, which is caught here, so the callback receives a
            // failure.
            name = FileImageUtil.saveToFile(context, bitmaps[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // An empty path means the save failed. callBack must be non-null, because it is called
        // without a check.
        if (TextUtils.isEmpty(s)) {
            callBack.onTaskFail();
        } else {
            callBack.onTaskSuccess(s);
        }

    }
}
