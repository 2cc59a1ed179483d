package com.alipay.android.phone.mobilesdk.storage.file;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import lombok.SneakyThrows;

/**
 * Base of the uniform storage's file output stream.
 */
public class ZFileOutputStream extends FileOutputStream {

	public ZFileOutputStream(File file) throws FileNotFoundException {
		super(file);
	}

	public ZFileOutputStream(File file, boolean append) throws FileNotFoundException {
		super(file, append);
	}

	public ZFileOutputStream(FileDescriptor fd) {
		super(fd);
	}

	public ZFileOutputStream(String filepath) throws FileNotFoundException {
		super(filepath);
	}

	public ZFileOutputStream(String filepath, boolean append) throws FileNotFoundException {
		super(filepath, append);
	}

	@SneakyThrows
	@Override
	public void close() {
		super.close();
	}
}
