// Stand-in for the camera SDK's auto focus loop: asks the camera to focus every interval while started.
package com.alipay.camera;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alipay.camera.base.AntCamera;

public class AutoFocusManager {
    private final AntCamera camera;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval = 2000;
    private boolean running;
    private final Runnable focus = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            try {
                camera.getCamera().autoFocus(null);
            } catch (RuntimeException e) {
                // the camera is gone or busy: try again next time
            }
            handler.postDelayed(this, interval);
        }
    };

    public AutoFocusManager(Context context, AntCamera camera) {
        this.camera = camera;
    }

    public void setAutoFocusInterval(long interval) {
        this.interval = interval;
    }

    public void startAutoFocus() {
        running = true;
        handler.post(focus);
    }

    public void restart() {
        stop();
        startAutoFocus();
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(focus);
    }
}
