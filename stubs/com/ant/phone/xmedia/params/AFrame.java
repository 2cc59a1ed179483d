// Stand-in for the xNN engines' frame (the engines are native and not rebuilt): pixels, size and format.
package com.ant.phone.xmedia.params;

public class AFrame {
    public static final int FORMAT_NV21 = 1;
    public static final int FORMAT_ARGB = 2;

    public Object data;
    public int width;
    public int height;
    public int format;

    public AFrame(Object data, int width, int height, int format) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public boolean isValid() {
        return data != null && width > 0 && height > 0;
    }
}
