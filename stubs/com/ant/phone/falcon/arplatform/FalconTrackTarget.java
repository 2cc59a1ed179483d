// Stand-in for the Falcon AR engine's (native, not rebuilt) face tracking target.
package com.ant.phone.falcon.arplatform;

public class FalconTrackTarget {
    public FalconTrackMode trackMode;
    public int faceNum;

    public enum FalconTrackMode {
        FalconFaceNormal, FalconFaceSmile, FalconFaceBlink, FalconFaceMouth
    }
}
