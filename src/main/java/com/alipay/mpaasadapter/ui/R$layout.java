package com.alipay.mpaasadapter.ui;

/**
 * Resource id with the same value as com.alipay.mpaasadapter.R$layout; keep both in step.
 */
public final class R$layout {
    public static final int activity_h5map = 0x22030000;
}
