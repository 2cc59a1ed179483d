/*
 * Runs a generic neural network model through TensorProcess. initInner loads the model with
 * optional license, key, config and checksum values and caches the model's input and output tensor
 * descriptors. runInner converts the input to an AFrame, builds a JSON list of preprocessing
 * steps, transforms the frame into a tensor, runs inference and Base64-decodes a single string
 * output. Every run reuses the cached tensor arrays, so runInner depends on a successful
 * initInner; releaseInner frees the engine.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.session.local;

import android.util.Base64;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XCommonNNResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.XLocalSession;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.XSessionConfig;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XDataUtils;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XLog;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XOptionParser;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XPositionHelper;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.ant.phone.xmedia.algorithm.TensorProcess;
import com.ant.phone.xmedia.params.AFrame;
import com.ant.phone.xmedia.params.tensor.Tensor;
import com.ant.phone.xmedia.params.tensor.TransformResult;

import java.nio.Buffer;
import java.util.Map;

/**
 * @class XCommonNNLocalSession
 * @description TensorProcess基础算子本地算法session
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XCommonNNLocalSession extends XLocalSession {

    private TensorProcess tensorProcess;
    private Tensor[] inputTensors;
    private Tensor[] outputTensors;

    public static boolean isSupported5() {
        return TensorProcess.isSupported();
    }

    /**
     * 构造函数
     *
     * @param xSessionConfig 配置项
     */
    public XCommonNNLocalSession(XSessionConfig xSessionConfig) {
        super(xSessionConfig);
    }

    @Override
    protected boolean initInner() {
        TensorProcess.Options options = new TensorProcess.Options();
        // Each option is copied only when its key exists, and each value must be a String; the
        // modelMd5 key is stored in the md5 field.
        if (mInitOptions.containsKey("license")) {
            options.license = (String) mInitOptions.get("license");
        }
        if (mInitOptions.containsKey("aesKey")) {
            options.aesKey = (String) mInitOptions.get("aesKey");
        }
        if (mInitOptions.containsKey("xnnConfig")) {
            options.xnnConfig = (String) mInitOptions.get("xnnConfig");
        }
        if (mInitOptions.containsKey("modelMd5")) {
            options.md5 = (String) mInitOptions.get("modelMd5");
        }

        tensorProcess = new TensorProcess();
        // Loading uses the session's appId and only the first model path; on failure the code is
        // taken from the engine's error object.
        if (!tensorProcess.load(mXSessionConfig.appId, mModelPaths.get(0), options)) {
            mErrorCode = tensorProcess.getError().code;
            return false;
        } else {
            // Both tensor arrays are fetched once here and reused on every run, with the first
            // input tensor overwritten for each frame.
            inputTensors = tensorProcess.getInputTensors();
            outputTensors = tensorProcess.getOutputTensors();
            mErrorCode = 0;
            return true;
        }
    }

    @Override
    protected XResult runInner(Object input, Map<String, Object> options) {
        AFrame aFrame = XDataUtils.obtainAFrame(input);
        if (aFrame == null) {
            mErrorCode = 1;
            return null;
        }

        //预处理参数解析
        JSONArray transformParamsJsonArray = new JSONArray();
        //图像裁剪
        float[] roi = XOptionParser.parseROI(options);
        // The ROI is mapped into frame coordinates, then read as x, y, width, height and turned
        // into corner form. For example, a mapped ROI of {10, 20, 100, 50} becomes the crop box
        // {10, 20, 110, 70}.
        if (roi != null) {
            roi = XPositionHelper.mapViewRoi(mXPositionHandler, roi, aFrame.width, aFrame.height, XOptionParser.parseRotation(options), XOptionParser.parseMirror(options));
            JSONObject crop = new JSONObject();
            //box坐标依次为：xmin, ymin, xmax, ymax
            crop.put("crop", new float[]{roi[0], roi[1], roi[0] + roi[2], roi[1] + roi[3]});
            transformParamsJsonArray.add(crop);
        }

        //转换为BGR
        JSONObject convert = new JSONObject();
        // The steps are added in a fixed order: crop first when an ROI exists, then BGR
        // conversion, rotation and mirror. The rotation and mirror entries are added even when
        // they are 0 or false.
        convert.put("convert", "BGR");
        transformParamsJsonArray.add(convert);

        //图像旋转
        JSONObject rotate = new JSONObject();
        rotate.put("rotate", XOptionParser.parseRotation(options));
        transformParamsJsonArray.add(rotate);

        //图像镜像
        JSONObject mirror = new JSONObject();
        // The mirror flag is written as 1 or 0 rather than as a boolean.
        mirror.put("mirror", XOptionParser.parseMirror(options) ? 1 : 0);
        transformParamsJsonArray.add(mirror);

        //图像预处理，进行裁剪 + 转换 + 旋转 + 镜像
        TransformResult transformResult = TensorProcess.transform((byte[]) aFrame.data, aFrame.width, aFrame.height, aFrame.width, aFrame.format, transformParamsJsonArray.toJSONString());
        mErrorCode = transformResult.error.code;
        if (mErrorCode != 0) {
            XLog.e(mXSessionConfig, TAG, "transform frame failed:" + mErrorCode);
            return null;
        }

        // Only the first input tensor is filled, in place, with the transformed tensor's shape,
        // type and data; any further input tensors keep what they held.
        inputTensors[0].shape = transformResult.tensor.shape;
        inputTensors[0].type = transformResult.tensor.type;
        inputTensors[0].data = transformResult.tensor.data;

        //推理
        Tensor[] resultTensors = tensorProcess.inference(inputTensors, outputTensors);

        mErrorCode = tensorProcess.getError().code;
        if (mErrorCode != 0) {
            return null;
        }

        //后处理
        XCommonNNResult xCommonNNResult = null;
        // Post-processing reads just the first output tensor. A null array or a non-STRING type
        // leaves the result null and records a failure code.
        if ((resultTensors == null) || !resultTensors[0].type.equals("STRING")) {
            XLog.w(mXSessionConfig, TAG, "only support one 'string' output tensor");
            mErrorCode = 4;
        } else {
            xCommonNNResult = new XCommonNNResult();
            ((Buffer) resultTensors[0].data).rewind();
            byte[] base64Bytes = new byte[resultTensors[0].data.remaining()];
            resultTensors[0].data.get(base64Bytes);
            // The tensor bytes are Base64 text; the decoded bytes become a String in the platform
            // default charset.
            xCommonNNResult.setOutputString(new String(Base64.decode(base64Bytes, Base64.DEFAULT)));
        }
        return xCommonNNResult;
    }

    @Override
    protected void releaseInner() {
        // Nulling the engine makes repeated release calls do nothing; the cached tensor arrays
        // stay as they are.
        if (tensorProcess != null) {
            tensorProcess.release();
            tensorProcess = null;
        }
    }
}
