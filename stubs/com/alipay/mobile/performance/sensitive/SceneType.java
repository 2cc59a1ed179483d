// Stand-in for the performance monitor's sensitive scenes.
package com.alipay.mobile.performance.sensitive;

public enum SceneType {
    SCAN_APP
}
