package com.alipay.android.phone.mobilecommon.share.wechat.api;

/**
 * 勿删
 *
 */
public final class R {
}
