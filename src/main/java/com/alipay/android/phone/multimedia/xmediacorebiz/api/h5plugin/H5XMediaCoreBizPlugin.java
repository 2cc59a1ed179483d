/*
 * Bridges H5 page calls to XMediaCoreService. A start call builds an XServiceConfig and registers
 * it under a processId derived from that config. Run calls feed that config either one loaded
 * input or a stream of camera YUV frames, and a stop call stops the service and drops its state.
 * Two maps keyed by processId hold the registered configs and the per-process frame receivers, so
 * start must come before run or stop. onRelease stops and clears whatever is still registered.
 * Service results are reshaped into JSON carrying processId and error before going back over the
 * bridge.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.api.h5plugin;

import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.params.RunParams;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.params.StartParams;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.params.StopParams;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.params.XCameraFrame;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.params.XPositionHandler;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XErrorCode;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.service.XHandler;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.service.XMediaCoreService;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.service.XRequest;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.service.XResponse;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.service.XServiceConfig;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XDataUtils;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XImageReceiver;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XLog;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XPositionUtils;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.nebulaappproxy.utils.TinyappUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class H5XMediaCoreBizPlugin extends XMediaCoreBizSimplePlugin {
    private static final String TAG = "H5XMediaCoreBizPlugin";

    /**
     * Action names added in onPrepare and matched in handleEvent; a page must call them by these
     * exact strings.
     */
    private static final String ACTION_START = "startXMediaCoreBiz";
    private static final String ACTION_STOP = "stopXMediaCoreBiz";
    private static final String ACTION_RUN = "runXMediaCoreBiz";
    
    /**
     * Source of transaction ids for every request this plugin sends, shared by one-shot and
     * streaming runs across all processIds and counting up from 0.
     */
    private AtomicInteger mIdGenerator;
    /**
     * Camera frame receivers keyed by processId, at most one each. A receiver is created on the
     * first run with source 1 and removed by stop or onRelease.
     */
    private Map<String, XImageReceiver> mImageReceivers;
    /**
     * Service configs keyed by the processId returned from start; run and stop answer error 1 when
     * their processId is not here.
     */
    private Map<String, XServiceConfig> mServiceConfigs;

    public H5XMediaCoreBizPlugin() {
        mIdGenerator = new AtomicInteger(0);
        mImageReceivers = new HashMap<>();
        mServiceConfigs = new HashMap<>();
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        // Adds the three bridge actions this plugin answers; handleEvent rejects any other action
        // with INVALID_PARAM.
        super.onPrepare(filter);

        XLog.i(TAG, "onPrepare");
        filter.addAction(ACTION_START);
        filter.addAction(ACTION_STOP);
        filter.addAction(ACTION_RUN);
    }

    @Override
    public void onRelease() {
        super.onRelease();
        
        XLog.i(TAG, "onRelease");
        
        // All frame receivers are uninit before the services are stopped, then both maps are
        // cleared so no processId survives release.
        if (!mImageReceivers.isEmpty()) {
            Collection<XImageReceiver> receivers = mImageReceivers.values();
            for (XImageReceiver receiver : receivers) {
                receiver.uninit();
            }
            mImageReceivers.clear();
        }

        if (!mServiceConfigs.isEmpty()) {
            for (XServiceConfig serviceConfig : mServiceConfigs.values()) {
                XMediaCoreService.getInstance().stopService(serviceConfig);
            }
            mServiceConfigs.clear();
        }
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext h5BridgeContext) {
        XLog.i(TAG, "handleEvent action: " + event.getAction() + ", params: " + event.getParam());
        
        if (ACTION_START.equals(event.getAction())) {
            handleStartXMediaCoreBiz(h5BridgeContext, event);
        } else if (ACTION_STOP.equals(event.getAction())) {
            handleStopXMediaCoreBiz(h5BridgeContext, event);
        } else if (ACTION_RUN.equals(event.getAction())) {
            handleRunXMediaCoreBiz(h5BridgeContext, event);
        } else {
            // Unknown actions get INVALID_PARAM and that call's return value. The three handled
            // actions always return true, and their replies are sent inside the handlers or their
            // callbacks.
            return h5BridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
        }
        return true;
    }

    private void handleStartXMediaCoreBiz(final H5BridgeContext h5BridgeContext, H5Event event) {
        StartParams params = parseParams(event, StartParams.class);
        // bizId and bizType are both required. A missing one, or params that fail to parse, is
        // answered with error 1 and no service is started.
        if (params == null || TextUtils.isEmpty(params.bizId) || TextUtils.isEmpty(params.bizType)) {
            sendError(h5BridgeContext, 1);
            return;
        }

        final XServiceConfig serviceConfig = new XServiceConfig();
        serviceConfig.id = params.bizId;
        serviceConfig.type = params.bizType;
        serviceConfig.modelId = params.modelId;
        serviceConfig.md5 = params.md5;
        // Options are copied into a new map, so the modelPaths conversion below replaces the entry
        // in this copy rather than in params.options.
        Map<String, Object> options = new HashMap<>();
        if (params.options != null) {
            options.putAll(params.options);
        }
        if (options.containsKey("modelPaths")) {
            Object modelPath = options.get("modelPaths");
            // A modelPaths JSONArray from the page becomes a String[]; any other value type is
            // passed through unchanged.
            if (modelPath instanceof JSONArray) {
                options.put("modelPaths", ((JSONArray)modelPath).toArray(new String[0]));
            }
        }
        serviceConfig.options = options;

        // The processId is the Base64 text of serviceConfig.toString(), so two starts whose
        // configs print the same string share one processId. Base64.DEFAULT also inserts line
        // breaks, including a trailing newline, which the page must send back unchanged.
        final String processId = Base64.encodeToString(serviceConfig.toString().getBytes(), Base64.DEFAULT);
        // On a repeated processId the first stored config is kept, yet startService is still
        // called with the new one.
        if (!mServiceConfigs.containsKey(processId)) {
            mServiceConfigs.put(processId, serviceConfig);
        } else {
            XLog.w(TAG, "serviceConfig already exists for processId " + processId);
        }
        // The config is registered before the start result arrives and stays registered even when
        // errorCode is non-zero; only stop or onRelease removes it.
        XMediaCoreService.getInstance().startService(serviceConfig, new XMediaCoreService.Callback() {
            @Override
            public void onServiceStarted(XServiceConfig XServiceConfig, int errorCode) {
                JSONObject result = new JSONObject();
                // processId is returned on both paths; errorMessage is added only on failure.
                if (errorCode != 0) {
                    result.put("processId", processId);
                    result.put("error", errorCode);
                    result.put("errorMessage", XErrorCode.getErrorMsg(errorCode));
                } else {
                    result.put("processId", processId);
                    result.put("error", 0);
                }
                h5BridgeContext.sendBridgeResult(result);
            }
        });
    }

    private void handleStopXMediaCoreBiz(final H5BridgeContext h5BridgeContext, H5Event event) {
        StopParams params = parseParams(event, StopParams.class);
        // A missing processId, or one not registered by start, is answered with error 1.
        if (params == null || TextUtils.isEmpty(params.processId)) {
            sendError(h5BridgeContext, 1);
            return;
        }

        XServiceConfig serviceConfig = findServiceConfigWithId(params.processId);
        if (serviceConfig == null) {
            sendError(h5BridgeContext, 1);
            return;
        }
        // The service is stopped before the receiver is uninit. The processId is then removed from
        // both maps, so a later run or stop with it gets error 1.
        XMediaCoreService.getInstance().stopService(serviceConfig);

        if (mImageReceivers.containsKey(params.processId)) {
            XImageReceiver imageReceiver = mImageReceivers.remove(params.processId);
            imageReceiver.uninit();
            XLog.d(TAG, "uninit image receiver for processId " + params.processId);
        }
        mServiceConfigs.remove(params.processId);
        
        JSONObject result = new JSONObject();
        result.put("error", 0);
        result.put("processId", params.processId);
        h5BridgeContext.sendBridgeResult(result);
    }

    private void handleRunXMediaCoreBiz(final H5BridgeContext h5BridgeContext, H5Event event) {
        RunParams params = parseParams(event, RunParams.class);
        if (params == null || TextUtils.isEmpty(params.processId)) {
            sendError(h5BridgeContext, 1);
            return;
        }

        XServiceConfig serviceConfig = findServiceConfigWithId(params.processId);
        if (serviceConfig == null) {
            sendError(h5BridgeContext, 1);
            return;
        }

        // data stays null unless the chosen source yields input; a null data reaches the final
        // branch and is answered with error 1.
        Object data = null;
        // Source 1 streams camera frames. The first run for a processId creates, inits and
        // registers an XImageReceiver named after it, and each YUV frame it delivers becomes its
        // own async request.
        if (1 == params.source) {
            if (!mImageReceivers.containsKey(params.processId)) {
                XImageReceiver imageReceiver = new XImageReceiver(params.processId);
                imageReceiver.init();
                XLog.d(TAG, "init image receiver for processId " + params.processId);
                mImageReceivers.put(params.processId, imageReceiver);
                imageReceiver.setCallback(new XImageReceiver.ImageCallback() {
                    @Override
                    public void onYuvFrameAvailable(byte[] data, int width, int height, int rotation) {
                        XRequest xRequest = new XRequest();
                        xRequest.setServiceConfig(serviceConfig);
                        // params is the object from the first source-1 run. Its options map is
                        // reused for every frame and its rotation entry is overwritten each time,
                        // so the extra data carries the latest frame's rotation.
                        if (params.options == null) {
                            params.options = new HashMap<>();
                        }
                        params.options.put("rotation", rotation);
                        xRequest.setExtraData(params.options);
                        // Each frame takes a new transaction id from the shared counter.
                        xRequest.setTransId(mIdGenerator.getAndIncrement());
                        xRequest.setData(XCameraFrame.obtain(data, width, height));
                        xRequest.setPositionHandler(new XPositionHandler() {
                            @Override
                            public RectF frameRectToViewRect(RectF frameRect, int frameWidth, int frameHeight, 
                                    int frameRotation, boolean isFront) {
                                // For 90 or 270 degree rotation the view size is the frame size
                                // with sides swapped; for example, a 640x480 frame rotated 90
                                // gives a 480x640 view. Other rotations keep the frame size, and
                                // all four converters use this rule.
                                int width = (frameRotation == 90 || frameRotation == 270) ? frameHeight : frameWidth;
                                int height = (frameRotation == 90 || frameRotation == 270) ? frameWidth : frameHeight;
                                return XPositionUtils.frameRectToViewRect(frameRect, width, height, frameWidth, 
                                        frameHeight, frameRotation, isFront);
                            }
                            
                            @Override
                            public RectF viewRectToFrameRect(RectF viewRect, int frameWidth, int frameHeight, 
                                    int frameRotation, boolean isFront) {
                                int width = (frameRotation == 90 || frameRotation == 270) ? frameHeight : frameWidth;
                                int height = (frameRotation == 90 || frameRotation == 270) ? frameWidth : frameHeight;
                                return XPositionUtils.viewRectToFrameRect(viewRect, width, height, frameWidth, 
                                        frameHeight, frameRotation, isFront);
                            }
                            
                            @Override
                            public PointF framePointToViewPoint(PointF framePoint, int frameWidth, int frameHeight, 
                                    int frameRotation, boolean isFront) {
                                int width = (frameRotation == 90 || frameRotation == 270) ? frameHeight : frameWidth;
                                int height = (frameRotation == 90 || frameRotation == 270) ? frameWidth : frameHeight;
                                return XPositionUtils.framePointToViewPoint(framePoint, width, height, frameWidth,
                                        frameHeight, frameRotation, isFront);
                            }

                            @Override
                            public PointF viewPointToFramePoint(PointF viewPoint, int frameWidth, int frameHeight,
                                    int frameRotation, boolean isFront) {
                                int width = (frameRotation == 90 || frameRotation == 270) ? frameHeight : frameWidth;
                                int height = (frameRotation == 90 || frameRotation == 270) ? frameWidth : frameHeight;
                                return XPositionUtils.viewPointToFramePoint(viewPoint, width, height, frameWidth,
                                        frameHeight, frameRotation, isFront);
                            }
                        });
                        // Every streamed frame replies through the same bridge callback, kept open
                        // by sendBridgeResultWithCallbackKept so later frames can answer too.
                        XMediaCoreService.getInstance().requestAsync(xRequest, new XHandler() {
                            @Override
                            public void onResponse(XResponse xResponse) {
                                // responses with error code 3 are not sent back
                                if (xResponse.getErrorCode() == 3) {
                                    return;
                                }

                                JSONObject result = new JSONObject();
                                if (xResponse.getErrorCode() == 0) {
                                    result.put("processId", params.processId);
                                    result.put("error", 0);

                                    if (xResponse.getXResult() != null) {
                                        JSONObject jsonObject = JSON.parseObject(xResponse.getXResult().toJSONString());
                                        // With standard 0, items come from resultItems, else from
                                        // result, else the whole result object wrapped in a
                                        // one-element array, and extraData is copied. Other
                                        // standards take result or the wrapped object and copy
                                        // image instead.
                                        if (xResponse.getXResult().getStandard() == 0) {
                                            Object items;
                                            if (jsonObject.containsKey("resultItems")) {
                                                items = jsonObject.get("resultItems");
                                            } else if (jsonObject.containsKey("result")) {
                                                items = jsonObject.get("result");
                                            } else {
                                                JSONArray array = new JSONArray();
                                                array.add(jsonObject);
                                                items = array;
                                            }
                                            result.put("result", items);
                                            result.put("extraData", jsonObject.get("extraData"));
                                        } else {
                                            Object items;
                                            if (jsonObject.containsKey("result")) {
                                                items = jsonObject.get("result");
                                            } else {
                                                JSONArray array = new JSONArray();
                                                array.add(jsonObject);
                                                items = array;
                                            }
                                            result.put("result", items);
                                            result.put("image", jsonObject.get("image"));
                                        }
                                    } else {
                                        // A successful response with no XResult still sends an
                                        // empty result array.
                                        result.put("result", new JSONArray());
                                    }
                                    h5BridgeContext.sendBridgeResultWithCallbackKept(result);
                                } else {
                                    result.put("processId", params.processId);
                                    result.put("error", xResponse.getErrorCode());
                                    // Streaming errors carry the response's own message, while the
                                    // one-shot path below looks the message up from the code.
                                    result.put("errorMessage", xResponse.getErrorMessage());
                                    h5BridgeContext.sendBridgeResultWithCallbackKept(result);
                                }
                            }
                        });
                    }

                    @Override
                    public void onRgbFrameAvailable(byte[] data, int width, int height) {

                    }
                });
            }
            // Returns without a reply. A repeated source-1 run for a processId that already has a
            // receiver does nothing, and frame results arrive only through the kept callback.
            return;
        } else if (2 == params.source 
            && !TextUtils.isEmpty(params.processData)) {
            // processData holds a JSON array of floats
            try {
                // Source 2 needs non-empty processData. A parse error is logged and leaves data
                // null, which ends in the error 1 reply.
                com.alibaba.fastjson.JSONArray jsonArray = JSON.parseArray(params.processData);
                if (jsonArray != null) {
                    data = XDataUtils.obtainFloatArray(jsonArray);
                }
            } catch (Exception e) {
                XLog.e(TAG, "failed to parse json array", e);
            }
        } else if (0 == params.source) {
            // Source 0 takes the first non-empty of imagePath, imageBase64 and apFilePath. Paths
            // are decoded to a Bitmap, which is null when decoding fails, while the Base64 text is
            // passed to the service undecoded.
            if (!TextUtils.isEmpty(params.imagePath)) {
                data = BitmapFactory.decodeFile(params.imagePath);
            } else if (!TextUtils.isEmpty(params.imageBase64)) {
                data = params.imageBase64;
            } else if (!TextUtils.isEmpty(params.apFilePath)) {
                // The ap path is first converted to a local file path; an empty result leaves data
                // null.
                String path = TinyappUtils.transferApPathToLocalPath(params.apFilePath);
                if (!TextUtils.isEmpty(path)) {
                    data = BitmapFactory.decodeFile(path);
                }
            }
        }
        if (data != null) {
            XRequest xRequest = new XRequest();
            xRequest.setServiceConfig(serviceConfig);
            // Here params.options goes to the service as given, without the rotation entry the
            // streaming path adds.
            xRequest.setExtraData(params.options);
            xRequest.setTransId(mIdGenerator.getAndIncrement());
            xRequest.setData(data);
            XMediaCoreService.getInstance().requestAsync(xRequest, new XHandler() {
                @Override
                public void onResponse(XResponse xResponse) {
                    JSONObject result = new JSONObject();
                    // This uses the same result shaping as the streaming handler, but replies once
                    // with sendBridgeResult, so each run call gets a single answer.
                    if (xResponse.getErrorCode() == 0) {
                        result.put("processId", params.processId);
                        result.put("error", 0);

                        if (xResponse.getXResult() != null) {
                            JSONObject jsonObject = JSON.parseObject(xResponse.getXResult().toJSONString());
                            if (xResponse.getXResult().getStandard() == 0) {
                                Object items;
                                if (jsonObject.containsKey("resultItems")) {
                                    items = jsonObject.get("resultItems");
                                } else if (jsonObject.containsKey("result")) {
                                    items = jsonObject.get("result");
                                } else {
                                    JSONArray array = new JSONArray();
                                    array.add(jsonObject);
                                    items = array;
                                }
                                result.put("result", items);
                                result.put("extraData", jsonObject.get("extraData"));
                            } else {
                                Object items;
                                if (jsonObject.containsKey("result")) {
                                    items = jsonObject.get("result");
                                } else {
                                    JSONArray array = new JSONArray();
                                    array.add(jsonObject);
                                    items = array;
                                }
                                result.put("result", items);
                                result.put("image", jsonObject.get("image"));
                            }
                        } else {
                            result.put("result", new JSONArray());
                        }
                        h5BridgeContext.sendBridgeResult(result);
                    } else {
                        result.put("processId", params.processId);
                        result.put("error", xResponse.getErrorCode());
                        result.put("errorMessage", XErrorCode.getErrorMsg(xResponse.getErrorCode()));
                        h5BridgeContext.sendBridgeResult(result);
                    }
                }
            });
        } else {
            // Reached for an unknown source, source 2 without processData, or any input that
            // failed to load. The reply carries processId and error 1 as a normal result rather
            // than through sendError.
            JSONObject result = new JSONObject();
            result.put("processId", params.processId);
            result.put("error", 1);
            result.put("errorMessage", XErrorCode.getErrorMsg(1));
            h5BridgeContext.sendBridgeResult(result);
        }
    }
    
    /**
     * Returns the registered config or null, logging the miss; callers turn null into error 1.
     */
    private XServiceConfig findServiceConfigWithId(String processId) {
        XServiceConfig serviceConfig = mServiceConfigs.get(processId);
        if (serviceConfig == null) {
            XLog.e(TAG, "serviceConfig not found for processId " + processId);
        }
        return serviceConfig;
    }

    /**
     * Sends a bridge error with the numeric code and its message from XErrorCode; unlike the
     * result replies, it carries no processId.
     */
    private void sendError(H5BridgeContext h5BridgeContext, int errorCode) {
        h5BridgeContext.sendError(errorCode, XErrorCode.getErrorMsg(errorCode));
    }
}
