// Stand-in for the performance monitor (not rebuilt): it notes the sensitive scene the app is in.
package com.alipay.mobile.performance;

import com.alipay.mobile.performance.sensitive.SceneType;

public class PerformanceSceneHelper {
    private static volatile SceneType current;

    public static void enterSensitiveScene(SceneType scene) {
        current = scene;
    }

    public static void exitSensitiveScene(SceneType scene) {
        if (current == scene) {
            current = null;
        }
    }
}
