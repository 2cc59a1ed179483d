/*
 * Describes render pipelines as plain data with public fields. A config holds a list of pipelines,
 * and each pipeline has an id, for which ID_SCENE and ID_CAMERA are the named values, plus a list
 * of functors. Each functor has an id and a type, named by TYPE_LUT or TYPE_TRANSFORM, and carries
 * string fields for a lut and for coordinate and position functions.
 */
package com.alipay.android.phone.tex2d.pipeline;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class PipelineConfig {
    public ArrayList<Pipeline> pipelines;

    @MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
    public static class Pipeline {
        public static final String ID_SCENE = "scene";
        public static final String ID_CAMERA = "camera";
        public ArrayList<Functor> functors;
        public String id;
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
    public static class Functor {
        public static final String TYPE_LUT = "LUT";
        public static final String TYPE_TRANSFORM = "TRANSFORM";
        public String id;
        public String type;
        public String lut;
        public String coordFunction;
        public String positionFunction;
    }
}
