package com.alipay.android.phone.mobilesdk.storage.file;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Base of the uniform storage's file input stream.
 */
public class ZFileInputStream extends FileInputStream {

	public ZFileInputStream(File file) throws FileNotFoundException {
		super(file);
	}

	public ZFileInputStream(String filepath) throws FileNotFoundException {
		super(filepath);
	}

	public ZFileInputStream(FileDescriptor fd) {
		super(fd);
	}
}
