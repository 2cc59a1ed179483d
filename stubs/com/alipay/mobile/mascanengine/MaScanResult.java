// Stand-in for the scan engine's result: the text of the code found.
package com.alipay.mobile.mascanengine;

public class MaScanResult {
    public String text;
}
