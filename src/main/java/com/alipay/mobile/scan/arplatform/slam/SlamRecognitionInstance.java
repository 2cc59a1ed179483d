/*
 * Holds one camera-parameter and 3D-view pair for the process, and uses it to decide whether SLAM
 * tracking can run and to pass SLAM parameters to the view. Callers get the shared instance and
 * call connect before isSupported or setup. They call disconnect to drop both references. Without
 * a prior connect, both checks report failure.
 */
package com.alipay.mobile.scan.arplatform.slam;

import android.graphics.ImageFormat;
import android.hardware.Camera;

import com.alipay.android.phone.slam.SlamParams;
import com.alipay.android.phone.wallet.ant3d.widget.Ant3DView;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.scan.arplatform.Logger;

@MpaasClassInfo(ExportJarName="unknown", Level="product", Product="\u003aandroid-phone-wallet-arplatform")
public class SlamRecognitionInstance {
    private static final String TAG = "SlamRecognitionInstance";
    /**
     * getInstance sets this lazily and destroyInstance clears it, so the next getInstance builds a
     * new object.
     */
    private static SlamRecognitionInstance sInstance;

    private Camera.Parameters parameters = null;
    private Ant3DView ant3DView = null;

    private SlamRecognitionInstance() {
        Logger.d(TAG, "SlamRecognitionInstance()");
    }

    public static SlamRecognitionInstance getInstance() {
        if(sInstance == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // creating two instances.
            synchronized(SlamRecognitionInstance.class) {
                if (sInstance==null){
                    sInstance = new SlamRecognitionInstance();
                }
            }
        }
        return sInstance;
    }

    public static void destroyInstance() {
        sInstance = null;
    }


    public void connect(Camera.Parameters parameters, Ant3DView ant3DView) {
        Logger.d(TAG, "connect()");

        this.ant3DView = ant3DView;
        this.parameters = parameters;

    }


    public void disconnect() {
        Logger.d(TAG, "disconnect()");

        this.ant3DView = null;
        this.parameters = null;
    }

    public int isSupported() {
        Logger.d(TAG, "isSupported()");
        // Both references come only from connect, so this reports 0 before connect or after
        // disconnect.
        if(this.ant3DView == null || this.parameters == null) {
            return 0;
        }

        try {
            // Only NV21 preview frames are accepted; any other format reports 0 without asking the
            // view.
            if(this.parameters.getPreviewFormat() != ImageFormat.NV21) {
                Logger.d(TAG, "isSupported: not supported, not ImageFormat.NV21");
                return 0;
            }

            return this.ant3DView.supportSlam();

        } catch (Throwable e) {
            Logger.d(TAG, "isSupported exception:" + e);
        }
        Logger.d(TAG, "isSupported: not supported");

        return 0;
    }

    public boolean setup() {
        Logger.d(TAG, "initialize()");

        if(this.ant3DView == null || this.parameters == null) {
            return false;
        }

        try {
            int[] range = new int[2];
            this.parameters.getPreviewFpsRange(range);
            SlamParams params = new SlamParams();
            // Android reports the range scaled by 1000, so a range of {15000, 30000} gives fps
            // 30000.
            params.fps = Math.max(range[0], range[1]);
            params.cameraParams = this.parameters;
            this.ant3DView.setSlamParams(params);
            return true;
        } catch (Throwable e) {
            Logger.e(TAG, "isSupported exception:" + e);
        }
        return false;

    }
}
