package com.alipay.mpaasadapter;

/**
 * Resource id with the same value as the ui package copy; keep both in step.
 */
public final class R$layout {
    public static final int activity_h5map = 0x22030000;
}
