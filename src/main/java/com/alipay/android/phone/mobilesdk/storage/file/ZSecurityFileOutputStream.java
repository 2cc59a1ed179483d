package com.alipay.android.phone.mobilesdk.storage.file;

import android.content.ContextWrapper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import lombok.SneakyThrows;

/**
 * Writes a file encrypted: AES in CTR mode, a key taken from the app's package name, and a random
 * IV of IV_LENGTH bytes at the head of the file. ZSecurityFileInputStream reads it back.
 */
public class ZSecurityFileOutputStream extends FilterOutputStream {

	static final int IV_LENGTH = 16;

	public ZSecurityFileOutputStream(File file, ContextWrapper contextWrapper) throws FileNotFoundException {
		super(open(file, contextWrapper));
	}

	private static OutputStream open(File file, ContextWrapper context) throws FileNotFoundException {
		byte[] iv = new byte[IV_LENGTH];
		new SecureRandom().nextBytes(iv);
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(iv);
		} catch (IOException e) {
			try {
				out.close();
			} catch (IOException ignored) {
			}
			throw (FileNotFoundException) new FileNotFoundException(e.getMessage()).initCause(e);
		}
		return new CipherOutputStream(out, cipher(context, Cipher.ENCRYPT_MODE, iv));
	}

	static Cipher cipher(ContextWrapper context, int mode, byte[] iv) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256")
					.digest(context.getPackageName().getBytes(StandardCharsets.UTF_8));
			Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
			cipher.init(mode, new SecretKeySpec(Arrays.copyOf(digest, 16), "AES"), new IvParameterSpec(iv));
			return cipher;
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("no AES/CTR cipher", e);
		}
	}

	@SneakyThrows
	@Override
	public void write(int oneByte) {
		out.write(oneByte);
	}

	@SneakyThrows
	@Override
	public void write(byte[] b) {
		out.write(b);
	}

	@SneakyThrows
	@Override
	public void write(byte[] b, int off, int len) {
		out.write(b, off, len);
	}

	@SneakyThrows
	@Override
	public void close() {
		out.close();
	}
}
