/*
 * Computes, stores and reads back MD5 checksums for .dat model files. generateModelFileMd5 gathers
 * .dat files under a directory and hashes each one. It writes each hash as text to a sidecar path
 * that createMd5File derives: a .md5 folder beside the model, with the model's name minus its last
 * four characters. getMd5FromFile reads such a sidecar back as a string, and every failure is
 * logged rather than thrown.
 */
package com.alipay.mobile.scan.arplatform.download;

import com.alipay.mobile.common.download.Md5Utils;
import com.alipay.mobile.common.utils.IOUtil;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public class ModelFileVerifier {

    public static final String TAG = "ModelFileVerifier";

    /**
     * Overwrites any existing file, because FileOutputStream opens without append. The text is
     * encoded with the platform default charset, matching the decoding in getMd5FromFile.
     */
    private static void saveMd5ToFile(String value, String path) {
        if (path != null && value != null) {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(path);
                out.write(value.getBytes());
            } catch (Exception e) {
                Logger.e(TAG, "Failed to save md5", e);
            } finally {
                IOUtil.closeStream(out);
            }
        } else {
            Logger.d(TAG, "saveMd5ToFile: path or md5 is null");
        }
    }

    public static String createMd5File(String modelFile) {
        String md5File = null;
        if (modelFile != null) {
            File model = new File(modelFile);
            // Drops the last four characters, which is the length of ".dat", so "/a/b/model.dat"
            // gives the name "model". The method expects a name at least four characters long.
            String name = model.getName().substring(0, model.getName().length() - 4);
            File md5Dir = new File(model.getParent(), ".md5");
            boolean created = true;
            // mkdir creates only this last folder, and a failed mkdir leaves created false, so the
            // method returns null. For "/a/b/model.dat" the result is "/a/b/.md5/model".
            if (!md5Dir.exists()) {
                created = md5Dir.mkdir();
            }
            if (created) {
                md5File = new File(md5Dir, name).getAbsolutePath();
            }
        }
        return md5File;
    }

    // Generates md5 file for each persistance model file
    public static void generateModelFileMd5(String modelStoreDir) {
        long startGenerateTs = System.currentTimeMillis();
        if (modelStoreDir == null) {
            Logger.d(TAG, "generateModelFileMd5: path is null");
        } else {
            List<String> modelFiles = new ArrayList<>();
            // .dat is the suffix for model file
            FileUtil.findFilesInDir(modelStoreDir, ".dat", true, modelFiles);
            // The hash is computed before the sidecar path is derived. A null hash or null path
            // only logs inside saveMd5ToFile, and the loop moves on to the next file.
            for (String modelFile : modelFiles) {
                String md5 = Md5Utils.genFileMd5sum(new File(modelFile));
                String md5File = createMd5File(modelFile);
                saveMd5ToFile(md5, md5File);
            }
            long genTotal = System.currentTimeMillis() - startGenerateTs;
            Logger.d(TAG, "Generate " + modelFiles.size() + " files md5, cost " + genTotal + " ms");
        }
    }

    public static String getMd5FromFile(String filePath) {
        ByteArrayOutputStream baos = null;
        FileInputStream fis = null;
        try {
            baos = new ByteArrayOutputStream();
            fis = new FileInputStream(filePath);
            byte[] tmpBuf = new byte[1024];
            int count;
            // read returns -1 at end of file, which ends the loop; an empty file yields "".
            while ((count = fis.read(tmpBuf, 0, tmpBuf.length)) > 0) {
                baos.write(tmpBuf, 0, count);
            }
            // Decodes with the platform default charset, which matches the getBytes() call in
            // saveMd5ToFile.
            return baos.toString();
        } catch (Exception e) {
            Logger.e(TAG, "Failed to read md5 from file", e);
        } finally {
            IOUtil.closeStream(fis);
            IOUtil.closeStream(baos);
        }
        // Reached after any exception, including a missing file, so callers get null rather than
        // an error.
        return null;
    }


}
