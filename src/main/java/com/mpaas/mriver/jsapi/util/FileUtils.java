package com.mpaas.mriver.jsapi.util;

import com.alibaba.ariver.kernel.common.utils.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Files of the JS APIs.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /** The file's bytes, or null if it cannot be read. */
    public static byte[] fileToByte(File file) {
        try {
            return IOUtils.readToByte(new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }
}
