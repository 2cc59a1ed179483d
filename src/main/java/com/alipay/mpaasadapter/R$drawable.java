package com.alipay.mpaasadapter;

/**
 * Resource ids with the same values as the ui package copy; keep both in step.
 */
public final class R$drawable {
    public static final int location = 0x22020000;
    public static final int marker = 0x22020001;
}
