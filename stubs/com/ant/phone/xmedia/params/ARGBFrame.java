// Stand-in for the xNN engines' ARGB frame (one int a pixel, or four bytes a pixel).
package com.ant.phone.xmedia.params;

public class ARGBFrame extends AFrame {
    public ARGBFrame(int[] data, int width, int height) {
        super(data, width, height, FORMAT_ARGB);
    }

    public ARGBFrame(byte[] data, int width, int height) {
        super(data, width, height, FORMAT_ARGB);
    }

    @Override
    public boolean isValid() {
        if (!super.isValid()) {
            return false;
        }
        int pixels = width * height;
        return data instanceof int[] ? ((int[]) data).length >= pixels : ((byte[]) data).length >= pixels * 4;
    }
}
