// Plain stand-in for the native xNN engine TensorProcess (not rebuilt): it loads when its model files exist and finds nothing.
package com.ant.phone.xmedia.algorithm;

import com.ant.phone.xmedia.params.tensor.Tensor;

import java.nio.ByteBuffer;

import com.ant.phone.xmedia.params.tensor.TransformResult;

public class TensorProcess {
    private boolean loaded;
    private final Error error = new Error();

    public static boolean isSupported() {
        return true;
    }

    public static class Options {
        public String license;
        public String aesKey;
        public String xnnConfig;
        public String md5;
    }

    public static class Error {
        public int code;
        public String msg;
    }

    public boolean load(String appId, String modelPath, Options options) {
        loaded = Models.exist(modelPath);
        error.code = loaded ? 0 : 4;
        return loaded;
    }

    public Error getError() {
        return error;
    }

    public Tensor[] getInputTensors() {
        return new Tensor[]{new Tensor()};
    }

    public Tensor[] getOutputTensors() {
        return new Tensor[0];
    }

    /** The frame's bytes as one UINT8 tensor (the engine's resizing and normalising are not rebuilt). */
    public static TransformResult transform(byte[] data, int width, int height, int stride, int format, String params) {
        TransformResult result = new TransformResult();
        result.tensor = new Tensor();
        result.tensor.type = "UINT8";
        result.tensor.shape = new int[]{1, height, width};
        result.tensor.data = ByteBuffer.wrap(data == null ? new byte[0] : data);
        return result;
    }

    public Tensor[] inference(Tensor[] inputs, Tensor[] outputs) {
        return outputs;
    }

    public void release() {
        loaded = false;
    }
}
