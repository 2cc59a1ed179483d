/*
 * Result callback for a background task: either a saved file path or a failure.
 */
package com.zenvabex.asiangameshz.widget;

public interface TaskCallBack {
    void onTaskSuccess(String path);
    void onTaskFail();
}
