// Stand-in for the code decoder's (native, not rebuilt) result.
package com.alipay.ma.decode;

public class DecodeResult {
    public int type;
    public String typeName;
    public String strCode;
}
