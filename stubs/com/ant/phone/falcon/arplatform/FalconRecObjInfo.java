// Stand-in for the Falcon AR engine's (native, not rebuilt) recognition result.
package com.ant.phone.falcon.arplatform;

public class FalconRecObjInfo {
    public boolean isSuccess;
    public String objectName;
    public String objectModelPath;
}
