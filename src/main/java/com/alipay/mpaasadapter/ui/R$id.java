package com.alipay.mpaasadapter.ui;

/**
 * Resource ids with the same values as com.alipay.mpaasadapter.R$id; keep both in step.
 */
public final class R$id {
    public static final int aptitlebar = 0x22050001;
    public static final int container = 0x22050000;
}
