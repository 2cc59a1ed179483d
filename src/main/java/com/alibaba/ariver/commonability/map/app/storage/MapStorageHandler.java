/*
 * Answers the requests that MapStorageClient sends. It reads the method name from mParams and
 * forwards a get or a set to MapStorageServer.INSTANCE. The outcome is packed into a result Bundle
 * and passed to replay. A get reply carries x and y but no error code. A set reply, and the reply
 * to an unknown method, carry only an error code.
 */
package com.alibaba.ariver.commonability.map.app.storage;

import android.os.Bundle;

import com.alibaba.ariver.commonability.core.ipc.RemoteHandler;
import com.alibaba.ariver.commonability.map.app.bridge.H5DataCallback;
import com.alibaba.ariver.commonability.map.sdk.api.mapcore.RVDPoint;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.ipc.IpcMessage;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class MapStorageHandler extends RemoteHandler {

    /**
     * Bundle keys shared with MapStorageClient; both sides must use the same strings.
     */
    public static final String KEY_METHOD = "method";
    public static final String KEY_X = "x";
    public static final String KEY_Y = "y";
    public static final String KEY_ERROR = "error";

    public static final String METHOD_GET_LOCATION = "getL";

    public static final String METHOD_SET_LOCATION = "setL";

    /**
     * Codes stored under KEY_ERROR; 0 is also what the client assumes when the key is absent.
     */
    public static final int ERROR_SUCCESS = 0;
    public static final int ERROR_INVALID_PARAM = 2;
    public static final int ERROR_UNKNOWN = 3;

    @Override
    public void handleMessage(IpcMessage message) {
        // Base handling runs before mParams is read.
        super.handleMessage(message);

        String method = BundleUtils.getString(mParams, KEY_METHOD);
        if (METHOD_GET_LOCATION.equals(method)) {
            MapStorageServer.INSTANCE.getLocation(new H5DataCallback<RVDPoint>() {
                @Override
                public void callback(RVDPoint data) {
                    Bundle result = new Bundle();
                    // A missing location is sent as (-1, -1), which matches the client's defaults.
                    if (data != null) {
                        result.putDouble(KEY_X, data.x);
                        result.putDouble(KEY_Y, data.y);
                    } else {
                        result.putDouble(KEY_X, -1);
                        result.putDouble(KEY_Y, -1);
                    }
                    replay(result);
                }
            });
        } else if (METHOD_SET_LOCATION.equals(method)) {
            RVDPoint point = new RVDPoint();
            point.x = BundleUtils.getDouble(mParams, KEY_X, -1);
            point.y = BundleUtils.getDouble(mParams, KEY_Y, -1);
            // A coordinate equal to -1, whether it was absent from the request or actually sent as
            // -1, is refused with ERROR_INVALID_PARAM.
            if (point.x != -1 && point.y != -1) {
                MapStorageServer.INSTANCE.setLocation(
                        point,
                        new H5DataCallback<Boolean>() {
                            @Override
                            public void callback(Boolean data) {
                                Bundle result = new Bundle();
                                // A false or null answer from the server maps to ERROR_UNKNOWN.
                                result.putInt(KEY_ERROR, Boolean.TRUE.equals(data) ? ERROR_SUCCESS : ERROR_UNKNOWN);
                                replay(result);
                            }
                        }
                );
            } else {
                Bundle result = new Bundle();
                result.putInt(KEY_ERROR, ERROR_INVALID_PARAM);
                replay(result);
            }
        } else {
            // Any other method name, or none at all, gets ERROR_UNKNOWN.
            Bundle result = new Bundle();
            result.putInt(KEY_ERROR, ERROR_UNKNOWN);
            replay(result);
        }
    }

}
