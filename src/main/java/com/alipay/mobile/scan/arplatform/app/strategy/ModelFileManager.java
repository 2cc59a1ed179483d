/*
 * Manages on-device recognition model files. It asks the server which model packages changed,
 * downloads and installs new packages, carries out queued deletions, and builds the ordered list
 * of model file paths. A single instance keeps its bookkeeping in a private preference store named
 * ARScan: the server model version, the app version it was saved under, a comma-separated list of
 * package ids waiting for deletion, a sync marker, and a fingerprint of the package directory
 * names. markDelModels queues deletions and runDelAction carries them out; checkModelUpdate calls
 * runDelAction just before its request runs. New packages are extracted into a tmp directory and
 * renamed into the package directory only after every download reports ready. Moves and deletions
 * hold FalconARKitRecManager.algoLock so the recognition code never runs while files change.
 */
package com.alipay.mobile.scan.arplatform.app.strategy;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.distinguishprod.common.service.gw.model.route.VipPkgModelPB;
import com.alipay.distinguishprod.common.service.gw.result.route.ConsultResResultPB;
import com.alipay.mobile.common.download.Md5Utils;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.IOUtil;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.app.rpc.BaseRpc;
import com.alipay.mobile.scan.arplatform.app.rpc.ResourceConsultRpc;
import com.alipay.mobile.scan.arplatform.config.ArConfigManager;
import com.alipay.mobile.scan.arplatform.download.ARResDownloadReq;
import com.alipay.mobile.scan.arplatform.download.ARResourceCenter;
import com.alipay.mobile.scan.arplatform.util.ARTaskExecutor;
import com.alipay.mobile.scan.arplatform.util.AlipayUtils;
import com.alipay.mobile.scan.arplatform.util.FileUtil;
import com.ant.phone.falcon.arplatform.FalconARKitRecManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Model file manager
 * 
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public class ModelFileManager {

    private static final String TAG = ModelFileManager.class.getSimpleName();

    /**
     * Preference keys. version holds the server model version, clientVersion the app version it
     * was saved with, delList the comma-joined package ids waiting for deletion, sync the app
     * version that last synced, and dirMd5 the package-directory fingerprint from getMegaDirMd5.
     */
    private static final String KEY_VERSION = "version";
    private static final String KEY_CLIENT_VERSION = "clientVersion";
    private static final String KEY_DEL_LIST = "delList";
    private static final String KEY_SYNC = "sync";
    private static final String KEY_DIR_MD5 = "dirMd5";

    /**
     * PRE and BOW name the folders of the preinstalled model (base model path/pre/bow). BOW_MODEL
     * is the asset zip it is extracted from. BOW_MODEL_MD5 is the only digest its extracted model
     * file may have.
     */
    private static final String PRE = "pre";
    private static final String BOW = "bow";
    private static final String BOW_MODEL = "bow.zip";
    private static final String BOW_MODEL_MD5 = "58a3ec69af9e757dab063920b721a3c2";
    private APSharedPreferences sharedPrefs;
    /**
     * Counts downloads that reported ready in the current addNewModels batch. It is shared by
     * every callback of that batch and reset to zero when a batch starts, so two overlapping
     * batches would share one count.
     */
    private int completeCount;

    /**
     * Current model number(vip model + com model)
     */
    private int currModelNum;
    /**
     * If all vip models has been loaded
     */
    private boolean isAllVipLoaded;

    /**
     * priority threshold, models with larger priority will load first
     */
    private static final int PRIOR_LOAD_THRESHOLD = 6;

    /**
     * Created lazily in getInstance, which is synchronized on the class, so concurrent first calls
     * still get a single instance and a single preference handle.
     */
    private static ModelFileManager sInstance;

    public static synchronized ModelFileManager getInstance() {
        if (sInstance == null) {
            sInstance = new ModelFileManager();
        }
        return sInstance;
    }

    /**
     * Opens the private preference store named ARScan once. Every getString, putString and
     * removeString call goes through this handle.
     */
    private ModelFileManager() {
        sharedPrefs = SharedPreferencesManager.getInstance(AlipayApplication
            .getInstance().getApplicationContext(), "ARScan", Context.MODE_PRIVATE);
    }

    /**
     * Load strategy and start check model update
     */
    public void checkModelUpdate(final ArStrategyManager strategyManager, final String cityCode) {
        // One RPC object per call. Its task stamp is set to the city code and handed back with
        // every result, so the strategy manager can tell which request the answer belongs to.
        final ResourceConsultRpc consultRpc = new ResourceConsultRpc();

        consultRpc.setTaskStamp(cityCode);

        // The callback is removed first in every terminal path, so one request delivers at most
        // one result. Exception, timeout and error all report a null result, and only success
        // passes the server result.
        consultRpc.setOnRpcCallback(new BaseRpc.OnRpcCallback() {
            @Override
            public void onRpcSuccess(Object resultPB) {
                handleResult((ConsultResResultPB) resultPB);
            }

            @Override
            public void onRpcError(Object error) {
                handleError();
            }

            @Override
            public void onRpcException(RpcException e) {
                consultRpc.removeOnRpcCallback();
                if (strategyManager != null) {
                    strategyManager.setConsultResResultPB(null, consultRpc.getTaskStamp());
                }
            }

            @Override
            public void onPreExecute() {
                // Runs before the request goes out, so packages queued for deletion by an earlier
                // markDelModels are removed before new consult results are handled.
                runDelAction();
            }

            @Override
            public void onRpcTimeout() {
                consultRpc.removeOnRpcCallback();
                if (strategyManager != null) {
                    strategyManager.setConsultResResultPB(null, consultRpc.getTaskStamp());
                }
            }

            private void handleResult(ConsultResResultPB result) {
                consultRpc.removeOnRpcCallback();
                if (strategyManager != null) {
                    strategyManager.setConsultResResultPB(result, consultRpc.getTaskStamp());
                }
            }

            private void handleError() {
                consultRpc.removeOnRpcCallback();
                if (strategyManager != null) {
                    strategyManager.setConsultResResultPB(null, consultRpc.getTaskStamp());
                }
            }
        });
        consultRpc.composeRequest();
        consultRpc.runRequest(-1L);
    }

    /**
     * Downloads each package that is not already on disk and reports through the listener.
     * onComplete(null) means nothing had to be downloaded. The first failure calls onFailure and
     * wipes the tmp directory. If the tmp directory cannot be created, the method returns without
     * calling the listener at all.
     */
    public void addNewModels(List<VipPkgModelPB> addList, final ModelLoadListener listener) {
        String tmpDirPath = createTempDir();
        if (tmpDirPath == null) {
            Logger.d(TAG, "addNewModels, failed to create temp directory");
            return;
        }
        // Drops entries with an empty id and packages whose directory already exists. After this,
        // N counts only packages that are really downloaded, and completion fires when
        // completeCount reaches N. Duplicate entries are kept, so each one adds to N.
        addList = filterExistedVipPkgs(addList);
        // Must be reset before any download starts, because the callbacks compare it against N for
        // this batch.
        completeCount = 0;
        final int N = addList.size();
        if (N == 0) {// all vip packages already exist
            Logger.d(TAG, "addNewModels: addList already exists");
            if (listener != null) {
                listener.onComplete(null);
            }
        } else {
            String cloudId;
            String md5;
            for (int i = 0; i < N; i++) {
                cloudId = addList.get(i).pkgValue;
                md5 = addList.get(i).md5;
                if (TextUtils.isEmpty(cloudId)) {
                    continue;
                }
                // Each package extracts into tmp/<cloudId>. handleAllModelsDownloaded later
                // renames that folder to the same name under the package directory.
                String extractDirPath = new File(tmpDirPath, cloudId).getAbsolutePath();
                downloadSingleModel(cloudId, md5, extractDirPath, N, listener);
            }
        }
    }

    /**
     * Records package ids for later deletion without touching any files. With append, new ids go
     * before the old list: new [a, b] and old "c" give "a,b,c". Without append, the stored list is
     * replaced. Empty ids are skipped, and duplicates are not merged.
     */
    public void markDelModels(List<VipPkgModelPB> delList, boolean append) {
        if (delList == null || delList.isEmpty()) {
            return;
        }

        Logger.d(TAG, "markDelModels: " + Arrays.toString(delList.toArray()));

        final StringBuilder sb = new StringBuilder();
        VipPkgModelPB pkgModel;
        // marking the models deleted
        for (int i = 0; i < delList.size(); i++) {
            pkgModel = delList.get(i);
            if (TextUtils.isEmpty(pkgModel.pkgValue)) {
                continue;
            }
            if (sb.length() == 0) {
                sb.append(pkgModel.pkgValue);
            } else {
                sb.append(",").append(pkgModel.pkgValue);
            }
        }

        String oldDelList = getString(KEY_DEL_LIST);
        if (append && !TextUtils.isEmpty(oldDelList)) {
            // Adds the separating comma only when the new part is non-empty, so an all-empty
            // delList with append still keeps the old list unchanged.
            sb.append(sb.length() > 0 ? "," : "").append(oldDelList);
        }
        putString(KEY_DEL_LIST, sb.toString());
    }

    /**
     * Builds the model list. VIP package files come first, optionally in the order given by a
     * .viplist20 file, and are capped at the native limit. Non-VIP .dat files fill the slots that
     * remain, and the preinstalled bow model is put in front. It also sets isAllVipLoaded and
     * currModelNum. It returns an empty list when either base path is missing.
     */
    public List<String> getModelFileList() {
        List<String> modelFiles = new ArrayList<String>();

        String megaDir = ARResourceCenter.getInstance().getBaseMegaRecModelPath();
        String modelDir = ARResourceCenter.getInstance().getBaseRecModelPath();
        if (megaDir == null || modelDir == null) {
            return modelFiles;
        }

        final List<String> suffixList = Arrays.asList(".dat", ".freakdb");
        int supportMaxVipNum = FalconARKitRecManager.getInstance().supportMaxVipNum();
        // A non-positive limit from the native side falls back to 100. The same number caps VIP
        // and non-VIP models together.
        supportMaxVipNum = supportMaxVipNum > 0 ? supportMaxVipNum : 100;
        Set<String> skipCloudIds = new HashSet<String>();

        String delListStr = getString(KEY_DEL_LIST);
        if (!TextUtils.isEmpty(delListStr)) {
            // Packages queued for deletion but not yet removed are left out, so a model about to
            // be deleted is never loaded.
            skipCloudIds.addAll(Arrays.asList(delListStr.split(",")));
        }
        List<String> vipModelList = new ArrayList<String>();
        List<String> vipOrderFileList = new ArrayList<String>();
        List<String> nonVipModelList = new ArrayList<String>();
        List<String> fileList;

        File megaDirFile = new File(megaDir);
        File[] vipDirList = megaDirFile.listFiles();
        if (vipDirList != null) {
            for (File dir : vipDirList) {
                if (skipCloudIds.contains(dir.getName())) {
                    continue;
                }
                fileList = new ArrayList<String>();
                FileUtil.findFilesInDirWithSuffixList(dir.getAbsolutePath(), suffixList, false, fileList);
                vipModelList.addAll(fileList);
                // Only the first package directory that has a .viplist20 file supplies the order.
                // listFiles returns directories in no set order, so which one is used depends on
                // the file system.
                if (vipOrderFileList.isEmpty()) {
                    fileList = new ArrayList<String>();
                    FileUtil.findFilesInDir(dir.getAbsolutePath(), ".viplist20", false, fileList);
                    vipOrderFileList.addAll(fileList);
                }
            }
        }

        if (!vipOrderFileList.isEmpty()) {
            sortVipModelFiles(vipModelList, vipOrderFileList);
        }

        File[] noCloudIdDirList = ARResourceCenter.getInstance().getNonVipDirList();
        if (noCloudIdDirList != null) {
            for (File dir : noCloudIdDirList) {
                fileList = new ArrayList<String>();
                FileUtil.findFilesInDir(dir.getAbsolutePath(), ".dat", false, fileList);
                nonVipModelList.addAll(fileList);
            }
        }
        Logger.d(TAG, "vipNum=" + vipModelList.size() + ", nonVipNum=" + nonVipModelList.size()
            + ", supportMaxVipNum=" + supportMaxVipNum);

        // put vip models into model list
        if (vipModelList.size() > supportMaxVipNum) {
            // Example: with a limit of 100 and 120 VIP files, the first 100 (after sorting) are
            // taken, isAllVipLoaded is false, and no slot is left for non-VIP models. With 30 VIP
            // and 90 non-VIP files, all 30 VIP files and the first 70 non-VIP files are used.
            isAllVipLoaded = false;
            // partial vip models are loaded
            modelFiles.addAll(vipModelList.subList(0, supportMaxVipNum));
        } else { // no vip model filter, add all
            isAllVipLoaded = true;
            modelFiles.addAll(vipModelList);
        }
        // calculate the reminder maximum model num
        int remainModelNum = supportMaxVipNum - modelFiles.size();

        // remainModelNum is never negative here, because the VIP part was capped at the limit. It
        // is zero exactly when VIP files filled every slot.
        if (remainModelNum > 0) {
            // add Com models
            int slotNum = Math.min(remainModelNum, nonVipModelList.size());
            modelFiles.addAll(nonVipModelList.subList(0, slotNum));
        }

        // Set before appendBowModel, so the count covers only VIP and non-VIP models and not the
        // bow model put in front.
        currModelNum = modelFiles.size();
        appendBowModel(modelFiles, true);
        return modelFiles;
    }

    /**
     * Sorts VIP model paths in place by their file name's position in the order file. Each
     * non-blank trimmed line gets the next index from 0, so the lines "a.dat", "", "b.dat" give
     * a=0 and b=1. If a name appears twice, the later index wins.
     */
    private void sortVipModelFiles(final List<String> vipModelList,
                                   final List<String> vipOrderFileList) {
        long startDeTime = System.currentTimeMillis();
        Logger.d(TAG,
            "sortVipModelFiles: vipOrderFileList=" + Arrays.toString(vipOrderFileList.toArray()));

        String vipOrderFile = vipOrderFileList.get(0);

        // Read the vip order file
        final Map<String, Integer> model2Priority = new HashMap<String, Integer>();
        BufferedReader br = null;
        try {
            int priority = 0;
            br = new BufferedReader(new FileReader(vipOrderFile));
            String line;
            while ((line = br.readLine()) != null) {
                if (TextUtils.isEmpty(line.trim())) {
                    continue;
                }
                String model = line.trim();
                model2Priority.put(model, priority++);
            }
        } catch (Exception e) {
            Logger.e(TAG, "Failed to read vip order file", e);
        } finally {
            IOUtil.closeStream(br);
        }

        // If reading failed or the file held only blank lines, the directory order is left as it
        // is.
        if (model2Priority.isEmpty()) {
            // the order file is invalid
            Logger.d(TAG, "sortVipModelFiles: empty vip order file");
            return;
        }

        // Files not named in the order file get Integer.MAX_VALUE and sort last. Collections.sort
        // is stable, so those unlisted files keep their relative order.
        Collections.sort(vipModelList, new Comparator<String>() {
            @Override
            public int compare(String modelFile1, String modelFile2) {
                String model1 = new File(modelFile1).getName();
                String model2 = new File(modelFile2).getName();

                Integer p1 = Integer.MAX_VALUE;
                Integer p2 = Integer.MAX_VALUE;
                if (model2Priority.containsKey(model1)) {
                    p1 = model2Priority.get(model1);
                }
                if (model2Priority.containsKey(model2)) {
                    p2 = model2Priority.get(model2);
                }
                return p1.compareTo(p2);
            }
        });
        long costTime = System.currentTimeMillis() - startDeTime;
        Logger.d(TAG, "sortVipModelFiles: cost " + costTime);
    }

    /**
     * Deletes every package directory named in delList under the package directory, while holding
     * algoLock. The list is cleared only after the loop completes. If an exception interrupts it,
     * the catch skips the clear and the same ids are tried again on the next call. Ids with no
     * directory are counted and then dropped.
     */
    public void runDelAction() {
        try {
            int count = 0;
            int N = 0;
            int notExistCnt = 0;

            String delListStr = getString(KEY_DEL_LIST);
            if (!TextUtils.isEmpty(delListStr)) {
                String[] delList = delListStr.split(",");
                if (delList.length > 0) {
                    /**
                     * do this to make sure algo interface not work before
                     * deleting files
                     */
                    synchronized (FalconARKitRecManager.algoLock) {
                        N = delList.length;
                        String baseDir = ARResourceCenter.getInstance().getBaseMegaRecModelPath();
                        for (String id : delList) {
                            File file = new File(baseDir, id);
                            if (file.exists()) {
                                FileUtil.deleteDir(file, true);
                                Logger.d(TAG, "Delete " + file.getAbsolutePath());
                                count++;
                            } else {
                                notExistCnt++;
                            }
                        }
                        
                        Logger.d(TAG, "runDelAction: deleted " + count + ", not exist "
                            + notExistCnt + ", total " + N);
                    }
                }
                putString(KEY_DEL_LIST, "");
            }
        } catch (Exception e) {
            Logger.e(TAG, "runDelAction exception", e);
        }
    }

    /** whether need update model resources from server */
    public boolean needUpdate(ConsultResResultPB result) {
        // An update is needed only when the server sends a non-empty newVersion and at least one
        // package to add or delete. Then any stored version is enough, or a newer one: both are
        // parsed as decimals, so "2.5" beats "2.4". If either version fails to parse, the result
        // stays false.
        boolean needUpdate = false;
        String oldVersion;
        if (!TextUtils.isEmpty(result.newVersion)
            && ((result.addPgkList != null && !result.addPgkList.isEmpty()) || (result.delPgkList != null && !result.delPgkList
                .isEmpty()))) {
            oldVersion = getString(KEY_VERSION);
            if (TextUtils.isEmpty(oldVersion)) {
                needUpdate = true;
            } else {
                try {
                    double newV = Double.parseDouble(result.newVersion);
                    double oldV = Double.parseDouble(oldVersion);
                    if (newV > oldV) {
                        needUpdate = true;
                    }
                } catch (Exception e) {
                }
            }
        }
        return needUpdate;
    }

    /** 文件夹MD5是否发生了改变 */
    public boolean isMegaDirMd5Changed() {
        // Recomputes the directory-name fingerprint and compares it with the stored one.
        // TextUtils.equals treats two nulls as equal, so a missing stored value and a null current
        // value count as unchanged. Computing the fingerprint can delete empty package
        // directories.
        String expectMd5 = getString(KEY_DIR_MD5);
        long currTime = System.currentTimeMillis();
        String actualMd5 = getMegaDirMd5();
        long costTime = System.currentTimeMillis() - currTime;
        Logger.d(TAG, "getMegaDirMd5 costTime: " + costTime);
        return !TextUtils.equals(expectMd5, actualMd5);
    }

    public String getCurVersion() {
        return getString(KEY_VERSION);
    }

    public String getCurClientVersion() {
        return getString(KEY_CLIENT_VERSION);
    }

    /**
     * if sync with server in current client
     */
    public boolean hasSyncWithServer() {
        // True only when the stored sync marker equals the current app version, so every new app
        // version starts out unsynced until setSyncWithServer(true) runs.
        String currAppVerion = AlipayUtils.getProductVersion();
        String value = getString(KEY_SYNC);
        return TextUtils.equals(currAppVerion, value);
    }

    public void setSyncWithServer(boolean isSync) {
        if (isSync) {
            putString(KEY_SYNC, AlipayUtils.getProductVersion());
        } else {
            // Writes an empty string rather than removing the key. An empty value never equals a
            // real app version, so hasSyncWithServer returns false.
            putString(KEY_SYNC, "");
        }
    }

    /**
     * Removes the recognition model tree while holding algoLock, so the recognizer is not reading
     * it at the same moment.
     */
    public void deleteModelFiles() {
        Logger.d(TAG, "deleteModelFiles()");
        synchronized (FalconARKitRecManager.algoLock) {
            String recModelDir = ARResourceCenter.getInstance().getBaseRecModelPath();
            if (recModelDir != null) {
                File dir = new File(recModelDir);
                FileUtil.deleteDir(dir, false);
            }
        }
    }

    /**
     * Clears only the two version keys. The fingerprint, sync marker and delete list are kept, so
     * needUpdate treats the next server version as new.
     */
    public void clearVersion() {
        removeString(KEY_VERSION);
        removeString(KEY_CLIENT_VERSION);
    }

    /**
     * mega dir empty directory will be removed here
     */
    public void updateVersion(String version) {
        // Saves the server version together with the current app version, then recomputes and
        // stores the fingerprint. That call may delete empty package directories, and if any are
        // found the stored fingerprint becomes null.
        String oldVersion = getCurVersion();
        String oldClientVersion = getCurClientVersion();
        String newClientVersion = AlipayUtils.getProductVersion();
        Logger.d(TAG, "Update version to " + version + "/" + newClientVersion + ", previous "
            + oldVersion + "/" + oldClientVersion);
        putString(KEY_VERSION, version);
        putString(KEY_CLIENT_VERSION, newClientVersion);
        long currTime = System.currentTimeMillis();
        updateMd5(getMegaDirMd5());
        long costTime = System.currentTimeMillis() - currTime;
        Logger.d(TAG, "updateMd5 costTime: " + costTime);
    }

    private void updateMd5(String md5) {
        Logger.d(TAG, "updateMd5 to " + md5);
        putString(KEY_DIR_MD5, md5);
    }

    /**
     * Fingerprint of the package directory built from sub-entry names only, not their contents.
     * Ids waiting for deletion are excluded, the rest are sorted, joined with no separator, and
     * hashed: entries "b" and "a" hash the string "ab". It returns null when the base path is
     * missing, is not a directory, or has no entries.
     */
    private String getMegaDirMd5() {
        String delListStr = getString(KEY_DEL_LIST);
        List<String> excludedList = new ArrayList<String>();
        if (!TextUtils.isEmpty(delListStr)) {
            String[] delList = delListStr.split(",");
            excludedList.addAll(Arrays.asList(delList));
        }

        String megaDir = ARResourceCenter.getInstance().getBaseMegaRecModelPath();

        if (megaDir == null) {
            return null;
        }

        File megaDirFile = new File(megaDir);
        if (!megaDirFile.exists() || !megaDirFile.isDirectory()) {
            return null;
        }

        String[] dirList = megaDirFile.list();
        if (dirList == null || dirList.length <= 0) {
            return null;
        }

        List dirListList = new ArrayList(Arrays.asList(dirList));
        Logger.d(TAG, "getMegaDirMd5: dirList=" + Arrays.toString(dirListList.toArray())
            + ", excludedList=" + Arrays.toString(excludedList.toArray()));
        // exclude the dir which to be deleted to calculate MD5
        dirListList.removeAll(excludedList);

        // Unless the config value is "false" (any case), every empty package directory is deleted.
        // When at least one is found, the method returns null instead of a digest.
        String configStr = ArConfigManager.getConfigValue("AR_VIP_CHECK_EMPTY_DIRECTORY");
        if (!"false".equalsIgnoreCase(configStr)) {// check empty vip package by default
            boolean removeEmptyDir = true;
            // check whether there is empty directory
            // empty directory will be removed
            for (String ss : (List<String>) dirListList) {
                File subDir = new File(megaDirFile, ss);
                String[] subList = subDir.list();
                if (subList == null || subList.length <= 0) {
                    // remove empty vip package
                    subDir.delete();
                    removeEmptyDir = false;
                    Logger.d(TAG, "find empty vip directory: " + subDir.getAbsolutePath());
                }
            }
            if (!removeEmptyDir) {
                return null;
            }
        }
        // sort list to generate MD5
        Collections.sort(dirListList);
        StringBuilder sb = new StringBuilder();
        for (String ss : (List<String>) dirListList) {
            sb.append(ss);
        }
        return MD5Util.encrypt(sb.toString());
    }


    /**
     * 获取指定云ID的模型路径
     */
    public List<String> getModelPathsByCloudIds(List<VipPkgModelPB> modelList) {
        // Returns paths of the .dat and .freakdb files (any case) directly inside each listed
        // package directory. Subfolders are not searched. Packages with an empty id or no
        // directory add nothing. It returns null when the list or the base path is null.
        if (modelList == null) {
            return null;
        }

        String baseDir = ARResourceCenter.getInstance().getBaseMegaRecModelPath();
        if (baseDir == null) {
            return null;
        }

        List<String> pathList = new ArrayList<String>();

        String cloudId;
        for (VipPkgModelPB pb : modelList) {
            cloudId = pb.pkgValue;
            if (TextUtils.isEmpty(cloudId)) {
                continue;
            }
            File file = new File(baseDir, cloudId);
            if (file.exists() && file.isDirectory()) {
                File[] datFiles = file.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        return filename != null
                            && (filename.toLowerCase().endsWith(".dat") || filename.toLowerCase()
                                .endsWith(".freakdb"));
                    }
                });
                if (datFiles != null) {
                    for (File f : datFiles) {
                        pathList.add(f.getAbsolutePath());
                    }
                }
            }
        }

        return pathList;
    }

    /**
     * Packages with priority above 6 are high priority. getNormPriorityModels takes those at 6 or
     * below, so 7 is high and 6 is normal, and the two together split every non-null entry. Null
     * entries are in neither list.
     */
    public List<VipPkgModelPB> getHighPriorityModels(List<VipPkgModelPB> models) {
        return getVipPkgModels(models, new ModelPredicate() {
            @Override
            public boolean accept(VipPkgModelPB model) {
                return model != null && model.priority.intValue() > PRIOR_LOAD_THRESHOLD;
            }
        });
    }

    public List<VipPkgModelPB> getNormPriorityModels(List<VipPkgModelPB> models) {
        return getVipPkgModels(models, new ModelPredicate() {
            @Override
            public boolean accept(VipPkgModelPB model) {
                return model != null && model.priority.intValue() <= PRIOR_LOAD_THRESHOLD;
            }
        });
    }

    public int getCurrentModelNum() {
        return currModelNum;
    }

    /**
     * Lets callers add models loaded after getModelFileList, so the count covers them too.
     */
    public void increaseCurrentModelNum(int increment) {
        currModelNum += increment;
    }

    public boolean isAllVipLoaded() {
        return isAllVipLoaded;
    }

    /**
     * Returns to the state before any getModelFileList call.
     */
    public void resetModelNum() {
        isAllVipLoaded = false;
        currModelNum = 0;
    }

    /**
     * download single model package
     */
    private String downloadSingleModel(final String cloudId, final String md5, final String savePath,
            final int N, final ModelLoadListener listener) {
        // Downloads one package, unzips it into savePath, and checks the given md5. The callback
        // advances the shared completeCount. The last ready package starts the move step, and any
        // failure reports to the listener and deletes the tmp directory. Progress and timeout
        // events are ignored.
        ARResDownloadReq req = new ARResDownloadReq.Builder().cloudId(cloudId)
            .unzipOnDownload(true).extractDir(savePath).md5(md5)
            .callback(new ARResourceCenter.ARResourceCallback() {
                @Override
                public void resourceReady(String path, boolean alreadyExist) {
                    completeCount++;
                    Logger.d(TAG, "addNewModels: # " + cloudId + " finished, " + completeCount + "/"
                        + N + " in total");
                    // Uses >= against N for this batch. The move step starts only when every
                    // package of the batch has reported ready, whether it was downloaded now or
                    // already existed.
                    if (completeCount >= N) {
                        // all new add models has been downloaded
                        Logger.d(TAG, "All models downloaded!");
                        handleAllModelsDownloaded(listener);
                    }
                }

                @Override
                public void resourceDownloading(double process) {
                }

                @Override
                public void resourceFailure(String cloudId, String errCode, Object... args) {
                    Logger.d(TAG, "addNewModels: # " + cloudId + " failed, errCode is " + errCode);
                    if (listener != null) {
                        listener.onFailure("# " + cloudId + " failed");
                    }
                    // clean up the in-flight task to cancel it
                    cleanUpAndCancelTasksInFlight();
                }

                @Override
                public void resourceTimeout() {
                }
            }).build();
        return ARResourceCenter.getInstance().startDownload(req);
    }

    /**
     * handle all models downloaded event
     */
    private void handleAllModelsDownloaded(final ModelLoadListener listener) {
        // Runs on a background executor while holding algoLock. It renames each folder in tmp into
        // the package directory and collects their .dat and .freakdb paths. A folder whose target
        // already exists is left in tmp, and the existing target's files are used. The first
        // failed rename reports failure, wipes tmp and ends without onComplete.
        ARTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (FalconARKitRecManager.algoLock) {
                        final List<String> suffixList = Arrays.asList(".dat", ".freakdb");
                        List<String> vipModelList = new ArrayList<String>();
                        String tmpDirPath = getTempDirPath();
                        if (tmpDirPath != null) {
                            File tmpDirFile = new File(tmpDirPath);
                            if (tmpDirFile.isDirectory() && tmpDirFile.exists()) {
                                // add extracted model into model directory
                                Logger.d(TAG,
                                    "handleAllModelsDownloaded, about to move model files to final directory");
                                for (File f : tmpDirFile.listFiles()) {
                                    File dstFile = new File(ARResourceCenter.getInstance()
                                        .getBaseMegaRecModelPath(), f.getName());
                                    if (dstFile.exists()) {
                                        List<String> modelPathList = new ArrayList<String>();
                                        FileUtil.findFilesInDirWithSuffixList(dstFile.getAbsolutePath(),
                                            suffixList, false, modelPathList);
                                        vipModelList.addAll(modelPathList);
                                        Logger.d(TAG, "File " + dstFile + " already exists");
                                        continue;
                                    }
                                    // The package directory may not exist yet on a first install,
                                    // and renameTo fails when the target's parent is missing.
                                    if (!dstFile.getParentFile().exists()) {
                                        dstFile.getParentFile().mkdirs();
                                    }
                                    // move the extracted model directory from tmpDir to model path
                                    if (f.renameTo(dstFile)) {
                                        Logger.d(TAG, "Move file to " + dstFile + " succeeded");
                                        List<String> modelPathList = new ArrayList<String>();
                                        FileUtil.findFilesInDirWithSuffixList(dstFile.getAbsolutePath(),
                                            suffixList, false, modelPathList);
                                        vipModelList.addAll(modelPathList);
                                    } else {
                                        if (listener != null) {
                                            listener.onFailure("Failed to move file " + f);
                                        }
                                        // clean up the in-flight task to cancel it
                                        cleanUpAndCancelTasksInFlight();
                                        return;
                                    }
                                }
                            }
                        }
                        // Also reached when tmp is missing, with an empty list. onComplete then
                        // receives an empty list rather than null.
                        if (listener != null) {
                            listener.onComplete(vipModelList);
                        }
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "handleAllModelsDownloaded exception", e);
                    if (listener != null) {
                        listener.onFailure("Move file exception, " + e);
                    }
                }
            }
        });
    }

    /**
     * get temp directory path
     */
    private String getTempDirPath() {
        // Same path that createTempDir prepares, root/tmp, but nothing is created or deleted here.
        // It returns null when the root is unknown.
        String rootPath = ARResourceCenter.getInstance().getRootDirPath();
        if (rootPath == null) {
            return null;
        }
        return new File(rootPath, "tmp").getAbsolutePath();
    }

    /**
     * create temp directory in asset root path;
     */
    private static String createTempDir() {
        // Deletes any earlier tmp directory before recreating it, so leftovers from an unfinished
        // batch never get moved in as new packages.
        String rootDirPath = ARResourceCenter.getInstance().getRootDirPath();
        if (rootDirPath == null) {
            return null;
        }

        File dir = new File(rootDirPath, "tmp");
        if (dir.exists()) {
            FileUtil.deleteDir(dir, false);
        }

        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * in case of error when addNewModels, clear temp files
     */
    private void cleanUpAndCancelTasksInFlight() {
        // Deletes the whole tmp tree with its extracted packages. Nothing from the failed batch
        // reaches the package directory.
        String tmpDirPath = getTempDirPath();
        if (tmpDirPath == null) {
            return;
        }

        File tmpDirFile = new File(tmpDirPath);
        FileUtil.deleteDir(tmpDirFile, true);
    }

    /**
     * Missing keys read as null, which callers treat the same as an empty value through TextUtils.
     */
    private String getString(String key) {
        return sharedPrefs.getString(key, null);
    }

    /**
     * Each write is applied at once, one key at a time. A later getString in the same process sees
     * the new value.
     */
    private void putString(String key, String val) {
        sharedPrefs.putString(key, val);
        sharedPrefs.apply();
    }

    private void removeString(String key) {
        sharedPrefs.remove(key);
        sharedPrefs.apply();
    }

    /**
     * Gives base model path/pre/<modelName>, or base model path/pre when modelName is null. It
     * returns null when the base path is unknown.
     */
    private String getPreInstallModelPath(String modelName) {
        String baseModelPath = ARResourceCenter.getInstance().getBaseRecModelPath();
        if (baseModelPath == null) {
            return null;
        }
        if (modelName != null) {
            return baseModelPath + File.separator + PRE + File.separator + modelName;
        } else {
            return baseModelPath + File.separator + PRE;
        }
    }

    /**
     * Puts the preinstalled bow model file at the front of modelFiles. The folder is extracted
     * from the bow.zip asset when missing, and exactly one *_bow_0.dat file must match
     * BOW_MODEL_MD5. On a mismatch with recheck, the folder is deleted and the method runs once
     * more with recheck false. A second mismatch adds nothing.
     */
    private void appendBowModel(List<String> modelFiles, boolean recheck) {
        if (modelFiles == null) {
            return;
        }
        Logger.d(TAG, "appendBowModel: " + recheck + " size:" + modelFiles.size());
        List<String> bowModelList = new ArrayList<String>();
        List<String> md5List = new ArrayList<String>();
        md5List.add(BOW_MODEL_MD5);
        String preModelPath = getPreInstallModelPath(BOW);
        if (preModelPath == null) {
            Logger.d(TAG, "appendBowModel: path==null");
        } else {
            if (!new File(preModelPath).exists()) {
                unzipAssetToPath(BOW_MODEL, preModelPath);
            }
            FileUtil.findFilesInDir(preModelPath, "_bow_0.dat", true, bowModelList);

            // md5List holds one digest, so zero files, or two or more, fail the size check and
            // count as a mismatch.
            if (checkModelFilesMd5(bowModelList, md5List)) {
                Logger.d(TAG,
                    "Append " + bowModelList.size() + " bow model: "
                            + JSON.toJSONString(bowModelList));
                modelFiles.addAll(0, bowModelList);
            } else {
                if (recheck) {
                    // unzip again and check MD5;
                    Logger.d(TAG, "Failed to append bow model, clean up and try again");
                    FileUtil.deleteDir(new File(preModelPath), true);
                    appendBowModel(modelFiles, false);
                }
            }
        }
    }

    /**
     * unzip dir will be created if not exists
     */
    private boolean unzipAssetToPath(String assetName, String unzipDir) {
        // Adds a trailing slash to the target path before unzipping. It returns false when the
        // asset cannot be opened or FileUtil.unzip reports failure, and exceptions are logged, not
        // thrown.
        Logger.d(TAG, "unzipAssetToPath: assetName=" + assetName + ", dstPath=" + unzipDir);
        try {
            Context ctx = AlipayApplication.getInstance().getApplicationContext();
            AssetManager am = ctx.getAssets();
            unzipDir = !unzipDir.endsWith("/") ? unzipDir + "/" : unzipDir;
            if (FileUtil.unzip(am.open(assetName), unzipDir)) {
                return true;
            }
        } catch (Exception e) {
            Logger.e(TAG, "Failed to unzip assets", e);
        }
        return false;
    }

    /**
     * Each file's MD5 must match some entry of md5List, ignoring case, and both lists must be the
     * same size. A file whose MD5 cannot be computed (null) is skipped and does not fail the
     * check. Two empty lists return true.
     */
    public static boolean checkModelFilesMd5(List<String> fuModelList, List<String> md5List) {
        if (fuModelList.size() != md5List.size()) {
            Logger.d(TAG, "checkModelFilesMd5: size not match");
            return false;
        }
        String fileMd5;
        for (String ss : fuModelList) {
            fileMd5 = Md5Utils.genFileMd5sum(new File(ss));
            if (fileMd5 != null) {
                boolean match = false;
                for (String mm : md5List) {
                    if (mm.equalsIgnoreCase(fileMd5)) {
                        match = true;
                        break;
                    }
                }
                if (!match) {
                    Logger.d(TAG, "checkModelFilesMd5: md5 not match for file " + ss);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Presence of a directory or file named with the cloud id under the package directory is
     * enough. Its contents are not checked.
     */
    private static boolean isVipPkgExisted(String cloudID) {
        String megaDir = ARResourceCenter.getInstance().getBaseMegaRecModelPath();
        // A null cloud ID counts as not existing.
        if (megaDir == null || cloudID == null) {
            return false;
        }
        File modelFile = new File(megaDir, cloudID);
        return modelFile.exists();
    }

    /**
     * Never returns null: a null input gives an empty list. Entries with an empty id or an already
     * present package are left out, and the order of the rest is kept.
     */
    private static List<VipPkgModelPB> filterExistedVipPkgs(List<VipPkgModelPB> vipPkgList) {
        List<VipPkgModelPB> ret = new ArrayList<VipPkgModelPB>();
        if (vipPkgList != null) {
            for (VipPkgModelPB vipPkgModelPB : vipPkgList) {
                if (TextUtils.isEmpty(vipPkgModelPB.pkgValue) || isVipPkgExisted(vipPkgModelPB.pkgValue)) {
                    continue;
                }
                ret.add(vipPkgModelPB);
            }
        }
        return ret;
    }

    /**
     * Get model list that satisfies predicate
     *
     * @param models model list to be filtered
     * @return filtered model list
     */
    private static List<VipPkgModelPB> getVipPkgModels(List<VipPkgModelPB> models, ModelPredicate predicate) {
        // Returns null for a null input. Otherwise it returns a new list of the entries the
        // predicate accepts, in their original order.
        if (models == null) {
            return null;
        }

        List<VipPkgModelPB> modelList = new ArrayList<VipPkgModelPB>();
        for (VipPkgModelPB entry : models) {
            if (predicate.accept(entry)) {
                modelList.add(entry);
            }
        }
        return modelList;
    }

    /**
     * Filter used by getVipPkgModels. It must handle null entries itself, as both priority
     * predicates do.
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
    interface ModelPredicate {
        boolean accept(VipPkgModelPB model);
    }

    /**
     * Result of addNewModels. onComplete gets null when no download was needed, or the installed
     * model paths after a batch. onFailure gets a message naming the failed package or file.
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
    interface ModelLoadListener {
        void onComplete(List<String> modelPathList);

        void onFailure(String errCode);
    }
}
