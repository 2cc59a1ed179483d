// Plain stand-in for the native xNN engine OCR (not rebuilt): it loads when its model files exist and finds nothing.
package com.ant.phone.xmedia.algorithm;

public class OCR extends FrameAlgorithm {
}
