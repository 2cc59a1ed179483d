// Stand-in for the logging adapter: the user id goes to the device log.
package com.mpaas.mpaasadapter.api;

import android.util.Log;

public class MPLogger {
    public static void setUserId(String userId) {
        Log.i("MPLogger", "userId " + userId);
    }
}
