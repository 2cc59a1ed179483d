package com.alipay.mpaasadapter.ui;

/**
 * Resource ids with the same values as com.alipay.mpaasadapter.R$drawable; keep both in step.
 */
public final class R$drawable {
    public static final int location = 0x22020000;
    public static final int marker = 0x22020001;
}
