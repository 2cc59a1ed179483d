package com.alipay.mpaasadapter.ui;

/**
 * Holds no attribute ids; this package declares none.
 */
public final class R$attr {
}
