/*
 * Routes named bridge calls from an H5 page to a 3D scene engine handler and answers each call on
 * the bridge context it came with. handleH5Event picks a private method by action string. Most
 * methods check that the required keys exist in params, read them with fastjson getters, call the
 * matching Ant3DEventHandler method, and reply with sendSuccess or with a JSON result built from
 * obtainSuccessJson. Snapshot and screen recording reply later from listener callbacks; snapshot
 * encodes and saves its bitmap on a NORMAL executor taken from TaskScheduleService. Image
 * detection either rewrites resource URLs to file paths or decodes the images through the
 * H5Ant3DView before handing them to the handler. Two pieces of state live across calls: a reused
 * face-info JSON object and a count of resolved detection images.
 */
package com.alipay.android.phone.wallet.ant3d.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.util.ImageUtil2;
import com.alipay.android.phone.util.LogUtil2;
import com.alipay.android.phone.track.RecognitionFalcon;
import com.alipay.android.phone.video.model.VideoRecordRsp;
import com.alipay.android.phone.wallet.ant3d.widget.Ant3DView;
import com.alipay.android.phone.wallet.ant3d.widget.Ant3DEventHandler;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.nebula.resourcehandler.H5ResourceHandlerUtil;
import com.alipay.mobile.scan.arplatform.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Package-private adapter built from a view, an event handler and a Context. Only the view is
 * null-checked, and only in the pose and image detection paths. The handler and the context must
 * therefore be non-null for every call that reaches them.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
class H5EventReceiver {

    /**
     * 录屏 option 中是否录音的 key
     */
    public static final String KEY_AUDIORECORDING = "audioRecording";

    /**
     * 截屏保存图片格式 option key
     */
    public static final String KEY_FORMAT = "format";
    /**
     * Keys read from the snapshot option object. pngScale replaces the default 1.0 only when it is
     * above zero, and needBase64 adds the encoded bytes to the reply.
     */
    public static final String KEY_PNGSCALE = "pngScale";
    /**
     * Only the string low, compared without case, sets the low-quality flag that is passed to the
     * bitmap saver.
     */
    public static final String KEY_PNGQUALITY = "pngQuality";
    public static final String KEY_JPG_QUALITY = "jpgQuality";
    public static final String KEY_NEEDBASE64 = "needBase64";
    /**
     * Used both as the default album format and as the value compared against when the saved file
     * is registered with the gallery.
     */
    public static final String KEY_JPG = "jpg";

    /**
     * 获取相机位置
     */
    public static final String EVENT_GETCAMERAPOSITION = "getCameraPosition";

    public static final String EVENT_SWITCHCAMERAPOSITION = "switchCameraPosition";

    /**
     * Incoming parameter keys. x, y and z carry coordinates or per-axis factors; r, g, b and a
     * carry color channels, read as floats.
     */
    private static final String KEY_X = "x";
    private static final String KEY_Y = "y";
    private static final String KEY_Z = "z";
    private static final String KEY_R = "r";
    private static final String KEY_G = "g";
    private static final String KEY_B = "b";
    private static final String KEY_A = "a";
    /**
     * Selects the coordinate frame: the integer 1 means world space and any other integer means
     * the non-world frame. Each getter and setter has its own default when the key is absent.
     */
    private static final String KEY_SPACE = "space";
    private static final String KEY_RANGE = "range";
    private static final String KEY_INNERANGLE = "innerAngle";
    private static final String KEY_OUTERANGLE = "outerAngle";
    private static final String KEY_NODEID = "nodeId";
    private static final String KEY_ACTIVE = "active";
    private static final String KEY_ENABLE = "enable";
    private static final String KEY_SCALE = "scale";
    private static final String KEY_VISIBLE = "visible";
    private static final String KEY_IMGPATH = "imgPath";
    /**
     * Read as an int and passed through unchanged to the texture, alpha and color calls; its
     * meaning is left to the handler.
     */
    private static final String KEY_MESHPART = "meshPart";
    private static final String KEY_ALPHA = "alpha";
    private static final String KEY_BLENDWEIGHT = "blendWeight";
    private static final String KEY_CLIPID = "clipId";
    private static final String KEY_REPEAT = "repeat";
    private static final String KEY_SPEED = "speed";
    private static final String KEY_TYPE = "type";
    /**
     * keyTimes and keyValues are JSON arrays. keyCount must be at least 1 and no larger than
     * either array's length.
     */
    private static final String KEY_KEYTIMES = "keyTimes";
    private static final String KEY_KEYVALUES = "keyValues";
    private static final String KEY_KEYCOUNT = "keyCount";
    private static final String KEY_PROPERTYID = "propertyId";
    private static final String KEY_BEGIN = "begin";
    private static final String KEY_END = "end";
    private static final String KEY_SRCCLIPID = "srcClipId";
    private static final String KEY_DSTCLIPID = "dstClipId";
    private static final String KEY_DURATION = "duration";
    private static final String KEY_FILEPATH = "filePath";
    private static final String KEY_FLAG = "flag";
    private static final String KEY_TARGETNODEID = "targetNodeId";
    private static final String KEY_POSEID = "poseId";
    /**
     * Optional flag on getPoseDetectingScore that adds the pose result string to the score reply.
     */
    private static final String KEY_NEEDRESULT = "needResult";
    private static final String KEY_RESULT = "result";
    /**
     * Passed on as a raw string for smile, gesture, video, audio and image detection. Snapshot,
     * recording and pose detection parse it as a nested JSON object instead.
     */
    private static final String KEY_OPTION = "option";
    private static final String KEY_VIDEOPATH = "videoPath";
    private static final String KEY_AUDIOPATH = "audioPath";
    private static final String KEY_SAVEALBUM = "saveAlbum";
    private static final String KEY_SCORE = "score";
    private static final String KEY_GESTUREID = "gestureId";
    private static final String KEY_STATUS = "status";
    private static final String KEY_ANIMID = "animId";

    /**
     * Key inside the pose detection option object. When the object lacks it, frame events are
     * turned on.
     */
    private static final String KEY_ENABLEFRAMEEVENT = "enableFrameEvent";
    private static final String TAG = "H5EventReceiver";

    /**
     * Used only to toggle frame events and to resolve resource URLs during image detection; both
     * paths check it for null first.
     */
    private H5Ant3DView mH5Ant3DView;
    /**
     * Target of nearly every dispatched action. It is never null-checked, so it must be supplied
     * at construction.
     */
    private Ant3DEventHandler mH5EventHandle;
    /**
     * Only its application context is used, to add snapshot and recording files to the gallery.
     */
    private Context mContext;
    /**
     * Counts how many image URLs resolved to a resource during one startImageDetecting call. It is
     * reset to zero when the decoding branch starts, so an earlier call's count never carries
     * over.
     */
    private int mRecImageListSize = 0;
    /**
     * One instance reused by every getFaceInfo reply. Each call overwrites its success and info
     * keys on the same object before sending it.
     */
    private JSONObject mFaceInfo = new JSONObject();

    /**
     * Stores the three collaborators as given; nothing is checked here.
     */
    H5EventReceiver(H5Ant3DView ant3DView, Ant3DEventHandler eventHandle, Context context) {
        mH5Ant3DView = ant3DView;
        mH5EventHandle = eventHandle;
        mContext = context;
    }

