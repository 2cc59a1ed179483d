// Stand-in for the code decoder's (native, not rebuilt) code types, as bits of a mask.
package com.alipay.ma.decode;

public enum DecodeType {
    QRCODE(1), HMCODE(1 << 10);

    private final int codeType;

    DecodeType(int codeType) {
        this.codeType = codeType;
    }

    public int getCodeType() {
        return codeType;
    }
}
