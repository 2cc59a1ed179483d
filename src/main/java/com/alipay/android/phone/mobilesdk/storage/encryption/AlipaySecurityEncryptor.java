/*
 * Wraps TaobaoSecurityEncryptor with the launcher's application context, turning every exception
 * into a logged null.
 */
package com.alipay.android.phone.mobilesdk.storage.encryption;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * TaobaoSecurityEncryptor with the app's context; failures give null.
 */
public class AlipaySecurityEncryptor {

    private static final String TAG = "AlipaySecurityEncryptor";

    public static String encrypt(String plain) {
        // Null input gives null, as does any failure, so callers cannot tell the two apart.
        if (plain == null) {
            return null;
        }
        try {
            // The context is fetched from LauncherApplicationAgent on each call.
            return TaobaoSecurityEncryptor.encrypt(LauncherApplicationAgent.getInstance().getApplicationContext(), plain);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "encrypt", e);
            return null;
        }
    }

    public static String decryptString(String encrypted) {
        // Unlike encrypt, an empty string also returns null without decrypting.
        if (TextUtils.isEmpty(encrypted)) {
            return null;
        }
        try {
            return TaobaoSecurityEncryptor.decrypt(LauncherApplicationAgent.getInstance().getApplicationContext(), encrypted);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "decryptString", e);
            return null;
        }
    }
}
