// Stand-in for the Falcon AR engine's (native, not rebuilt) recognition result.
package com.ant.phone.falcon.arplatform;

public class FalconRecObjInfo {
    public boolean isSuccess;
    public String objectName;
    public String objectModelPath;
    /** The frame's pixels (ARGB) when the result is to be uploaded for recognition on the server. */
    public int[] imgData;
    public int imgWidth;
    public int imgHeight;
    public boolean isUpLoad;
    public int uploadImageIndex;
    public java.util.ArrayList<String> serverInfo;
    public int[] keyPoints;
}