    /**
     * Dispatches on the exact, case-sensitive action string. Each case hands off to one private
     * method, and that method sends the bridge reply itself. params is passed through without a
     * check, so the branches that read it need a non-null object.
     */
    void handleH5Event(String action, JSONObject params, H5BridgeContext h5BridgeContext) {
        switch (action) {
            case "getTrackMode":
                getTrackMode(h5BridgeContext);
                break;

            case "setFaceTrackingNode":
                setFaceTrackingNode(params, h5BridgeContext);
                break;

            case "getFaceTrackingStatus":
                getFaceTrackingStatus(h5BridgeContext);
                break;

            case "startFaceTracking":
                startFaceTracking(h5BridgeContext);
                break;

            case "stopFaceTracking":
                stopFaceTracking(h5BridgeContext);
                break;

            case "enableBeauty":
                enableBeauty(params, h5BridgeContext);
                break;

            case "setBeautyLevel":
                setBeautyLevel(params, h5BridgeContext);
                break;

            case "getNodePosition":
                getNodePosition(params, h5BridgeContext);
                break;

            case "setNodePosition":
                setNodePosition(params, h5BridgeContext);
                break;

            case "setNodeVisible":
                setNodeVisible(params, h5BridgeContext);
                break;

            case "getFaceInfo":
                getFaceInfo(params, h5BridgeContext);
                break;

            case "resetScene":
                resetScene(params, h5BridgeContext);
                break;

            case "translateScene":
                translateScene(params, h5BridgeContext);
                break;

            case "rotateScene":
                rotateScene(params, h5BridgeContext);
                break;

            case "scaleScene":
                scaleScene(params, h5BridgeContext);
                break;

            case "setLightAmbientColor":
                setLightAmbientColor(params, h5BridgeContext);
                break;

            case "setLightColor":
                setLightColor(params, h5BridgeContext);
                break;

            case "setLightRange":
                setLightRange(params, h5BridgeContext);
                break;

            case "setLightInnerAngle":
                setLightInnerAngle(params, h5BridgeContext);
                break;

            case "setLightOuterAngle":
                setLightOuterAngle(params, h5BridgeContext);
                break;

            case "emitParticle":
                emitParticle(params, h5BridgeContext);
                break;

            case "enableGuidePlane":
                enableGuidePlane(params, h5BridgeContext);
                break;

            case "setGuidePlaneLineColor":
                setGuidePlaneLineColor(params, h5BridgeContext);
                break;

            case "setGuidePlanePlaneColor":
                setGuidePlanePlaneColor(params, h5BridgeContext);
                break;

            case "setGuidePlaneScale":
                setGuidePlaneScale(params, h5BridgeContext);
                break;

            case "bindGuidePlaneNodeId":
                bindGuidePlaneNodeId(params, h5BridgeContext);
                break;

            case "getNodeRotation":
                getNodeRotation(params, h5BridgeContext);
                break;

            case "getNodeScale":
                getNodeScale(params, h5BridgeContext);
                break;

            case "translateNode":
                translateNode(params, h5BridgeContext);
                break;

            case "rotateNode":
                rotateNode(params, h5BridgeContext);
                break;

            case "scaleNode":
                scaleNode(params, h5BridgeContext);
                break;

            case "transformCoordinate":
                transformCoordinate(params, h5BridgeContext);
                break;

            case "hitTest":
                hitTest(params, h5BridgeContext);
                break;

            case "isNodeVisible":
                isNodeVisible(params, h5BridgeContext);
                break;

            case "setNodeBillboard":
                setNodeBillboard(params, h5BridgeContext);
                break;

            case "setNodeStatic":
                setNodeStatic(params, h5BridgeContext);
                break;

            case "setNodeTexture":
                setNodeTexture(params, h5BridgeContext);
                break;

            case "removeTextureCache":
                removeTextureCache(params, h5BridgeContext);
                break;

            case "modulateAlpha":
                modulateAlpha(params, h5BridgeContext);
                break;

            case "modulateColor":
                modulateColor(params, h5BridgeContext);
                break;

            case "startEnvironmentTexturing":
                startEnvironmentTexturing(params, h5BridgeContext);
                break;

            case "stopEnvironmentTexturing":
                stopEnvironmentTexturing(params, h5BridgeContext);
                break;

            case "playAnimation":
                playAnimation(params, h5BridgeContext);
                break;

            case "pauseAnimation":
                pauseAnimation(params, h5BridgeContext);
                break;

            case "stopAnimation":
                stopAnimation(params, h5BridgeContext);
                break;

            case "createAnimation":
                createAnimation(params, h5BridgeContext);
                break;

            case "createAnimationClip":
                createAnimationClip(params, h5BridgeContext);
                break;

            case "crossFadeAnimation":
                crossFadeAnimation(params, h5BridgeContext);
                break;

            case "loadAnimation":
                loadAnimation(params, h5BridgeContext);
                break;

            case "setAnimationAdditiveBlending":
                setAnimationAdditiveBlending(params, h5BridgeContext);
                break;

            case "clearAnimationAdditiveBlending":
                clearAnimationAdditiveBlending(params, h5BridgeContext);
                break;

            case "getSmileDetectingStatus":
                getSmileDetectingStatus(h5BridgeContext);
                break;

            case "startSmileDetecting":
                startSmileDetecting(params, h5BridgeContext);
                break;

            case "stopSmileDetecting":
                stopSmileDetecting(h5BridgeContext);
                break;

            case "getSmileDetectingScore":
                getSmileDetectingScore(h5BridgeContext);
                break;

            case "getGestureDetectingStatus":
                getGestureDetectingStatus(h5BridgeContext);
                break;

            case "startGestureDetecting":
                startGestureDetecting(params, h5BridgeContext);
                break;

            case "stopGestureDetecting":
                stopGestureDetecting(h5BridgeContext);
                break;

            case "getGestureDetectingResult":
                getGestureDetectingResult(h5BridgeContext);
                break;

            case "getGestureDetectingScore":
                getGestureDetectingScore(params, h5BridgeContext);
                break;

            case "getPoseDetectingStatus":
                getPoseDetectingStatus(h5BridgeContext);
                break;

            case "startPoseDetecting":
                startPoseDetecting(params, h5BridgeContext);
                break;

            case "stopPoseDetecting":
                stopPoseDetecting(h5BridgeContext);
                break;

            case "getPoseDetectingScore":
                getPoseDetectingScore(params, h5BridgeContext);
                break;

            case "getPoseDetectingResult":
                getPoseDetectingResult(h5BridgeContext);
                break;

            case "getImageDetectingStatus":
                getImageDetectingStatus(h5BridgeContext);
                break;

            case "startImageDetecting":
                startImageDetecting(params, h5BridgeContext);
                break;

            case "stopImageDetecting":
                stopImageDetecting(h5BridgeContext);
                break;

            case "setVideo":
                setVideo(params, h5BridgeContext);
                break;

            case "playVideo":
                playVideo(params, h5BridgeContext);
                break;

            case "pauseVideo":
                pauseVideo(params, h5BridgeContext);
                break;

            case "stopVideo":
                stopVideo(params, h5BridgeContext);
                break;

            case "setAudio":
                setAudio(params, h5BridgeContext);
                break;

            case "playAudio":
                playAudio(params, h5BridgeContext);
                break;

            case "pauseAudio":
                pauseAudio(params, h5BridgeContext);
                break;

            case "stopAudio":
                stopAudio(params, h5BridgeContext);
                break;

            case "stopAllAudio":
                stopAllAudio(h5BridgeContext);
                break;

            case "snapshot":
                snapshot(params, h5BridgeContext);
                break;

            case "startRecording":
                startRecording(params, h5BridgeContext);
                break;

            case "stopRecording":
                stopRecording(h5BridgeContext);
                break;

            // An unknown action, for example getTrackmode with a lowercase m (String switch uses
            // equals), gets INVALID_PARAM and reaches no handler method.
            default:
                h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
                break;
        }

    }

    /**
     * Creates a new object on every call with success set to true. Callers add their result fields
     * to it, so these replies share nothing, unlike the reused mFaceInfo.
     */
    private JSONObject obtainSuccessJson() {
        JSONObject json = new JSONObject();
        json.put("success", true);
        return json;
    }

    /**
     * Looks up TaskScheduleService through MicroServiceUtil and submits the runnable to its NORMAL
     * executor. If the service is missing, or the lookup or submission throws, the runnable never
     * runs and only a log line records it.
     */
    private void executeNormal(Runnable runnable) {
        try {
            TaskScheduleService scheduleService = (TaskScheduleService) MicroServiceUtil.getServiceByInterface(TaskScheduleService.class);
            if (scheduleService == null) {
                LogUtil2.error(TAG, "Failed to execute, can't get TaskScheduleService.");
                return;
            }
            scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(runnable);
        } catch (Exception exp) {
            LogUtil2.logException(TAG, "Failed to execute:" + runnable, exp);
        }
    }

    /**
     * Reports the handler's integer mode under trackMode; params is not read.
     */
    private void getTrackMode(H5BridgeContext h5BridgeContext) {
        int mode = mH5EventHandle.getTrackMode();

        JSONObject json = obtainSuccessJson();
        json.put("trackMode", mode);
        h5BridgeContext.sendBridgeResult(json);
    }

