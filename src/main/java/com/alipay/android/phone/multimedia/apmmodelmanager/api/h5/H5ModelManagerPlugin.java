/*
 * Exposes one bridge action, "downloadModelFile", to H5 pages and connects it to the ModelManager
 * singleton. onPrepare puts the static action list on the event filter, and handleEvent sends
 * matching events to handleDownloadModelFile. That method binds the event params to
 * DownloadModelFileParams and copies two of them into ModelManager.Options. It then registers a
 * result callback and starts the download, both under TAG. When the callback fires, it converts
 * the code, message and file list to JSON and returns them to the page through the bridge context
 * it captured.
 */
package com.alipay.android.phone.multimedia.apmmodelmanager.api.h5;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.android.phone.multimedia.apmmodelmanager.api.ModelManager;
import com.alipay.android.phone.multimedia.apmmodelmanager.api.h5.base.H5BaseSimplePlugin;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.xmedia.common.biz.log.Logger;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(Level = "product", ExportJarName = "unknown", Product = ":android-phone-multimedia-apmmodelmanager")
public class H5ModelManagerPlugin extends H5BaseSimplePlugin {
    private static final String TAG = H5ModelManagerPlugin.class.getSimpleName();
    public static final String ACTION_DOWNLOAD_MODEL_FILE = "downloadModelFile";
    /**
     * Action names handed to every plugin instance's filter in onPrepare; the static block fills
     * it once, when the class loads.
     */
    public static List<String> list = new ArrayList<String>();
    static {
        list.add(ACTION_DOWNLOAD_MODEL_FILE);
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.setEventsList(list);
    }

    @Override
    public boolean handleEvent(final H5Event event, final H5BridgeContext context) {
        Logger.D(TAG, "handleEvent action: " + event.getAction() + ", params: " + event.getParam());
        // Any other action returns false, so the container treats the event as not handled by this
        // plugin.
        if (event.getAction().equals(ACTION_DOWNLOAD_MODEL_FILE)) {
            return handleDownloadModelFile(event, context);
        }
        return false;
    }

    private boolean handleDownloadModelFile(final H5Event event, final H5BridgeContext context) {
        DownloadModelFileParams params = parseParams(event, DownloadModelFileParams.class);
        // If the params can't be bound, no callback is registered and no download starts; false
        // reports the event as unhandled.
        if (params == null) return false;

        ModelManager.Options options = new ModelManager.Options();
        options.checkSum = params.checkSum;
        options.useInternalStorage = params.useInternalStorage;

        // The callback is registered before downloadModelFile is called, so it is in place for any
        // result. The same TAG key is passed to both calls.
        ModelManager.getInstance().addCallback(TAG, new ModelManager.Callback() {
            @Override
            public void onDownloadResult(int code, String error , List<String> result) {
                DownloadModelFileResult downloadModelFileResult = new DownloadModelFileResult();
                downloadModelFileResult.code = code ;
                downloadModelFileResult.error = error ;
                downloadModelFileResult.result = result;
                // The JSON keys come from the @JSONField names on DownloadModelFileResult, so the
                // page reads the numeric code under "error" and the message under "errorMessage".
                JSONObject jsonObject = (JSONObject) JSON.toJSON(downloadModelFileResult);
                context.sendBridgeResult(jsonObject);
            }
        });
        // The method's return value is the value downloadModelFile returns, passed straight to the
        // container as the handled flag.
        return ModelManager.getInstance().downloadModelFile(TAG, params.fileId, params.md5, params.forceUpdate, options);
    }


    @MpaasClassInfo(Level = "product", ExportJarName = "unknown", Product = ":android-phone-multimedia-apmmodelmanager")
    public static class DownloadModelFileParams {
        /**
         * The page sends the id as "modelId", and it is bound to fileId. Booleans missing from the
         * params stay false.
         */
        @JSONField(name = "modelId")
        public String fileId;
        @JSONField(name = "md5")
        public String md5;
        @JSONField(name = "forceUpdate")
        public boolean forceUpdate;
        @JSONField(name = "checkSum")
        public String checkSum;
        @JSONField(name = "useInternalStorage")
        public boolean useInternalStorage;
    }

    @MpaasClassInfo(Level = "product", ExportJarName = "unknown", Product = ":android-phone-multimedia-apmmodelmanager")
    public static class DownloadModelFileResult {
        /**
         * The integer code is sent under the key "error", not "code".
         */
        @JSONField(name = "error")
        public int code;
        @JSONField(name = "errorMessage")
        public String error;
        @JSONField(name = "result")
        public List<String> result;
    }
}
