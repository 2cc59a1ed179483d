/*
 * Carries one hit result as public fields that fastjson serializes by field name: a result type,
 * an identifier, a screen point and two groups of x, y and z floats. Callers create it with the
 * no-argument constructor and then fill the fields directly. toString prints every field for logs.
 */
package com.alipay.android.phone.video.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class HitResult {
    /**
     * Allowed values for resultType; a new instance starts at PLANE_VIRTUAL.
     */
    public static final int POINT = 0;
    public static final int PLANE_VIRTUAL = 1;
    public static final int PLANE_REAL = 2;


    @JSONField
    public int resultType = PLANE_VIRTUAL;
    /**
     * Starts with a fixed label, so a result that is serialized without setting this field still
     * carries a non-null identifier.
     */
    @JSONField
    public String identifier = "androidPlane";
    @JSONField
    public float screenX;
    @JSONField
    public float screenY;
    @JSONField
    public float transX;
    @JSONField
    public float transY;
    @JSONField
    public float transZ;
    @JSONField
    public float cameraProjX;
    @JSONField
    public float cameraProjY;
    @JSONField
    public float cameraProjZ;

    public HitResult(){}

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("HitResult{");
        sb.append("resultType=").append(resultType);
        sb.append(", identifier='").append(identifier).append('\'');
        sb.append(", screenX=").append(screenX);
        sb.append(", screenY=").append(screenY);
        sb.append(", transX=").append(transX);
        sb.append(", transY=").append(transY);
        sb.append(", transZ=").append(transZ);
        sb.append(", cameraProjX=").append(cameraProjX);
        sb.append(", cameraProjY=").append(cameraProjY);
        sb.append(", cameraProjZ=").append(cameraProjZ);
        sb.append('}');
        return sb.toString();
    }
}
