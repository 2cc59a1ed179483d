package com.alipay.android.phone.mobilesdk.storage.encryption;

import android.content.Context;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts strings for storage: AES-GCM with a key taken from the app's package name and an IV
 * taken from the text (so one text always gives one cipher text: stored keys are looked up by their
 * encrypted form); the result is Base64 of the IV and the cipher text.
 */
public class TaobaoSecurityEncryptor {

    private static final int IV_LENGTH = 12;

    public static String encrypt(Context context, String plain) throws GeneralSecurityException {
        byte[] iv = Arrays.copyOf(MessageDigest.getInstance("SHA-256")
                .digest((context.getPackageName() + plain).getBytes(StandardCharsets.UTF_8)), IV_LENGTH);
        byte[] sealed = cipher(context, Cipher.ENCRYPT_MODE, iv).doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(ByteBuffer.allocate(IV_LENGTH + sealed.length).put(iv).put(sealed).array(), Base64.NO_WRAP);
    }

    /** Throws when the text was not made by encrypt with the same app. */
    public static String decrypt(Context context, String encrypted) throws GeneralSecurityException {
        byte[] data = Base64.decode(encrypted, Base64.NO_WRAP);
        if (data.length <= IV_LENGTH) {
            throw new GeneralSecurityException("too short");
        }
        byte[] plain = cipher(context, Cipher.DECRYPT_MODE, Arrays.copyOf(data, IV_LENGTH))
                .doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        return new String(plain, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(Context context, int mode, byte[] iv) throws GeneralSecurityException {
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest(context.getPackageName().getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(digest, 16), "AES"), new GCMParameterSpec(128, iv));
        return cipher;
    }
}
