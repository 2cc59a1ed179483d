/*
 * Extracts and starts the UC web kernel in two stages. init7zSo makes sure the compressed core for
 * UcSdkConstants.UC_VERSION is unpacked under h5container/uc/<version>/so, holding a cross-process
 * file lock while it works. initCore then builds a SetupTask that points at that directory, adds
 * verification, logging and remote-config options, starts it and sets global UCSettings. Static
 * flags make each stage run once per process, and each flag is cleared on failure so a later init
 * call can retry. Results reach the caller through SetupCallback, and onCoreInited applies
 * settings that need the loaded core.
 */
package com.mpaas.mriver.uc;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.io.ProcessLock;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebulaucsdk.UcSdkConstants;
import com.mpaas.mriver.nebula.api.uc.MRUCService;
import com.mpaas.mriver.uc.todo.TODOUtils;
import com.mpaas.mriver.uc.webview.UCWebView;
import com.uc.webview.export.WebView;
import com.uc.webview.export.cyclone.UCCyclone;
import com.uc.webview.export.extension.UCCore;
import com.uc.webview.export.extension.UCSettings;
import com.uc.webview.export.utility.SetupTask;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Set;

/**
 * 通过UC的setup接口去进行UC内核的初始化；
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriveruc")
public class MRDefaultUCSetup implements MRUCSetupProxy {

    private static final String TAG = "MRUCServiceSetup";
    /**
     * Set before extraction starts and cleared only when init7zSo throws, so extraction runs once
     * per process unless it failed.
     */
    private static boolean s7zInited = false;
    /**
     * Package-visible. It is set at the start of initCore and cleared by the setup task's
     * exception event, so a failed kernel setup can be started again.
     */
    static boolean sUcInited = false;

    /**
     * When non-empty, init7zSo wipes any existing extraction and unpacks from this path. In debug
     * builds it also lets the h5_disable_uc_init_verify flag decide whether verification is
     * skipped.
     */
    public static String sInitUcFromSdcardPath = "";
    private boolean sUpdatedUCVersionAndSdcardPath = false;

    /**
     * getCoreZipFilePath returns this only when it is non-empty.
     */
    private static String s7zPath = "";

    /**
     * Used as the extraction source only when both this and sUnzipLocalUpdateVersion are non-empty
     * and no sdcard path is set.
     */
    private static String sUnzipLocalUpdatePath = "";

    private static String sUnzipLocalUpdateVersion = "";

    /**
     * 多进程模式
     */
    static int sProcessMode = 0;

    /**
     * Returns 0 whatever the config and context are. initCore stores the result in sProcessMode
     * and passes it as webview_multi_process.
     */
    private static int getMultiProcessMode(JSONObject ucCoreMultiProcessConfig, Context context) {
        return 0;
    }

    /**
     * Extraction has to come before core setup, because initCore points the SetupTask at the
     * directory that init7zSo fills. Returns true even when either stage returns early because it
     * already ran; extraction failures reach the caller as exceptions.
     */
    @Override
    public boolean init(boolean multiCoreType, Bundle bundle, final MRUCSetupProxy.SetupCallback callback) throws IOException {
        commonSetBeforeInit();
        init7zSo(bundle);
        initCore(multiCoreType, bundle, callback);
        return true;
    }

    private void commonSetBeforeInit() {
    }

    @Override
    public void onCoreInited() {
        // Records the client version as adapter_build_version and sets UCCookieType to 1 before
        // the cache-page switch is checked.
        UCCore.setGlobalOption("adapter_build_version", RVKernelUtils.getClientVersion());

        UCSettings.setGlobalIntValue("UCCookieType", 1);
        // 除非配置为"no"，否则不缓存页面
        if (!"no".equalsIgnoreCase(RVProxy.get(RVConfigService.class).getConfig("h5_ucCloseCachePage", ""))) {
            RVLogger.d(TAG, "set cache page number: 0");
            UCSettings.setGlobalIntValue("CachePageNumber", 0);
        }
    }

    @Override
    public void onWebViewInit(Context context, UCWebView ucWebView) {
    }

    @Override
    public void onWebViewCreated(Context context, UCWebView ucWebView) {
    }

    @Override
    public void onWebViewCreateException(Throwable t) {
    }

    @Override
    public String getCoreZipFilePath(Context context) {
        // Returns null rather than an empty string when no path is recorded.
        return !TextUtils.isEmpty(s7zPath) ? s7zPath : null;
    }

    /**
     * Reuses an existing extraction of the current version when it is complete; otherwise it
     * unpacks the core zip into a fresh temp directory and renames that onto the target.
     */
    private void init7zSo(Bundle bundle) {
        if (s7zInited) {
            return;
        }
        s7zInited = true;
        Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        RVLogger.d(TAG, "init7zSo");
        // The lock file in the cache directory serialises extraction across processes. It is
        // released in finally, even when extraction throws.
        ProcessLock processLock = new ProcessLock(context.getCacheDir() + "/.init7zSo.lock");
        try {
            processLock.lock();
            //初始化 jar so 开始时间
            long time = System.currentTimeMillis();
            updateUCVersionAndSdcardPath(context);
            String mainDeleteOldCore = RVProxy.get(RVConfigService.class).getConfig("h5_ucMainDeleteOldCore", "");
            //WebView目录
            final File h5Container = context.getDir("h5container", 0);
            final File unzipTargetParentDir = new File(h5Container, "uc");
            final File unzipTargetDir = new File(unzipTargetParentDir, UcSdkConstants.UC_VERSION + "/so");
            // Sampled once here. The reuse check below also needs libwebviewuc.so and core.jar, so
            // a directory that exists but is incomplete gets extracted again.
            final boolean unzipTargetDirReady = unzipTargetDir.exists();
            final File mainSoParentDir = new File(unzipTargetDir, "/lib");
            final File mainSoFile = new File(mainSoParentDir, "libwebviewuc.so");
            File coreJarPathFile = new File(unzipTargetDir, "core.jar");
            if (unzipTargetDirReady && mainSoFile.exists() && coreJarPathFile.exists() && TextUtils.isEmpty(sInitUcFromSdcardPath)) {
                // 当前版本已解压，主进程在IO线程中删除其他旧版本的内核文件
                if (!"no".equalsIgnoreCase(mainDeleteOldCore) && ProcessUtils.isMainProcess()) {
                    ExecutorUtils.execute(ExecutorType.IO, new Runnable() {
                        @Override
                        public void run() {
                            long start = System.currentTimeMillis();
                            // Checked again inside the task, because it runs later on the IO
                            // thread, after the lock has been released.
                            if (unzipTargetParentDir.exists() && unzipTargetDir.exists()) {
                                RVLogger.d(TAG, "deleteOldUCCoreFiles on main process, recursiveDelete");
                                UCCyclone.recursiveDelete(unzipTargetParentDir, true, unzipTargetDir);
                            }
                            RVLogger.d(TAG, "deleteOldUCCoreFiles on main process elapse " + (System.currentTimeMillis() - start));
                        }
                    });
                }
            } else {
                if (ProcessUtils.isMainProcess()) {
                    RVLogger.d(TAG, "init on main process, mark uc not init!");
                    // Clears the main-process success marker (the key named in MRUCConstants)
                    // before a new core is unpacked.
                    H5DevConfig.setBooleanConfig("KEY_MAIN_UCODEX_INIT_SUCCESS", false);
                }
                // When old-core cleanup is switched off by config, or an sdcard source is forced,
                // the whole h5container/uc tree is removed first. A failure here is only logged,
                // and extraction still goes ahead.
                if ("no".equalsIgnoreCase(mainDeleteOldCore) || !TextUtils.isEmpty(sInitUcFromSdcardPath)) {
                    try {
                        delete(unzipTargetParentDir, true);
                    } catch (Throwable e) {
                        RVLogger.e(TAG, "delete unzipTargetParentDir error", e);
                    }
                }
                unzipTargetDir.mkdirs();
                String zipPath;

                // Source priority: the sdcard path first, then the local update path (which needs
                // both path and version), then the packaged library found by getZipPathFromLibDir,
                // which throws if it finds none.
                if (!TextUtils.isEmpty(sInitUcFromSdcardPath)) {
                    RVLogger.d("MRUCServiceSetup", "init 7z so from sdcard");
                    zipPath = sInitUcFromSdcardPath;
                } else if (!TextUtils.isEmpty(sUnzipLocalUpdatePath) && !TextUtils.isEmpty(sUnzipLocalUpdateVersion)) {
                    RVLogger.d("MRUCServiceSetup", "init 7z so from local update path " + sUnzipLocalUpdatePath);
                    zipPath = sUnzipLocalUpdatePath;
                } else {
                    RVLogger.d("MRUCServiceSetup", "init 7z so by default");
                    zipPath = getZipPathFromLibDir(context);
                }

                // 先解压到cache下新建的临时目录，再重命名为目标目录
                File tmpUCSoDir;
                // Loops until the timestamp-based name is unused, because two calls in the same
                // millisecond would build the same name. The shared prefix lets
                // getZipPathFromLibDir find and remove leftovers.
                do {
                    tmpUCSoDir = new File(context.getCacheDir(), "alipay_temp_dec_" + String.valueOf(System.currentTimeMillis()));
                } while (tmpUCSoDir.exists());
                tmpUCSoDir.mkdirs();
                // The last argument is true only for the sdcard source. Afterwards the target is
                // emptied and replaced by renaming the temp directory onto it.
                UCCore.extractWebCoreLibraryIfNeeded(context, zipPath, tmpUCSoDir.getAbsolutePath(), !TextUtils.isEmpty(sInitUcFromSdcardPath));
                UCCyclone.recursiveDelete(unzipTargetDir, false, null);
                tmpUCSoDir.renameTo(unzipTargetDir);
            }
            long elapse = System.currentTimeMillis() - time;
            RVLogger.d(TAG, "init7zSo elapse " + elapse);
        } catch (Exception e) {
            RVLogger.e(TAG, "catch exception ", e);
            // Resetting the flag lets a later init call retry extraction. The exception is then
            // rethrown to init's caller.
            s7zInited = false;
            throw e;
        } finally {
            processLock.unlock();
        }
    }

    private void updateUCVersionAndSdcardPath(Context context) {
    }

    private static boolean delete(File f, boolean delTargetItSelf) {
        boolean bRet = true;
        if (f.exists()) {
            if (f.isDirectory()) {
                File[] files = f.listFiles();
                if (files != null) {
                    for (File file : files) {
                        bRet &= delete(file, true);
                    }
                }
            }
            String absolutePath = f.getAbsolutePath();
            if (delTargetItSelf && TODOUtils.checkPathValid(absolutePath)) {
                bRet &= f.delete();
                RVLogger.d(TAG, "delete file valid " + absolutePath + ", bRet=" + bRet);
            } else {
                RVLogger.d(TAG, "delete file invalid or !deleteDirItSelf " + absolutePath + ", bRet=" + bRet);
            }
        }
        return bRet;
    }

    /**
     * First removes leftover temp extraction directories from the cache. It then finds the
     * packaged core library through ClassLoader.findLibrary by reflection, and failing that in
     * nativeLibraryDir. It throws IllegalStateException if neither yields a path.
     */
    private static String getZipPathFromLibDir(Context context) {
        // 先删除cache目录旧的解压文件
        File[] files = context.getCacheDir().listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.startsWith("alipay_temp_dec_");
            }
        });
        RVLogger.d(TAG, "getZipPathFromLibDir recursiveDelete cache/alipay_temp_dec_ files length " + (files == null ? 0 : files.length));
        if (files != null && files.length > 0) {
            for (File itemFile : files) {
                UCCyclone.recursiveDelete(itemFile, false, null);
            }
        }

        String LITE = UcSdkConstants.PURE_SO_NAME;
        String LIB_UC_LITE = UcSdkConstants.SO_NAME;
        try {
            // In a 64-bit process the names are rebuilt from UC_VERSION with any trailing "_64"
            // removed. For example, version "X_64" gives "WebViewCore_X_7z_uc" and
            // "libWebViewCore_X_7z_uc.so". If this lookup throws, the default names are kept.
            int runningBit = LoggerFactory.getLogContext().runningBit();
            if (runningBit == 64) {
                String suffix = UcSdkConstants.UC_VERSION;
                if (suffix.endsWith("_64")) {
                    suffix = suffix.substring(0, suffix.length() - 3);
                }
                LITE = "WebViewCore_" + suffix + "_7z_uc";
                LIB_UC_LITE = "lib" + LITE + ".so";
            }
        } catch (Throwable t) {
            RVLogger.e(TAG, "set 64 so path exception ", t);
        }
        String zipPath = null;
        // Uses the class loader of MRUCServiceSetup, not of this class.
        ClassLoader classLoader = MRUCServiceSetup.class.getClassLoader();
        try {
            // findLibrary is protected and takes the bare library name, which is why setAccessible
            // is called and LITE is passed rather than the file name.
            Method findMethod = ClassLoader.class.getDeclaredMethod("findLibrary", String.class);
            findMethod.setAccessible(true);
            zipPath = (String) findMethod.invoke(classLoader, LITE);
            RVLogger.d(TAG, "getZipPathFromLibDir from reflect " + zipPath);
        } catch (Throwable t) {
            RVLogger.e(TAG, "catch exception", t);
        }
        if (TextUtils.isEmpty(zipPath)) {
            // The fallback looks for the full file name, LIB_UC_LITE, in the app's native library
            // directory.
            File zipFile = new File(context.getApplicationInfo().nativeLibraryDir, LIB_UC_LITE);
            if (zipFile.exists()) {
                zipPath = zipFile.getAbsolutePath();
                RVLogger.d(TAG, "getZipPathFromLibDir from android api " + zipPath);
            }
        }

        if (TextUtils.isEmpty(zipPath)) {
            throw new IllegalStateException("zip path empty.");
        }
        return zipPath;
    }

    /**
     * Runs once per process. It picks the verification and core-deletion policies, adds the fixed
     * options, the extraction directory and remote-config options, and calls start(). Global
     * UCSettings are applied after start.
     */
    private void initCore(boolean multiCoreType, Bundle bundle, final SetupCallback callback) throws IOException {
        if (sUcInited) {
            return;
        }
        RVLogger.d(TAG, "initCore " + UcSdkConstants.UC_VERSION + ", enableHA " + multiCoreType);
        sUcInited = true;
        long startTime = System.currentTimeMillis();
        Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        int VERIFY_POLICY;
        int DELETE_CORE_POLICY_VALUE;
        final boolean isTinyProcess = ProcessUtils.isTinyProcess();
        // Debug builds set both policies to 0 when no sdcard source is set. When an sdcard source
        // is set, they are 0 only if the h5_disable_uc_init_verify dev flag is on. Every other
        // case takes the release values.
        if (RVKernelUtils.isDebug() && (TextUtils.isEmpty(sInitUcFromSdcardPath)
                || H5DevConfig.getBooleanConfig("h5_disable_uc_init_verify", false))) {
            VERIFY_POLICY = 0;
            DELETE_CORE_POLICY_VALUE = 0;
        } else {
            VERIFY_POLICY = 31;
            // In tiny processes, h5_ucSetupVerifyAsync replaces the value outright. The
            // quick-verify bit below is ORed onto whichever value was chosen.
            if (isTinyProcess
                    && "YES".equalsIgnoreCase(RVProxy.get(RVConfigService.class).getConfig("h5_ucSetupVerifyAsync", ""))) {
                VERIFY_POLICY = -2147483617;
            }
            String verifyPolicyConfig = RVProxy.get(RVConfigService.class).getConfig("h5_ucQuickVerify", "");
            if ("YES".equalsIgnoreCase(verifyPolicyConfig)) {
                // 加入快速校验标记
                RVLogger.d(TAG, "so quick verify");
                VERIFY_POLICY |= 0x10000000;
            }
            DELETE_CORE_POLICY_VALUE = 63;
        }
        // tiny进程可配置为不校验
        if (isTinyProcess && TextUtils.equals("YES",
                RVProxy.get(RVConfigService.class).getConfig("h5_tinyUseVerifyPolicyNone", ""))) {
            // Applied after the debug/release choice, so it wins in any build. It changes only
            // VERIFY_POLICY; DELETE_CORE_POLICY_VALUE is kept.
            VERIFY_POLICY = 0;
            RVLogger.d(TAG, "in tiny use VERIFY_POLICY_NONE");
        }

        /**
         * 传给UC的so文件存放的目录
         * 不同的内核版本需要隔离不同的目录
         */
        File h5Container = context.getDir("h5container", 0);
        // Must match the directory that init7zSo extracts into, or setup would point at an empty
        // or missing core.
        File unzipTargetDir = new File(h5Container, "uc/" + UcSdkConstants.UC_VERSION + "/so");
        String dexFilePath = "dexFilePath";
        String soPath = unzipTargetDir.getAbsolutePath();
        RVLogger.d(TAG, "got so unzip dir: " + soPath + " exists: " + unzipTargetDir.exists());
        RVLogger.d(TAG, "rootDir canonicalPath: " + h5Container.getCanonicalPath());
        RVLogger.d(TAG, "rootDir absolutePath: " + h5Container.getAbsolutePath());
        RVLogger.d(TAG, "OPTION_DEX_FILE_PATH soPath: " + soPath);

        // genPrivateDataDirectorySuffix returns null, so PRIVATE_DATA_DIRECTORY_SUFFIX is set to
        // null.
        String privateDataDirectorySuffix = genPrivateDataDirectorySuffix(isTinyProcess);

        RVLogger.d(TAG, "process directory: " + privateDataDirectorySuffix);
        RVLogger.d("not call preheadInit");
        SetupTask setUpTask = UCCore.setup("CONTEXT", context);
        // AC takes the multiCoreType flag, the same value logged as enableHA.
        setUpTask.setup("MULTI_CORE_TYPE", true)
                .setup("SYSTEM_WEBVIEW", "false")
                .setup("loadPolicy", "SPECIFIED_ONLY")
                .setup("PRIVATE_DATA_DIRECTORY_SUFFIX", privateDataDirectorySuffix)
                .setup("AC", multiCoreType ? "true" : "false")
                .setup("VERIFY_POLICY", VERIFY_POLICY) // setup UC校验策略。
                .setup("delete_core", DELETE_CORE_POLICY_VALUE)
                .setup("init_setup_thread", true)
                .setup("provided_keys", getOptionProviderKey())
                .setup("distinguish_js_error", true)
                .onEvent("exception", new ValueCallback<SetupTask>() {
                    @Override
                    public void onReceiveValue(SetupTask st) {
                        // Clears ucReady and sUcInited before reporting, so init can run setup
                        // again. If st is null, the callback receives a null throwable.
                        Throwable t = null;
                        if (st != null) {
                            t = st.getException();
                        }
                        RVLogger.e(TAG, "uc kernel init exception", t);
                        MRUCService.ucReady = false;
                        sUcInited = false;
                        callback.onFailed(t, "init failed");
                    }
                })
                .onEvent("success", new ValueCallback<SetupTask>() {
                    @Override
                    public void onReceiveValue(SetupTask st) {
                        callback.onSuccess("uc kernel init success, coreType : " + WebView.getCoreType());
                    }
                });
        // Added after the chained options. The task is only started further down, so later setup
        // calls still go into it.
        setUpTask.setup(dexFilePath, soPath); // setup 内核解压目录
        JSONObject configJSONObject = RVProxy.get(RVConfigService.class).getConfigJSONObject("h5_ucApolloConfig");
        boolean isUseApollo = false;
        if (configJSONObject != null) {
            // Only the exact, case-sensitive string "YES" turns Apollo on. Otherwise ucPlayer is
            // set to false.
            isUseApollo = "YES".equals(configJSONObject.getString("useApollo"));
        }
        RVLogger.d(TAG, "useApollo " + isUseApollo);
        if (!isUseApollo) {
            setUpTask.setup("ucPlayer", false);
        }
        //Log
        setUpTask.setup("log_conf", initLogConfig());
        RVConfigService h5ConfigProvider = RVProxy.get(RVConfigService.class);
        if (h5ConfigProvider != null) {
            String disableMultiUnknownCrash = h5ConfigProvider.getConfig("h5_disable_multi_unknown_crash", "");
            if (!"no".equalsIgnoreCase(disableMultiUnknownCrash)) {//若配置为空，这里也是true值
                setUpTask.setup("disable_multi_unknown_crash", true);
            }
            String parallelInit = h5ConfigProvider.getConfig("h5_uc_parallel_init", "");
            // "yes" in any letter case selects 0x10. Any other value, including an empty one,
            // passes 0x00.
            if ("yes".equalsIgnoreCase(parallelInit)) {
                setUpTask.setup("startup_policy", 0x10);//启用UC内核并行加载
            } else {
                setUpTask.setup("startup_policy", 0x00);//禁用UC内核并行加载
            }
        }
        //配置多进程模式：
        if (ProcessUtils.isMainProcess()) {//只在主进程设置多进程模式
            // getMultiProcessMode returns 0, so sProcessMode stays 0. Other processes never set
            // webview_multi_process at all.
            sProcessMode = getMultiProcessMode(RVProxy.get(RVConfigService.class).getConfigJSONObject("h5_ucCoreMultiProcess"), context);
            RVLogger.d(TAG, "setup multi process mode: " + sProcessMode);
            setUpTask.setup("webview_multi_process", sProcessMode);
        }

        // setup Common setup config
        JSONObject ucCommonSetupConfig = JSONUtils.parseObject(RVProxy.get(RVConfigService.class).getConfig("h5_ucCommonSetupConfig", ""));
        if (ucCommonSetupConfig != null) {
            Set<String> keySet = ucCommonSetupConfig.keySet();
            for (String key : keySet) {
                setUpTask.setup(UcSetupExceptionHelper.setupKeyMap.get(key), ucCommonSetupConfig.get(key));
            }
        }

        // Setup outcomes arrive through the exception and success events. setupTime measures only
        // up to the return of this call.
        setUpTask.start();

        long setupTime = System.currentTimeMillis() - startTime;
        RVLogger.d(TAG, "setUpTask cost:" + setupTime);

        UCSettings.setGlobalBoolValue("EnableCustomErrPage", true);

        UCSettings.setGlobalBoolValue("enable_allresponse_callback", true);

        String useUCCacheLog = RVProxy.get(RVConfigService.class).getConfig("h5_openUCCacheLog", "");
        if ("YES".equalsIgnoreCase(useUCCacheLog)) {
            UCSettings.setGlobalBoolValue("OPEN_CACHE_LOG", true);
        }

        // DISABLE_PREFER_CACHE
        UCSettings.setGlobalBoolValue("DISABLE_PREFER_CACHE", true);

        // 按配置的机型列表（厂商#型号#SDK版本）关闭Canvas加速
        JSONArray disableACCanvasArray = JSONUtils.parseArray(RVProxy.get(RVConfigService.class).getConfig("h5_ucDisableACCanvas", ""));
        if (disableACCanvasArray != null && !disableACCanvasArray.isEmpty()) {
            // Entries must equal MANUFACTURER#MODEL#SDK_INT exactly, case included. For example,
            // maker "M", model "X1" on API 30 matches only "M#X1#30", and the loop stops at the
            // first match.
            String phoneInfo = Build.MANUFACTURER + "#" + Build.MODEL + "#" + Build.VERSION.SDK_INT;
            RVLogger.d(TAG, "phoneInfo " + phoneInfo);
            for (int i = 0; i < disableACCanvasArray.size(); i++) {
                if (TextUtils.equals(phoneInfo, disableACCanvasArray.getString(i))) {
                    RVLogger.d(TAG, "DisableACCanvas");
                    UCSettings.setGlobalBoolValue("DisableAccelerateCanvas", true);
                    break;
                }
            }
        }

        UCSettings.updateBussinessInfo(1, 1, "crwp_embed_surface_embed_view_enable_list", "*,video,map");
        UCSettings.updateBussinessInfo(1, 1, "crwp_embed_view_reattach_list", "map");

        long initCoreTime = System.currentTimeMillis() - startTime;
        RVLogger.d(TAG, "initCore elapse " + initCoreTime);
    }

    /**
     * Always returns null; isTinyProcess only appears in the log line.
     */
    private String genPrivateDataDirectorySuffix(boolean isTinyProcess) {
        String pid = null;
        RVLogger.d(TAG, "pid " + pid + ", subprocess " + isTinyProcess);
        return pid;
    }

    /**
     * Returns null when no H5GetOptionProvidedKeyProxy is registered, and that null is passed as
     * provided_keys.
     */
    private static String[] getOptionProviderKey() {
        H5GetOptionProvidedKeyProxy h5GetOptionProvidedKeyProvider = RVProxy.get(H5GetOptionProvidedKeyProxy.class);
        String[] provided_key = null;
        if (h5GetOptionProvidedKeyProvider != null) {
            provided_key = h5GetOptionProvidedKeyProvider.getOptionProvidedKey();
        }
        return provided_key;
    }

    /**
     * Builds the log_conf array: two boolean flags, a callback that forwards kernel log records to
     * RVLogger, and two "[all]" entries.
     */
    private static Object[] initLogConfig() {
        // UC内核日志配置，日志回调转发到RVLogger
        Object[] user_log_single_param = new Object[]{true, false, new ValueCallback<Object[]>() {
            @Override
            public final void onReceiveValue(final Object[] value) {
                try {
                    // Reads the record by position. Index 3 is the level letter, index 4 is
                    // appended to the tag, indices 1, 2 and 5 form the message prefix, and index 6
                    // is an optional payload.
                    final String appendLevelAndTag = ":" + value[1] + ":" + value[2] + ":" + value[5];
                    // With a payload, v/d/i append it to the message at debug level, while w/e
                    // pass it as a Throwable at error level. Without a payload, only e logs at
                    // error level. Unknown letters are dropped, and any exception is caught and
                    // logged.
                    if (null != value[6]) {
                        if ("v".equals(value[3])) {
                            RVLogger.d(TAG + ":" + value[4], appendLevelAndTag + value[6]);
                        } else if ("d".equals(value[3])) {
                            RVLogger.d(TAG + ":" + value[4], appendLevelAndTag + value[6]);
                        } else if ("i".equals(value[3])) {
                            RVLogger.d(TAG + ":" + value[4], appendLevelAndTag + value[6]);
                        } else if ("w".equals(value[3])) {
                            RVLogger.e(TAG + ":" + value[4], appendLevelAndTag, (Throwable) value[6]);
                        } else if ("e".equals(value[3])) {
                            RVLogger.e(TAG + ":" + value[4], appendLevelAndTag, (Throwable) value[6]);
                        }
                    } else if ("v".equals(value[3])) {
                        RVLogger.d(TAG + ":" + value[4], appendLevelAndTag);
                    } else if ("d".equals(value[3])) {
                        RVLogger.d(TAG + ":" + value[4], appendLevelAndTag);
                    } else if ("i".equals(value[3])) {
                        RVLogger.d(TAG + ":" + value[4], appendLevelAndTag);
                    } else if ("w".equals(value[3])) {
                        RVLogger.d(TAG + ":" + value[4], appendLevelAndTag);
                    } else if ("e".equals(value[3])) {
                        RVLogger.e(TAG + ":" + value[4], appendLevelAndTag);
                    }
                } catch (Throwable throwable) {
                    RVLogger.e(TAG, throwable);
                }
            }
        }, "[all]", "[all]"};
        return user_log_single_param;
    }
}
