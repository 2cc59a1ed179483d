package com.alipay.android.phone.mobilesdk.storage.file;

import android.content.ContextWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

import lombok.SneakyThrows;

/**
 * Reads a file written by ZSecurityFileOutputStream and decrypts it (the cipher is ZSecurityFileOutputStream's).
 */
public class ZSecurityFileInputStream extends FilterInputStream {

	public ZSecurityFileInputStream(File file, ContextWrapper contextWrapper) throws FileNotFoundException {
		super(open(file, contextWrapper));
	}

	private static InputStream open(File file, ContextWrapper context) throws FileNotFoundException {
		FileInputStream in = new FileInputStream(file);
		byte[] iv = new byte[ZSecurityFileOutputStream.IV_LENGTH];
		try {
			int n = 0;
			while (n < iv.length) {
				int r = in.read(iv, n, iv.length - n);
				if (r < 0) {
					throw new IOException("not a security file: " + file);
				}
				n += r;
			}
		} catch (IOException e) {
			try {
				in.close();
			} catch (IOException ignored) {
			}
			throw (FileNotFoundException) new FileNotFoundException(e.getMessage()).initCause(e);
		}
		return new CipherInputStream(in, ZSecurityFileOutputStream.cipher(context, Cipher.DECRYPT_MODE, iv));
	}

	@SneakyThrows
	@Override
	public int read() {
		return in.read();
	}

	@SneakyThrows
	@Override
	public int read(byte[] b) {
		return in.read(b);
	}

	@SneakyThrows
	@Override
	public int read(byte[] b, int off, int len) {
		return in.read(b, off, len);
	}

	@SneakyThrows
	@Override
	public long skip(long numBytes) {
		return in.skip(numBytes);
	}

	@SneakyThrows
	@Override
	public int available() {
		return in.available();
	}
}
