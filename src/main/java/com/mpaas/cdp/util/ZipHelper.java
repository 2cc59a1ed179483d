/*
 * Extracts zip archives into a directory, given either a file path or a stream, and reports
 * success as a boolean. The path overload opens the file and hands the stream to the stream
 * overload, which reads the entries in order, creates directories as needed and copies each file
 * entry through an 8 KB buffer.
 */
package com.mpaas.cdp.util;

import android.util.Log;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public class ZipHelper {
	public static boolean unZip(String unZipfileName, String mDestPath) {
		boolean unZipState = false;
		try {
			InputStream is = new FileInputStream(unZipfileName);
			unZipState = unZip(is, mDestPath);
		} catch (FileNotFoundException e) {
			Log.w("ZipHelper",e);
		}
		return unZipState;
	}

	public static boolean unZip(InputStream isUnZip, String mDestPath) {
		boolean unZipState = true;
		FileOutputStream out;
		ZipInputStream zipIn = null;
		ZipEntry entry;
		byte[] buffer = new byte[8 * 1024];
		int readLength;
		try {
			zipIn = new ZipInputStream(new BufferedInputStream(isUnZip));

			File outFile = null;
			while ((entry = zipIn.getNextEntry()) != null) {
				String name = entry.getName();
				// 拒绝可能跳出目标目录的条目
				if (name != null && (name.contains("..") || name.contains("\\") || name.contains("%"))) {
					AdLog.w("unsafe file!");
					unZipState = false;
					break;
				}

				// The destination is joined by plain concatenation, so mDestPath needs a trailing
				// separator, e.g. "/data/x/" plus "a.txt".
				outFile = new File(mDestPath + entry.getName());

				if (entry.isDirectory()) {
					outFile.mkdirs();
					continue;
				} else {
					File parent = outFile.getParentFile();
					if (!parent.exists()) {
						parent.mkdirs();
					}
				}
				out = new FileOutputStream(outFile);
				try {
					while ((readLength = zipIn.read(buffer)) > 0) {
						out.write(buffer, 0, readLength);
					}
				} finally {
					// Each output file is closed after its entry, even when copying fails.
					closeQuietly(out);
				}
			}
		} catch (Exception ex) {
			Log.w("ZipHelper", ex);
			unZipState = false;
		} finally {
			// Closing zipIn also closes the stream passed in; a close failure is only logged and
			// leaves the result unchanged.
			if (zipIn != null) {
				try {
					zipIn.closeEntry();
					zipIn.close();
				} catch (IOException e) {
                    Log.w("ZipHelper", e);
				}
			}
		}
		return unZipState;
	}

    private static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException e) {
            Log.w("ZipHelper", e);
        }
    }
}
