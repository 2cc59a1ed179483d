// Stand-in for the AMap 3D map SDK (not rebuilt): takes the SDK's errors.
package com.amap.api.maps;

public interface ExceptionLogger {
    void onException(Throwable throwable);

    void onDownloaderException(int errorCode, int responseCode);
}