    /**
     * Requires only x and y. A key that is present with a null value still passes containsKey, and
     * getFloatValue reads it as 0.
     */
    private void resetScene(JSONObject params, H5BridgeContext h5BridgeContext) {
        if ((!params.containsKey(KEY_X)) || !params.containsKey(KEY_Y)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        float x = params.getFloatValue(KEY_X);
        float y = params.getFloatValue(KEY_Y);
        mH5EventHandle.resetScene(x, y);
        h5BridgeContext.sendSuccess();
    }

    /**
     * Requires all three axes and forwards them unchanged; for example {x:0, y:0.5, z:0} reaches
     * the handler as (0, 0.5, 0).
     */
    private void translateScene(JSONObject params, H5BridgeContext h5BridgeContext) {
        if ((!params.containsKey(KEY_X)) || !params.containsKey(KEY_Y) || !params.containsKey(KEY_Z)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        float x = params.getFloatValue(KEY_X);
        float y = params.getFloatValue(KEY_Y);
        float z = params.getFloatValue(KEY_Z);
        mH5EventHandle.translateScene(x, y, z);
        h5BridgeContext.sendSuccess();
    }

    /**
     * Same three-axis shape as translateScene; the values are passed straight to the handler's
     * scene rotation.
     */
    private void rotateScene(JSONObject params, H5BridgeContext h5BridgeContext) {
        if ((!params.containsKey(KEY_X)) || !params.containsKey(KEY_Y) || !params.containsKey(KEY_Z)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        float x = params.getFloatValue(KEY_X);
        float y = params.getFloatValue(KEY_Y);
        float z = params.getFloatValue(KEY_Z);
        mH5EventHandle.rotateScene(x, y, z);
        h5BridgeContext.sendSuccess();
    }

    /**
     * Same three-axis shape again; a missing axis rejects the whole call rather than defaulting to
     * 1.
     */
    private void scaleScene(JSONObject params, H5BridgeContext h5BridgeContext) {
        if ((!params.containsKey(KEY_X)) || !params.containsKey(KEY_Y) || !params.containsKey(KEY_Z)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        float x = params.getFloatValue(KEY_X);
        float y = params.getFloatValue(KEY_Y);
        float z = params.getFloatValue(KEY_Z);
        mH5EventHandle.scaleScene(x, y, z);
        h5BridgeContext.sendSuccess();
    }

    /**
     * Ambient color takes only r, g and b, with no alpha and no node id, unlike setLightColor,
     * which addresses one light node.
     */
    private void setLightAmbientColor(JSONObject params, H5BridgeContext h5BridgeContext) {
        if ((!params.containsKey(KEY_R)) || !params.containsKey(KEY_G) || !params.containsKey(KEY_B)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        float r = params.getFloatValue(KEY_R);
        float g = params.getFloatValue(KEY_G);
        float b = params.getFloatValue(KEY_B);
        mH5EventHandle.setLightAmbientColor(r, g, b);
        h5BridgeContext.sendSuccess();
    }

    /**
     * Addresses one light by nodeId. All four keys are required, and the channels are forwarded as
     * floats without clamping here.
     */
    private void setLightColor(JSONObject params, H5BridgeContext h5BridgeContext) {
        if ((!params.containsKey(KEY_NODEID)) || !params.containsKey(KEY_R) || !params.containsKey(KEY_G) || !params.containsKey(KEY_B)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        String nodeId = params.getString(KEY_NODEID);
        float r = params.getFloatValue(KEY_R);
        float g = params.getFloatValue(KEY_G);
        float b = params.getFloatValue(KEY_B);
        mH5EventHandle.setLightColor(nodeId, r, g, b);
        h5BridgeContext.sendSuccess();
    }

    /**
     * Forwards a single float range for the light node; range limits are left to the handler.
     */
    private void setLightRange(JSONObject params, H5BridgeContext h5BridgeContext) {
        if ((!params.containsKey(KEY_NODEID)) || !params.containsKey(KEY_RANGE)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        String nodeId = params.getString(KEY_NODEID);
        float range = params.getFloatValue(KEY_RANGE);
        mH5EventHandle.setLightRange(nodeId, range);
        h5BridgeContext.sendSuccess();
    }

    /**
     * Inner and outer angles are set by separate calls, so any relation between them is not
     * checked here.
     */
    private void setLightInnerAngle(JSONObject params, H5BridgeContext h5BridgeContext) {
        if ((!params.containsKey(KEY_NODEID)) || !params.containsKey(KEY_INNERANGLE)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        String nodeId = params.getString(KEY_NODEID);
        float angle = params.getFloatValue(KEY_INNERANGLE);
        mH5EventHandle.setLightInnerAngle(nodeId, angle);
        h5BridgeContext.sendSuccess();
    }

    /**
     * Mirrors setLightInnerAngle with the outerAngle key.
     */
    private void setLightOuterAngle(JSONObject params, H5BridgeContext h5BridgeContext) {
        if ((!params.containsKey(KEY_NODEID)) || !params.containsKey(KEY_OUTERANGLE)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        String nodeId = params.getString(KEY_NODEID);
        float angle = params.getFloatValue(KEY_OUTERANGLE);
        mH5EventHandle.setLightOuterAngle(nodeId, angle);
        h5BridgeContext.sendSuccess();
    }

    /**
     * active is read with getBooleanValue, so a key present with a null value reads as false.
     */
    private void emitParticle(JSONObject params, H5BridgeContext h5BridgeContext) {
        if ((!params.containsKey(KEY_NODEID)) || !params.containsKey(KEY_ACTIVE)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        String nodeId = params.getString(KEY_NODEID);
        boolean active = params.getBooleanValue(KEY_ACTIVE);
        mH5EventHandle.emitParticle(nodeId, active);
        h5BridgeContext.sendSuccess();
    }

    /**
     * One boolean toggles the guide plane; a null value under the key reads as false.
     */
    private void enableGuidePlane(JSONObject params, H5BridgeContext h5BridgeContext) {
        if (!params.containsKey(KEY_ENABLE)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        boolean enable = params.getBooleanValue(KEY_ENABLE);
        mH5EventHandle.enableGuidePlane(enable);
        h5BridgeContext.sendSuccess();
    }

    /**
     * Guide plane line color needs all four channels, with a passed as the alpha argument.
     */
    private void setGuidePlaneLineColor(JSONObject params, H5BridgeContext h5BridgeContext) {
        if ((!params.containsKey(KEY_R)) || !params.containsKey(KEY_G) ||
            !params.containsKey(KEY_B) || !params.containsKey(KEY_A)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        float r = params.getFloatValue(KEY_R);
        float g = params.getFloatValue(KEY_G);
        float b = params.getFloatValue(KEY_B);
        float alpha = params.getFloatValue(KEY_A);
        mH5EventHandle.setGuidePlaneLineColor(r, g, b, alpha);
        h5BridgeContext.sendSuccess();
    }

    /**
     * Same RGBA shape as the line color, applied to the plane fill through a separate handler
     * method.
     */
    private void setGuidePlanePlaneColor(JSONObject params, H5BridgeContext h5BridgeContext) {
        if ((!params.containsKey(KEY_R)) || !params.containsKey(KEY_G) ||
            !params.containsKey(KEY_B) || !params.containsKey(KEY_A)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        float r = params.getFloatValue(KEY_R);
        float g = params.getFloatValue(KEY_G);
        float b = params.getFloatValue(KEY_B);
        float alpha = params.getFloatValue(KEY_A);
        mH5EventHandle.setGuidePlanePlaneColor(r, g, b, alpha);
        h5BridgeContext.sendSuccess();
    }

    /**
     * A single float scale for the guide plane; zero or negative values are forwarded as given.
     */
    private void setGuidePlaneScale(JSONObject params, H5BridgeContext h5BridgeContext) {
        if (!params.containsKey(KEY_SCALE)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        float scale = params.getFloatValue(KEY_SCALE);
        mH5EventHandle.setGuidePlaneScale(scale);
        h5BridgeContext.sendSuccess();
    }

    /**
     * Binds the guide plane to the node id given as a string.
     */
    private void bindGuidePlaneNodeId(JSONObject params, H5BridgeContext h5BridgeContext) {
        if (!params.containsKey(KEY_NODEID)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        String nodeId = params.getString(KEY_NODEID);
        mH5EventHandle.bindGuidePlaneNodeId(nodeId);
        h5BridgeContext.sendSuccess();
    }

    /**
     * Unlike getNodeRotation and getNodeScale, this getter defaults to world space when space is
     * absent. space 1 keeps world space; for example space 0 switches to the non-world frame.
     */
    private void getNodePosition(JSONObject params, H5BridgeContext h5BridgeContext) {
        // check the validation
        if (!params.containsKey(KEY_NODEID)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        String nodeId = params.getString(KEY_NODEID);
        boolean worldSpace = true;
        if (params.containsKey(KEY_SPACE)) {
            int space = params.getInteger(KEY_SPACE);
            worldSpace = space == 1;
        }

        // The returned array must hold at least three entries; indexes 0, 1 and 2 become x, y and
        // z in the reply.
        float[] pos = mH5EventHandle.getNodePosition(nodeId, worldSpace);

        JSONObject json = obtainSuccessJson();
        json.put("x", pos[0]);
        json.put("y", pos[1]);
        json.put("z", pos[2]);
        h5BridgeContext.sendBridgeResult(json);
    }

    /**
     * Defaults to the non-world frame unless space is 1, the opposite of getNodePosition's
     * default.
     */
    private void getNodeRotation(JSONObject params, H5BridgeContext h5BridgeContext) {
        // check the validation
        if (!params.containsKey(KEY_NODEID)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        String nodeId = params.getString(KEY_NODEID);
        boolean worldSpace = false;
        if (params.containsKey(KEY_SPACE)) {
            int space = params.getIntValue(KEY_SPACE);
            worldSpace = space == 1;
        }

        // Only indexes 0 to 2 of the handler's array are copied to x, y and z.
        float[] rotation = mH5EventHandle.getNodeRotation(nodeId, worldSpace);

        JSONObject json = obtainSuccessJson();
        json.put("x", rotation[0]);
        json.put("y", rotation[1]);
        json.put("z", rotation[2]);
        h5BridgeContext.sendBridgeResult(json);
    }

    /**
     * Same shape and non-world default as getNodeRotation, reading the node's scale instead.
     */
    private void getNodeScale(JSONObject params, H5BridgeContext h5BridgeContext) {
        // check the validation
        if (!params.containsKey(KEY_NODEID)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        String nodeId = params.getString(KEY_NODEID);
        boolean worldSpace = false;
        if (params.containsKey(KEY_SPACE)) {
            int space = params.getIntValue(KEY_SPACE);
            worldSpace = space == 1;
        }

        float[] scale= mH5EventHandle.getNodeScale(nodeId, worldSpace);

        JSONObject json = obtainSuccessJson();
        json.put("x", scale[0]);
        json.put("y", scale[1]);
        json.put("z", scale[2]);
        h5BridgeContext.sendBridgeResult(json);
    }

    /**
     * Writes a position. space defaults to the non-world frame here, the opposite of
     * getNodePosition's default. To write back a position read with the default, pass space 1.
     */
    private void setNodePosition(JSONObject params, H5BridgeContext h5BridgeContext) {
        // check the validation
        if ((!params.containsKey(KEY_NODEID)) || !params.containsKey(KEY_X) ||
            !params.containsKey(KEY_Y) || !params.containsKey(KEY_Z)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        String nodeId = params.getString(KEY_NODEID);
        float x = params.getFloatValue(KEY_X);
        float y = params.getFloatValue(KEY_Y);
        float z = params.getFloatValue(KEY_Z);
        boolean worldSpace = false;
        if (params.containsKey(KEY_SPACE)) {
            int space = params.getInteger(KEY_SPACE);
            worldSpace = space == 1;
        }

        mH5EventHandle.setNodePosition(nodeId, x, y, z, worldSpace);
        h5BridgeContext.sendSuccess();
    }

    /**
     * Same keys and non-world default as setNodePosition, forwarded to the handler's translate
     * call.
     */
    private void translateNode(JSONObject params, H5BridgeContext h5BridgeContext) {
        if ((!params.containsKey(KEY_NODEID)) || !params.containsKey(KEY_X) ||
            !params.containsKey(KEY_Y) || !params.containsKey(KEY_Z)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        String nodeId = params.getString(KEY_NODEID);
        float x = params.getFloatValue(KEY_X);
        float y = params.getFloatValue(KEY_Y);
        float z = params.getFloatValue(KEY_Z);
        boolean worldSpace = false;
        if (params.containsKey(KEY_SPACE)) {
            int space = params.getInteger(KEY_SPACE);
            worldSpace = space == 1;
        }

        mH5EventHandle.translateNode(nodeId, x, y, z, worldSpace);
        h5BridgeContext.sendSuccess();
    }

    /**
     * Same keys and default as translateNode; x, y and z go to the handler's rotate call.
     */
    private void rotateNode(JSONObject params, H5BridgeContext h5BridgeContext) {
        if ((!params.containsKey(KEY_NODEID)) || !params.containsKey(KEY_X) ||
            !params.containsKey(KEY_Y) || !params.containsKey(KEY_Z)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        String nodeId = params.getString(KEY_NODEID);
        float x = params.getFloatValue(KEY_X);
        float y = params.getFloatValue(KEY_Y);
        float z = params.getFloatValue(KEY_Z);
        boolean worldSpace = false;
        if (params.containsKey(KEY_SPACE)) {
            int space = params.getInteger(KEY_SPACE);
            worldSpace = space == 1;
        }

        mH5EventHandle.rotateNode(nodeId, x, y, z, worldSpace);
        h5BridgeContext.sendSuccess();
    }

    /**
     * Same keys and default again; each axis factor is forwarded as given.
     */
    private void scaleNode(JSONObject params, H5BridgeContext h5BridgeContext) {
        if ((!params.containsKey(KEY_NODEID)) || !params.containsKey(KEY_X) ||
            !params.containsKey(KEY_Y) || !params.containsKey(KEY_Z)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        String nodeId = params.getString(KEY_NODEID);
        float x = params.getFloatValue(KEY_X);
        float y = params.getFloatValue(KEY_Y);
        float z = params.getFloatValue(KEY_Z);
        boolean worldSpace = false;
        if (params.containsKey(KEY_SPACE)) {
            int space = params.getInteger(KEY_SPACE);
            worldSpace = space == 1;
        }

        mH5EventHandle.scaleNode(nodeId, x, y, z, worldSpace);
        h5BridgeContext.sendSuccess();
    }

    /**
     * flag is required and passed as a boolean whose meaning belongs to the handler. The three
     * returned floats are echoed back as x, y and z.
     */
    private void transformCoordinate(JSONObject params, H5BridgeContext h5BridgeContext) {
        if ((!params.containsKey(KEY_X)) || !params.containsKey(KEY_Y) ||
            !params.containsKey(KEY_Z) || !params.containsKey(KEY_FLAG)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        float x = params.getFloatValue(KEY_X);
        float y = params.getFloatValue(KEY_Y);
        float z = params.getFloatValue(KEY_Z);
        boolean flag = params.getBooleanValue(KEY_FLAG);
        float[] result = mH5EventHandle.transformCoordinate(x, y, z, flag);
        JSONObject obj = obtainSuccessJson();
        obj.put("x", result[0]);
        obj.put("y", result[1]);
        obj.put("z", result[2]);
        h5BridgeContext.sendBridgeResult(obj);
    }

    /**
     * Sends back, under nodeId, the node id string the handler returns for point (x, y).
     */
    private void hitTest(JSONObject params, H5BridgeContext h5BridgeContext) {
        if ((!params.containsKey(KEY_X)) || !params.containsKey(KEY_Y)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        float x = params.getFloatValue(KEY_X);
        float y = params.getFloatValue(KEY_Y);

        String nodeId = mH5EventHandle.hitTest(x, y);
        JSONObject obj = obtainSuccessJson();
        obj.put("nodeId", nodeId);
        h5BridgeContext.sendBridgeResult(obj);
    }

    /**
     * Replies with the handler's boolean under visible together with success.
     */
    private void isNodeVisible(JSONObject params, H5BridgeContext h5BridgeContext) {
        if (!params.containsKey(KEY_NODEID)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        String nodeId = params.getString(KEY_NODEID);
        boolean result = mH5EventHandle.isNodeVisible(nodeId);
        JSONObject obj = obtainSuccessJson();
        obj.put("visible", result);
        h5BridgeContext.sendBridgeResult(obj);
    }

    /**
     * visible is read with getBooleanValue and forwarded with the node id.
     */
    private void setNodeVisible(JSONObject params, H5BridgeContext h5BridgeContext) {
        if ((!params.containsKey(KEY_NODEID)) || !params.containsKey(KEY_VISIBLE)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        String nodeId = params.getString(KEY_NODEID);
        boolean visiable = params.getBooleanValue(KEY_VISIBLE);
        mH5EventHandle.setNodeVisible(nodeId, visiable);
        h5BridgeContext.sendSuccess();
    }

    /**
     * Toggles billboard mode for one node; active is required.
     */
    private void setNodeBillboard(JSONObject params, H5BridgeContext h5BridgeContext) {
        if ((!params.containsKey(KEY_NODEID)) || !params.containsKey(KEY_ACTIVE)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        String nodeId = params.getString(KEY_NODEID);
        boolean active = params.getBooleanValue(KEY_ACTIVE);
        mH5EventHandle.setNodeBillboard(nodeId, active);
        h5BridgeContext.sendSuccess();
    }

    /**
     * Same nodeId and active pair as setNodeBillboard, forwarded to the static setting.
     */
    private void setNodeStatic(JSONObject params, H5BridgeContext h5BridgeContext) {
        if ((!params.containsKey(KEY_NODEID)) || !params.containsKey(KEY_ACTIVE)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        String nodeId = params.getString(KEY_NODEID);
        boolean active = params.getBooleanValue(KEY_ACTIVE);
        mH5EventHandle.setNodeStatic(nodeId, active);
        h5BridgeContext.sendSuccess();
    }

    /**
     * Needs the node, an image path string and an integer mesh part; all three are forwarded
     * unchanged.
     */
    private void setNodeTexture(JSONObject params, H5BridgeContext h5BridgeContext) {
        if ((!params.containsKey(KEY_NODEID)) || !params.containsKey(KEY_IMGPATH) ||
            !params.containsKey(KEY_MESHPART)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        String nodeId = params.getString(KEY_NODEID);
        String imagePath = params.getString(KEY_IMGPATH);
        int meshPart = params.getIntValue(KEY_MESHPART);
        mH5EventHandle.setNodeTexture(nodeId, imagePath, meshPart);
        h5BridgeContext.sendSuccess();
    }

    /**
     * imgPath is the only key, so the cache entry is addressed by path alone.
     */
    private void removeTextureCache(JSONObject params, H5BridgeContext h5BridgeContext) {
        if (!params.containsKey(KEY_IMGPATH)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        String imagePath = params.getString(KEY_IMGPATH);
        mH5EventHandle.removeTextureCache(imagePath);
        h5BridgeContext.sendSuccess();
    }

    /**
     * Forwards a float alpha for one mesh part of the node.
     */
    private void modulateAlpha(JSONObject params, H5BridgeContext h5BridgeContext) {
        if ((!params.containsKey(KEY_NODEID)) || !params.containsKey(KEY_ALPHA) ||
            !params.containsKey(KEY_MESHPART)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        String nodeId = params.getString(KEY_NODEID);
        float alpha = params.getFloatValue(KEY_ALPHA);
        int meshPart = params.getIntValue(KEY_MESHPART);
        mH5EventHandle.modulateAlpha(nodeId, alpha, meshPart);
        h5BridgeContext.sendSuccess();
    }

    /**
     * Requires nodeId, all four channels and meshPart; a missing key rejects the call before any
     * value is read.
     */
    private void modulateColor(JSONObject params, H5BridgeContext h5BridgeContext) {
        if ((!params.containsKey(KEY_NODEID)) || !params.containsKey(KEY_R) ||
            !params.containsKey(KEY_G) || !params.containsKey(KEY_B) ||
            !params.containsKey(KEY_A) || !params.containsKey(KEY_MESHPART)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        String nodeId = params.getString(KEY_NODEID);
        float r = params.getFloatValue(KEY_R);
        float g = params.getFloatValue(KEY_G);
        float b = params.getFloatValue(KEY_B);
        float alpha = params.getFloatValue(KEY_A);
        int meshPart = params.getIntValue(KEY_MESHPART);
        mH5EventHandle.modulateColor(nodeId, r, g, b, alpha, meshPart);
        h5BridgeContext.sendSuccess();
    }

    /**
     * nodeId must hold a JSON array of ids here, not a single string. Each element is read with
     * getString; for example ["a","b"] becomes a two-entry String array, and an empty array is
     * forwarded as a zero-length array.
     */
    private void startEnvironmentTexturing(JSONObject params, H5BridgeContext h5BridgeContext) {
        if (!params.containsKey(KEY_NODEID)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        JSONArray jsonArray = params.getJSONArray(KEY_NODEID);
        String[] nodeIds = new String[jsonArray.size()];
        for (int i = 0; i < jsonArray.size(); ++i) {
            nodeIds[i] = jsonArray.getString(i);
        }
        mH5EventHandle.startEnvironmentTexturing(nodeIds);
        h5BridgeContext.sendSuccess();
    }

    /**
     * Mirrors startEnvironmentTexturing, building the same String array from the nodeId list.
     */
    private void stopEnvironmentTexturing(JSONObject params, H5BridgeContext h5BridgeContext) {
        if (!params.containsKey(KEY_NODEID)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        JSONArray jsonArray = params.getJSONArray(KEY_NODEID);
        String[] nodeIds = new String[jsonArray.size()];
        for (int i = 0; i < jsonArray.size(); ++i) {
            nodeIds[i] = jsonArray.getString(i);
        }
        mH5EventHandle.stopEnvironmentTexturing(nodeIds);
        h5BridgeContext.sendSuccess();
    }

    /**
     * clipId, repeat and speed are required; blendWeight is optional.
     */
    private void playAnimation(JSONObject params, H5BridgeContext h5BridgeContext) {
        if ((!params.containsKey(KEY_CLIPID)) || !params.containsKey(KEY_REPEAT) ||
            !params.containsKey(KEY_SPEED)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

         String clipId = params.getString(KEY_CLIPID);
         int repeat = params.getIntValue(KEY_REPEAT);
         float speed = params.getFloatValue(KEY_SPEED);
         // The weight defaults to 1.0. For example {clipId:"walk", repeat:2, speed:1.5} plays the
         // clip with weight 1.0.
         float blendWeight = 1.0f;
         if (params.containsKey(KEY_BLENDWEIGHT)) {
             blendWeight = params.getFloatValue(KEY_BLENDWEIGHT);
         }
         mH5EventHandle.playAnimation(clipId, repeat, speed, blendWeight);
         h5BridgeContext.sendSuccess();
    }

    /**
     * Pauses the clip named by clipId.
     */
    private void pauseAnimation(JSONObject params, H5BridgeContext h5BridgeContext) {
        if (!params.containsKey(KEY_CLIPID)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        String clipId = params.getString(KEY_CLIPID);
        mH5EventHandle.pauseAnimation(clipId);
        h5BridgeContext.sendSuccess();
    }

    /**
     * Stops the clip named by clipId.
     */
    private void stopAnimation(JSONObject params, H5BridgeContext h5BridgeContext) {
        if (!params.containsKey(KEY_CLIPID)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        String clipId = params.getString(KEY_CLIPID);
        mH5EventHandle.stopAnimation(clipId);
        h5BridgeContext.sendSuccess();
    }

    /**
     * Builds a keyframed animation from seven required keys. The count and array lengths are
     * checked before any array is copied.
     */
    private void createAnimation(JSONObject params, H5BridgeContext h5BridgeContext) {
        if ((!params.containsKey(KEY_ANIMID)) || !params.containsKey(KEY_NODEID) ||
            !params.containsKey(KEY_PROPERTYID) || !params.containsKey(KEY_KEYCOUNT) ||
            !params.containsKey(KEY_KEYTIMES) || !params.containsKey(KEY_KEYVALUES) ||
            !params.containsKey(KEY_TYPE)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        // animId
        String animId = params.getString(KEY_ANIMID);
        // nodeId
        String nodeId = params.getString(KEY_NODEID);
        // propertyId
        int propertyId = params.getIntValue(KEY_PROPERTYID);
        // keyCount
        int keyCount = params.getIntValue(KEY_KEYCOUNT);
        // keyTimes
        JSONArray keyTimesJson = params.getJSONArray(KEY_KEYTIMES);
        // keyValues
        JSONArray keyValuesJson = params.getJSONArray(KEY_KEYVALUES);
        int type = params.getIntValue(KEY_TYPE);

        // Example: keyCount 3 with keyTimes [0,500,1000] and six keyValues passes. keyCount 4 with
        // the same arrays is rejected, and so is keyCount 0.
        if (keyCount <= 0) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        } else if (keyCount > keyTimesJson.size() || keyCount > keyValuesJson.size()) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        // The arrays are copied in full, not cut to keyCount. In the example above, all six values
        // reach the handler along with keyCount 3.
        int[] keyTimes = new int[keyTimesJson.size()];
        float[] keyValues = new float[keyValuesJson.size()];
        for (int i = 0; i < keyTimesJson.size(); ++i) {
            keyTimes[i] = keyTimesJson.getIntValue(i);
        }
        for (int i = 0; i < keyValuesJson.size(); ++i) {
            keyValues[i] = keyValuesJson.getFloatValue(i);
        }

        mH5EventHandle.createAnimation(animId, nodeId, propertyId, keyCount, keyTimes, keyValues, type);
        h5BridgeContext.sendSuccess();
    }

    /**
     * Defines a clip as a begin and end range over an existing animation id. The integers are
     * passed as read, and their ordering is left to the handler.
     */
    private void createAnimationClip(JSONObject params, H5BridgeContext h5BridgeContext) {
        if ((!params.containsKey(KEY_CLIPID)) || !params.containsKey(KEY_ANIMID) ||
            !params.containsKey(KEY_BEGIN) || !params.containsKey(KEY_END)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        // clipId
        String clipId = params.getString(KEY_CLIPID);
        // animId
        String animId = params.getString(KEY_ANIMID);
        // begin
        int begin = params.getIntValue(KEY_BEGIN);
        // end
        int end = params.getIntValue(KEY_END);

        mH5EventHandle.createAnimationClip(clipId, animId, begin, end);
        h5BridgeContext.sendSuccess();
    }

    /**
     * There is no keyCount here. The number of values is the array length, which must be at least
     * one.
     */
    private void setAnimationAdditiveBlending(JSONObject params, H5BridgeContext h5BridgeContext) {
        if ((!params.containsKey(KEY_TARGETNODEID)) || !params.containsKey(KEY_PROPERTYID) ||
            !params.containsKey(KEY_KEYVALUES)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        // targetNodeId
        String targetNodeId = params.getString(KEY_TARGETNODEID);
        // propertyId
        int propertyId = params.getIntValue(KEY_PROPERTYID);
        // keyValues
        JSONArray keyValuesJson = params.getJSONArray(KEY_KEYVALUES);

        if (keyValuesJson.size() <= 0) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        float[] keyValues = new float[keyValuesJson.size()];
        for (int i = 0; i < keyValuesJson.size(); ++i) {
            keyValues[i] = keyValuesJson.getFloatValue(i);
        }
        mH5EventHandle.setAnimationAdditiveBlending(targetNodeId, propertyId, keyValues);
        h5BridgeContext.sendSuccess();
    }

    /**
     * Clears the additive blending set for the target node; only targetNodeId is required.
     */
    private void clearAnimationAdditiveBlending(JSONObject params, H5BridgeContext h5BridgeContext) {
        if (!params.containsKey(KEY_TARGETNODEID)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        String targetNodeId = params.getString(KEY_TARGETNODEID);
        mH5EventHandle.clearAnimationAdditiveBlending(targetNodeId);
        h5BridgeContext.sendSuccess();
    }

    /**
     * duration is a float passed with both clip ids; the two ids are not compared with each other
     * here.
     */
    private void crossFadeAnimation(JSONObject params, H5BridgeContext h5BridgeContext) {
        if ((!params.containsKey(KEY_SRCCLIPID)) || !params.containsKey(KEY_DSTCLIPID) ||
            !params.containsKey(KEY_DURATION)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        // srcClipId
        String srcClipId = params.getString(KEY_SRCCLIPID);
        // dstClipId
        String dstClipId = params.getString(KEY_DSTCLIPID);
        // duration
        float duration = params.getFloatValue(KEY_DURATION);

        mH5EventHandle.crossFadeAnimation(srcClipId, dstClipId, duration);
        h5BridgeContext.sendSuccess();
    }

    /**
     * Loads animations from the given filePath string.
     */
    private void loadAnimation(JSONObject params, H5BridgeContext h5BridgeContext) {
        if (!params.containsKey(KEY_FILEPATH)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        String filePath = params.getString(KEY_FILEPATH);
        mH5EventHandle.loadAnimation(filePath);
        h5BridgeContext.sendSuccess();
    }

    /**
     * isTrack is a literal key with no constant. Both keys must be present, and a null isTrack
     * reads as false.
     */
    private void setFaceTrackingNode(JSONObject params, H5BridgeContext h5BridgeContext) {
        if ((!params.containsKey(KEY_NODEID)) || (!params.containsKey("isTrack"))) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

         String nodeId = params.getString(KEY_NODEID);
         boolean isTrack = params.getBooleanValue("isTrack");
         mH5EventHandle.setFaceTrackingNode(nodeId, isTrack);
        h5BridgeContext.sendSuccess();
    }

    /**
     * Replies with the handler's status string under status.
     */
    private void getFaceTrackingStatus(H5BridgeContext h5BridgeContext) {
        String status = mH5EventHandle.getFaceTrackingStatus();
        JSONObject json = obtainSuccessJson();
        json.put("status", status);
        h5BridgeContext.sendBridgeResult(json);
    }

    /**
     * A null info becomes an empty string, so the reply always carries info. The object sent is
     * the shared mFaceInfo, so any key on it stays for later replies.
     */
    private void getFaceInfo(JSONObject params, H5BridgeContext h5BridgeContext) {
        if (!params.containsKey(KEY_NODEID)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        String nodeId = params.getString(KEY_NODEID);
        String info = mH5EventHandle.getFaceInfo(nodeId);
        mFaceInfo.put("success", true);
        mFaceInfo.put("info", info == null ? "" : info);
        h5BridgeContext.sendBridgeResult(mFaceInfo);
    }

    /**
     * Starts tracking and acknowledges at once; the acknowledgement does not report whether
     * tracking began.
     */
    private void startFaceTracking(H5BridgeContext h5BridgeContext) {
        mH5EventHandle.startFaceTracking();
        h5BridgeContext.sendSuccess();
    }

    /**
     * Stops tracking and acknowledges at once.
     */
    private void stopFaceTracking(H5BridgeContext h5BridgeContext) {
        mH5EventHandle.stopFaceTracking();
        h5BridgeContext.sendSuccess();
    }

    /**
     * A single boolean switches beauty processing; a null value reads as false.
     */
    private void enableBeauty(JSONObject params, H5BridgeContext h5BridgeContext) {
        if (!params.containsKey(KEY_ENABLE)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        boolean enable = params.getBooleanValue(KEY_ENABLE);
        mH5EventHandle.enableBeauty(enable);
        h5BridgeContext.sendSuccess();
    }

    /**
     * level is read through getDouble as a boxed Double and passed on; its range is decided by the
     * handler.
     */
    private void setBeautyLevel(JSONObject params, H5BridgeContext h5BridgeContext) {
        if (!params.containsKey("level")) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        double level = params.getDouble("level");
        mH5EventHandle.setBeautyLevel(level);
        h5BridgeContext.sendSuccess();
    }

    /**
     * Same status reply shape as the face tracking status.
     */
    private void getSmileDetectingStatus(H5BridgeContext h5BridgeContext) {
        String status = mH5EventHandle.getSmileDetectingStatus();
        JSONObject json = obtainSuccessJson();
        json.put("status", status);
        h5BridgeContext.sendBridgeResult(json);
    }

    /**
     * option is optional; when it is absent, null is passed to the handler.
     */
    private void startSmileDetecting(JSONObject params, H5BridgeContext h5BridgeContext) {
        String option = null;
        if (params.containsKey(KEY_OPTION)) {
            option = params.getString(KEY_OPTION);
        }
        mH5EventHandle.startSmileDetecting(option);
        h5BridgeContext.sendSuccess();
    }

    /**
     * Stops smile detection and acknowledges without a result.
     */
    private void stopSmileDetecting(H5BridgeContext h5BridgeContext) {
        mH5EventHandle.stopSmileDetecting();
        h5BridgeContext.sendSuccess();
    }

    /**
     * Returns the current float score under score.
     */
    private void getSmileDetectingScore(H5BridgeContext h5BridgeContext) {
        float score = mH5EventHandle.getSmileDetectingScore();
        JSONObject json = obtainSuccessJson();
        json.put(KEY_SCORE, score);
        h5BridgeContext.sendBridgeResult(json);
    }

    /**
     * Same status reply shape as the smile and face status calls.
     */
    private void getGestureDetectingStatus(H5BridgeContext h5BridgeContext) {
        String status = mH5EventHandle.getGestureDetectingStatus();
        JSONObject json = obtainSuccessJson();
        json.put("status", status);
        h5BridgeContext.sendBridgeResult(json);
    }

    /**
     * Optional raw option string, null when absent, as in startSmileDetecting.
     */
    private void startGestureDetecting(JSONObject params, H5BridgeContext h5BridgeContext) {
        String option = null;
        if (params.containsKey(KEY_OPTION)) {
            option = params.getString(KEY_OPTION);
        }
        mH5EventHandle.startGestureDetecting(option);
        h5BridgeContext.sendSuccess();
    }

    /**
     * Stops gesture detection and acknowledges.
     */
    private void stopGestureDetecting(H5BridgeContext h5BridgeContext) {
        mH5EventHandle.stopGestureDetecting();
        h5BridgeContext.sendSuccess();
    }

    /**
     * Returns the handler's result string under result.
     */
    private void getGestureDetectingResult(H5BridgeContext h5BridgeContext) {
        String result = mH5EventHandle.getGestureDetectingResult();
        JSONObject json = obtainSuccessJson();
        json.put(KEY_RESULT, result);
        h5BridgeContext.sendBridgeResult(json);
    }

    /**
     * Scores one gesture named by the gestureId string; the key is required.
     */
    private void getGestureDetectingScore(JSONObject params, H5BridgeContext h5BridgeContext) {
        if (!params.containsKey(KEY_GESTUREID)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        String gestureId = params.getString(KEY_GESTUREID);
        float score = mH5EventHandle.getGestureDetectingScore(gestureId);
        JSONObject json = obtainSuccessJson();
        json.put(KEY_SCORE, score);
        h5BridgeContext.sendBridgeResult(json);
    }

    /**
     * Same status reply shape as the other detectors.
     */
    private void getPoseDetectingStatus(H5BridgeContext h5BridgeContext) {
        String status = mH5EventHandle.getPoseDetectingStatus();
        JSONObject json = obtainSuccessJson();
        json.put("status", status);
        h5BridgeContext.sendBridgeResult(json);
    }

    /**
     * The frame event flag is set before detection starts. It is only set when option is present
     * and the view exists; without option, enableFrameEvent is not called at all.
     */
    private void startPoseDetecting(JSONObject params, H5BridgeContext h5BridgeContext) {
        // frame event default value
        if (params.containsKey(KEY_OPTION) && (mH5Ant3DView != null)) {
            boolean enableFrameEvent = true;
            // Here option must be a nested JSON object, not a string.
            JSONObject optionJson = params.getJSONObject(KEY_OPTION);
            if (optionJson.containsKey(KEY_ENABLEFRAMEEVENT)) {
                enableFrameEvent = optionJson.getBooleanValue(KEY_ENABLEFRAMEEVENT);
            }
            mH5Ant3DView.enableFrameEvent(enableFrameEvent);
        }
        mH5EventHandle.startPoseDetecting();
        h5BridgeContext.sendSuccess();
    }

    /**
     * Stops pose detection and acknowledges.
     */
    private void stopPoseDetecting(H5BridgeContext h5BridgeContext) {
        mH5EventHandle.stopPoseDetecting();
        h5BridgeContext.sendSuccess();
    }

    /**
     * Unlike getGestureDetectingScore, this call keys the score by an integer poseId.
     */
    private void getPoseDetectingScore(JSONObject params, H5BridgeContext h5BridgeContext) {
        if (!params.containsKey(KEY_POSEID)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }
        int poseId = params.getIntValue(KEY_POSEID);
        float score = mH5EventHandle.getPoseDetectingScore(poseId);

        JSONObject json = obtainSuccessJson();
        // The score is computed first. With needResult true the reply carries both, for example
        // {success:true, result:"...", score:0.8}.
        if (params.containsKey(KEY_NEEDRESULT) && params.getBoolean(KEY_NEEDRESULT)) {
            String result = mH5EventHandle.getPoseDetectingResult();
            json.put(KEY_RESULT, result);
        }
        json.put(KEY_SCORE, score);
        h5BridgeContext.sendBridgeResult(json);
    }

    /**
     * Returns the pose result string under result without a score.
     */
    private void getPoseDetectingResult(H5BridgeContext h5BridgeContext) {
        String result = mH5EventHandle.getPoseDetectingResult();
        JSONObject json = obtainSuccessJson();
        json.put(KEY_RESULT, result);
        h5BridgeContext.sendBridgeResult(json);
    }

    /**
     * Same status reply shape as the other detectors.
     */
    private void getImageDetectingStatus(H5BridgeContext h5BridgeContext) {
        String status = mH5EventHandle.getImageDetectingStatus();
        JSONObject json = obtainSuccessJson();
        json.put("status", status);
        h5BridgeContext.sendBridgeResult(json);
    }

    /**
     * Requires option as a string, then delegates to the public overload. That overload returns
     * nothing and logs its own early exits, so every call that passes the key check is answered
     * with success.
     */
    private void startImageDetecting(JSONObject params, H5BridgeContext h5BridgeContext) {
        if (!params.containsKey(KEY_OPTION)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        String option = params.getString(KEY_OPTION);
        startImageDetecting(option);
        h5BridgeContext.sendSuccess();
    }

    /**
     * Stops image detection and acknowledges.
     */
    private void stopImageDetecting(H5BridgeContext h5BridgeContext) {
        mH5EventHandle.stopImageDetecting();
        h5BridgeContext.sendSuccess();
    }

    /**
     * Binds a video to a node with an integer repeat count. option is optional and passed as a raw
     * string, or null when absent.
     */
    private void setVideo(JSONObject params, H5BridgeContext h5BridgeContext) {
        if ((!params.containsKey(KEY_NODEID)) || (!params.containsKey(KEY_VIDEOPATH)) ||
            !params.containsKey(KEY_REPEAT)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        String nodeId = params.getString(KEY_NODEID);
        String videoPath = params.getString(KEY_VIDEOPATH);
        int repeatCount = params.getIntValue(KEY_REPEAT);

        String option = null;
        if (params.containsKey(KEY_OPTION)) {
            option = params.getString(KEY_OPTION);
        }

        mH5EventHandle.setVideo(nodeId, videoPath, repeatCount, option);
        h5BridgeContext.sendSuccess();
    }

    /**
     * Plays the video bound to the node.
     */
    private void playVideo(JSONObject params, H5BridgeContext h5BridgeContext) {
        if (!params.containsKey(KEY_NODEID)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        String nodeId = params.getString(KEY_NODEID);
        mH5EventHandle.playVideo(nodeId);
        h5BridgeContext.sendSuccess();
    }

    /**
     * Pauses the video bound to the node.
     */
    private void pauseVideo(JSONObject params, H5BridgeContext h5BridgeContext) {
        if (!params.containsKey(KEY_NODEID)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        String nodeId = params.getString(KEY_NODEID);
        mH5EventHandle.pauseVideo(nodeId);
        h5BridgeContext.sendSuccess();
    }

    /**
     * Stops the video bound to the node.
     */
    private void stopVideo(JSONObject params, H5BridgeContext h5BridgeContext) {
        if (!params.containsKey(KEY_NODEID)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        String nodeId = params.getString(KEY_NODEID);
        mH5EventHandle.stopVideo(nodeId);
        h5BridgeContext.sendSuccess();
    }

    /**
     * Audio is addressed by its path. option is optional and passed as a string or null.
     */
    private void setAudio(JSONObject params, H5BridgeContext h5BridgeContext) {
        if (!params.containsKey(KEY_AUDIOPATH)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        String audioPath = params.getString(KEY_AUDIOPATH);
        String option = null;
        if (params.containsKey(KEY_OPTION)) {
            option = params.getString(KEY_OPTION);
        }

        mH5EventHandle.setAudio(audioPath, option);
        h5BridgeContext.sendSuccess();
    }

    /**
     * Plays the audio set under the same path.
     */
    private void playAudio(JSONObject params, H5BridgeContext h5BridgeContext) {
        if (!params.containsKey(KEY_AUDIOPATH)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        String audioPath = params.getString(KEY_AUDIOPATH);
        mH5EventHandle.playAudio(audioPath);
        h5BridgeContext.sendSuccess();
    }

    /**
     * Pauses the audio set under the same path.
     */
    private void pauseAudio(JSONObject params, H5BridgeContext h5BridgeContext) {
        if (!params.containsKey(KEY_AUDIOPATH)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        String audioPath = params.getString(KEY_AUDIOPATH);
        mH5EventHandle.pauseAudio(audioPath);
        h5BridgeContext.sendSuccess();
    }

    /**
     * Stops the audio set under the same path.
     */
    private void stopAudio(JSONObject params, H5BridgeContext h5BridgeContext) {
        if (!params.containsKey(KEY_AUDIOPATH)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        String audioPath = params.getString(KEY_AUDIOPATH);
        mH5EventHandle.stopAudio(audioPath);
        h5BridgeContext.sendSuccess();
    }

    /**
     * Stops every audio at once; no parameters are read.
     */
    private void stopAllAudio(H5BridgeContext h5BridgeContext) {
        mH5EventHandle.stopAllAudio();
        h5BridgeContext.sendSuccess();
    }

    /**
     * saveAlbum is required. The reply is sent later from the screenshot listener, and the work in
     * onFinish runs on a background executor.
     */
    private void snapshot(final JSONObject params, final H5BridgeContext h5BridgeContext) {
        LogUtil2.info(TAG, "snapshot called");
        if (!params.containsKey(KEY_SAVEALBUM)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        final boolean saveAlbum = params.getBooleanValue(KEY_SAVEALBUM);
        // Defaults when option is absent or lacks a key: no base64, jpg album format, the
        // low-quality flag off, and scale 1.0.
        boolean needBase64 = false;
        String format = KEY_JPG;
        boolean is565 = false;
        float pngScale = 1.0f;

        // 如果存在option，从option里面读取出参数进行处理
        if (params.containsKey(KEY_OPTION)) {
            JSONObject optionJson = params.getJSONObject(KEY_OPTION);
            if (optionJson.containsKey(KEY_NEEDBASE64)) {
                needBase64 = optionJson.getBooleanValue(KEY_NEEDBASE64);
            }

            if (optionJson.containsKey(KEY_FORMAT)) {
                // Only affects the album file's extension and save format; the bytes returned to
                // the page do not depend on it.
                format = optionJson.getString(KEY_FORMAT);
            }

            if (optionJson.containsKey(KEY_PNGQUALITY)) {
                // For example pngQuality "LOW" sets the flag, while "high" or any other value
                // leaves it false.
                is565 = "low".equalsIgnoreCase(optionJson.getString(KEY_PNGQUALITY));
            }

            if (optionJson.containsKey(KEY_PNGSCALE)) {
                float scale = optionJson.getFloatValue(KEY_PNGSCALE);
                // Zero or negative scales are ignored; for example 0.5 is kept, while -1 leaves
                // 1.0.
                if (scale > 0.0f) {
                    pngScale = scale;
                }
            }
        }

        // Final copies so the anonymous listener and runnable can capture the chosen values.
        final boolean paramNeedBase64 = needBase64;
        final String paramFormat = format;
        final boolean paramIs565 = is565;
        final float paramPNGScale = pngScale;

        // The page waits until the handler delivers a bitmap or an error code through this
        // listener.
        mH5EventHandle.snapshot(new Ant3DView.OnScreenshotListener() {
            @Override
            public void onFinish(final Bitmap bitmap) {
                // Compression, file writing and base64 encoding run on the NORMAL executor rather
                // than on the callback's thread.
                executeNormal(new Runnable() {
                    @Override
                    public void run() {
                        // A null or recycled bitmap ends the task with a log line; no bridge reply
                        // is sent on this path.
                        if (bitmap == null || bitmap.isRecycled()) {
                            LogUtil2.warn(TAG, "bitmap null or recycled");
                            return;
                        }

                        JSONObject obj = obtainSuccessJson();
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        // The bytes used for the local id and for base64 are PNG at quality 100,
                        // whatever format says.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                        byte[] bytes = bos.toByteArray();

                        // An empty local id replies UNKNOWN_ERROR before any album work starts.
                        String localId = ImageUtil2.localIdFromBytes(bytes);
                        if (TextUtils.isEmpty(localId)) {
                            LogUtil2.error(TAG, "failed to generate localId");
                            h5BridgeContext.sendError(null, H5Event.Error.UNKNOWN_ERROR);
                            return;
                        }

                        // path is the image URL for the local id, so the page can refer to the
                        // snapshot without receiving raw bytes.
                        String apPath = H5ResourceHandlerUtil.localIdToUrl(localId, "image");
                        obj.put("path", apPath);
                        if (paramNeedBase64) {
                            // NO_WRAP gives one unbroken base64 string with no line breaks.
                            String base64 = Base64.encodeToString(bytes, Base64.NO_WRAP);
                            obj.put("base64", base64);
                        }
                        // Album saving happens before the reply. If the file cannot be created or
                        // written, the reply is FORBIDDEN and the path already built is not sent.
                        if (saveAlbum) {
                            File file = FileUtil.generateScreenShotFile("." + paramFormat);
                            if (file == null) {
                                LogUtil2.error(TAG, "failed to create file");
                                h5BridgeContext.sendError(null, H5Event.Error.FORBIDDEN);
                                return;
                            }
                            if (!FileUtil.saveBitmap(file, bitmap, paramFormat, paramIs565, paramPNGScale)) {
                                LogUtil2.error(TAG, "failed to save bitmap");
                                h5BridgeContext.sendError(null, H5Event.Error.FORBIDDEN);
                                return;
                            }
                            // The third argument is true for any format other than jpg, compared
                            // without case; for example png gives true.
                            FileUtil.addImageToGallery(
                                    mContext.getApplicationContext(),
                                    file.getAbsolutePath(),
                                    !paramFormat.equalsIgnoreCase(KEY_JPG));

                        }
                        // The bitmap is recycled only after the reply, since every earlier step
                        // reads it.
                        h5BridgeContext.sendBridgeResult(obj);
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                });
            }

            @Override
            public void onError(int errorCode) {
                // Error replies carry a message and the engine's code but no success key, and are
                // sent through sendBridgeResult rather than sendError.
                JSONObject data = new JSONObject();
                data.put("message", "snapshot error");
                data.put("error", errorCode);
                h5BridgeContext.sendBridgeResult(data);
            }
        });
    }

    /**
     * saveAlbum is required. The recorded video's URL reaches the page only through the listener
     * once recording ends.
     */
    private void startRecording(JSONObject params, H5BridgeContext h5BridgeContext) {
        LogUtil2.info(TAG, "startRecording called");
        if (!params.containsKey(KEY_SAVEALBUM)) {
            h5BridgeContext.sendError(null, H5Event.Error.INVALID_PARAM);
            return;
        }

        final boolean saveAlbum = params.getBooleanValue(KEY_SAVEALBUM);
        // Audio is recorded unless option.audioRecording is present and false.
        boolean audioRecording = true;

        // 如果存在option，从option里面读取出参数进行处理
        if (params.containsKey(KEY_OPTION)) {
            JSONObject optionJson = params.getJSONObject(KEY_OPTION);
            if (optionJson.containsKey(KEY_AUDIORECORDING)) {
                audioRecording = optionJson.getBooleanValue(KEY_AUDIORECORDING);
            }
        }

        // The page gets the recording outcome from onFinish or onError; stopRecording only
        // acknowledges the stop request.
        mH5EventHandle.startRecording(new Ant3DView.OnRecordListener() {
            @Override
            public void onFinish(VideoRecordRsp videoRecordRsp) {
                // When saveAlbum is set, the recorded file is added to the gallery as video/mp4
                // before the URL is built.
                if (saveAlbum) {
                    FileUtil.addToGallery(mContext.getApplicationContext(),
                            videoRecordRsp.mPath,
                            "video/mp4");
                }
                JSONObject data = obtainSuccessJson();
                // videoPath is a video URL derived from the local id of the recorded file, not the
                // raw file path.
                String apPath = H5ResourceHandlerUtil.localIdToUrl(ImageUtil2.localIdFromPath(videoRecordRsp.mPath), "video");
                data.put("videoPath", apPath);

                h5BridgeContext.sendBridgeResult(data);
            }

            @Override
            public void onError(VideoRecordRsp videoRecordRsp) {
                // Mirrors the snapshot error reply: a message and the response's error code, with
                // no success key.
                JSONObject data = new JSONObject();
                data.put("message", "recording screen error");
                data.put("error", videoRecordRsp.mErrCode);
                h5BridgeContext.sendBridgeResult(data);
            }
        }, audioRecording);
    }

    /**
     * Acknowledges at once; the recording result arrives through the listener given to
     * startRecording.
     */
    private void stopRecording(H5BridgeContext h5BridgeContext) {
        LogUtil2.info(TAG, "stopRecording called");
        mH5EventHandle.stopRecording();
        h5BridgeContext.sendSuccess();
    }


    /**
     * Parses the option JSON into a RecognitionFalcon.Option and starts detection in one of two
     * modes. Each early exit only logs, so callers learn nothing from a return.
     */
    public void startImageDetecting(String option) {
        if (mH5Ant3DView == null) {
            LogUtil2.error(TAG, "mH5Ant3DView null");
            return;
        }

        // 启动图片识别
        if (TextUtils.isEmpty(option)) {
            LogUtil2.error(TAG, "option empty");
            return;
        }

        RecognitionFalcon.Option parsedOption;
        try {
            // Malformed JSON is caught and logged here instead of propagating to the bridge path.
            parsedOption = JSON.parseObject(option, RecognitionFalcon.Option.class);
        } catch (Exception e) {
            LogUtil2.logException(TAG, "startImageDetecting parse json exception", e);
            return;
        }

        if (parsedOption == null) {
            LogUtil2.error(TAG, "option object null");
            return;
        }

        // At least one image is required, and the first entry decides the mode for the whole list.
        if ((parsedOption.images == null) || parsedOption.images.size() <= 0) {
            LogUtil2.error(TAG, "startImageDetecting images null");
            return;
        }

        // If the first entry starts with the resource URL prefix, every entry goes through
        // apUrlToFilePath. The handler then receives a re-serialized option holding only the
        // converted list; other fields of the parsed object are not copied.
        if (parsedOption.images.get(0).startsWith("https://resource/")) {
            // 使用filePath
            RecognitionFalcon.Option newOption = new RecognitionFalcon.Option();
            newOption.images = new ArrayList<>();
            for (String path : parsedOption.images) {
                // 将https://resource转换成filepath
                String realPath = H5ResourceHandlerUtil.apUrlToFilePath(path);
                newOption.images.add(realPath);
            }
            String realOption;
            try {
                realOption = JSON.toJSONString(newOption);
            } catch (Exception e) {
                LogUtil2.logException(TAG, "startImageDetecting to json string exception", e);
                return;
            }
            // This branch hands over file paths as a JSON string, while the other branch hands
            // over decoded bitmaps.
            mH5EventHandle.startImageDetecting(realOption);
        } else {
            // 直接使用resource
            int size = parsedOption.images.size();
            // Otherwise each entry is looked up as a view resource and decoded in list order, so
            // images[i] lines up with entry i.
            mRecImageListSize = 0;
            Bitmap[] images = new Bitmap[size];
            for (int i = 0; i < size; ++i) {
                final String imagePath = parsedOption.images.get(i);
                Resource resource = mH5Ant3DView.getResourceDataWithUrl(imagePath);
                if (resource != null) {
                    // The count rises before decoding, so an entry whose decode throws, or yields
                    // null from decodeStream, still counts and leaves a null slot.
                    ++mRecImageListSize;
                    InputStream inputStream = null;
                    try {
                        inputStream = resource.getStream();
                        Bitmap image = BitmapFactory.decodeStream(inputStream);
                        images[i] = image;
                        inputStream.close();
                    } catch (Exception exception) {
                        LogUtil2.logException(TAG, "startImageDetecting getImage error", exception);
                        images[i] = null;
                    }

                    // The handoff happens inside the loop once the count reaches size, which can
                    // only be on the last entry and only when every entry resolved. For example,
                    // with three URLs where the second has no resource, the count ends at 2 and
                    // the handler is not called.
                    if (mRecImageListSize == size) {
                        mH5EventHandle.startImageDetectingWithImages(Arrays.asList(images));
                    }
                } else {
                    // An unresolved entry logs its URL and keeps its null slot; the count is not
                    // raised for it.
                    LogUtil2.error(TAG, "startImageDetecting getImage error:" + imagePath);
                    images[i] = null;
                }
            }
        }
    }
}
