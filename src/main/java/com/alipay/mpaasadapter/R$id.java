package com.alipay.mpaasadapter;

/**
 * Resource ids with the same values as the ui package copy; keep both in step.
 */
public final class R$id {
    public static final int aptitlebar = 0x22050001;
    public static final int container = 0x22050000;
}
