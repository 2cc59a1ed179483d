package com.alipay.mpaasadapter.ui;

public final class R {
}
