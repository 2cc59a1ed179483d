// Stand-in for the Falcon AR engine's (native, not rebuilt) tracking result: a marker's pose or the faces found.
package com.ant.phone.falcon.arplatform;

public class FalconTrackObjInfo {
    public boolean isSuccess;
    public int markerWidth;
    public float[] posMatrix;
    public FaceInfo faceInfo;

    public static class FaceInfo {
        public int faceNum;
        public int[] faceTrackid;
        public float[][] faceMatrix;
        public float[][] faceAngle;
        public int[][] facePoints;
        public int[][] faceCropData;
        public int nCropWidth;
        public int nCropHeight;
    }
}
