/*
 * Receives an ImageToFileTask result: the saved file path or failure.
 */
package com.zenvabex.asiangameshz.h5.widget;

public interface TaskCallBack {

    void onTaskSuccess(String filePath);
    void onTaskFail();
}
