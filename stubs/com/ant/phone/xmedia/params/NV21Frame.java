// Stand-in for the xNN engines' camera frame in NV21 (width * height * 3 / 2 bytes).
package com.ant.phone.xmedia.params;

public class NV21Frame extends AFrame {
    public NV21Frame(byte[] data, int width, int height) {
        super(data, width, height, FORMAT_NV21);
    }

    @Override
    public boolean isValid() {
        return super.isValid() && ((byte[]) data).length >= width * height * 3 / 2;
    }
}
