// Stand-in for the Falcon AR engine's (native, not rebuilt) camera frame: NV21 bytes and their size.
package com.ant.phone.falcon.ar.brain;

public class FrameInfo {
    public byte[] data;
    public int width;
    public int height;
}
