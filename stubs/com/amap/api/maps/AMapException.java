// Stand-in for the AMap 3D map SDK (not rebuilt): an error of the SDK.
package com.amap.api.maps;

public class AMapException extends Exception {
    public AMapException(String message) {
        super(message);
    }
}
