/*
 * Holds a byte array, a length and an int loading type, with four public constants numbered 0 to 3
 * that name the loading modes.
 */
package com.alipay.android.phone.alice;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class Ant3DFileDescriptor {
    public static final int LOADING_DISK_FILE = 0;
    public static final int LOADING_DISK_MMAP = 1;
    public static final int LOADING_DISK_MEMORY = 2;
    public static final int LOADING_MEMORY = 3;

    public byte[] data;
    public long length;
    public int loadingType;
}
