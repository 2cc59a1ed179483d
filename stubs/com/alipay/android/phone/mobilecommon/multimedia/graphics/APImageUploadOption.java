// Stand-in for the multimedia framework's image upload options.
package com.alipay.android.phone.mobilecommon.multimedia.graphics;

public class APImageUploadOption {
    public enum QUALITITY {
        LOW, MIDDLE, HIGH, ORIGINAL
    }

    private QUALITITY qua = QUALITITY.HIGH;
    public boolean setPublic;

    public void setQua(QUALITITY qua) {
        this.qua = qua;
    }

    public QUALITITY getQua() {
        return qua;
    }
}
