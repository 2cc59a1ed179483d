/*
 * Saves an image given as an http(s) URL or a base64 string into the device's public DCIM folder
 * when a page calls the saveImage bridge action. The action optionally shows a one-item action
 * sheet, then checks write-storage permission and asks for it at most once per extension instance.
 * The actual load and write run on a background executor in ImageSaveRunner. Its result is posted
 * back to the main thread to answer the bridge callback and optionally show a toast.
 */
package com.mpaas.mriver.jsapi.media;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.PermissionUtil;
import com.alibaba.ariver.app.api.permission.IPermissionRequestCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.ImageUtil;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.mriver.base.util.H5ImageUtil;
import com.mpaas.mriver.jsapi.R;
import com.mpaas.mriver.resource.api.util.MRAppUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * This class is used for saving an image to a local storage.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriverjsapi")
public class SaveImageBridgeExtension implements BridgeExtension, NodeAware<App> {

    /**
     * Prefix passed to every RVLogger call in this class and in the nested runner.
     */
    private static String logTag = ":SaveImageBridgeExtension";

    /**
     * Strong reference taken from the weak reference in setNode; null until setNode runs, which
     * saveWithPermissionCheck answers with UNKNOWN_ERROR.
     */
    private App app;
    /**
     * Set true before the first runtime permission request and never reset, so a later denial on
     * this instance fails with error 5 instead of prompting again.
     */
    private boolean permissionRequested = false;

    @Override
    public void setNode(WeakReference<App> weakReference) {
        // Dereferences the weak reference once; if the App is already gone, app stays null.
        this.app = weakReference.get();
    }

    @Override
    public Class<App> getNodeType() {
        return App.class;
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public Permission permit() {
        return null;
    }

    /**
     * Runs on the UI thread because it may build and show a dialog; showActionSheet defaults to
     * true when the page omits it.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void saveImage(@BindingParam("src") String src,
                          @BindingParam(value = "showActionSheet", booleanDefault = true) boolean showActionSheet,
                          @BindingParam("cusHandleResult") boolean cusHandleResult,
                          @BindingCallback final BridgeCallback callback,
                          @BindingApiContext final ApiContext context) {
        // Null or empty src is rejected with error code 2 before any dialog or permission work.
        if (TextUtils.isEmpty(src)) {
            callback.sendBridgeResponse(new BridgeResponse.Error(2, "save src is null"));
            return;
        }

        showSaveDialog(callback, context, src, showActionSheet, cusHandleResult);
    }

    /**
     * With showDialog false this goes straight to the permission check; otherwise the save only
     * starts when the user taps the sheet's single item.
     */
    private void showSaveDialog(final BridgeCallback callback, final ApiContext context, final String url, boolean showDialog, boolean cusHandleResult) {
        if (!showDialog) {
            saveWithPermissionCheck(callback, context, url, cusHandleResult);
            return;
        }

        String savePhone = context.getActivity().getResources().getString(R.string.h5_save_to_phone);
        // The list holds exactly one entry, so position 0 in the click handler is the save action.
        ArrayList<String> items = new ArrayList<>(1);
        items.add(savePhone);
        final AUListDialog dialog = new AUListDialog(context.getActivity(), items);
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    saveWithPermissionCheck(callback, context, url, cusHandleResult);
                }
                // Dismissal is skipped for a finishing activity, and any dismiss exception is only
                // logged.
                if (context.getActivity() != null && !context.getActivity().isFinishing()) {
                    try {
                        dialog.dismiss();
                    } catch (Throwable t) {
                        RVLogger.e(logTag, "dismiss exception.");
                    }
                }
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        if (context.getActivity() != null && !context.getActivity().isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Also the re-entry point after a permission prompt, so it reads the current grant state on
     * every call. It needs app and its context; a missing one answers UNKNOWN_ERROR.
     */
    private void saveWithPermissionCheck(final BridgeCallback callback, final ApiContext apiContext, final String url,
                                         final boolean cusHandleResult) {
        if (app == null || app.getAppContext() == null) {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }
        Context context = app.getAppContext().getContext();
        if (context == null) {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }

        int hasPermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasPermission == PackageManager.PERMISSION_GRANTED) {
            RVLogger.d(logTag, "saveImage have permission!");
            // Granted: loading and writing happen on the URGENT executor, not on the UI thread.
            ExecutorUtils.execute(ExecutorType.URGENT, new ImageSaveRunner(callback, apiContext, url, cusHandleResult));
        } else {
            if (context instanceof Activity) {
                RVLogger.d(logTag, "saveImage no permission, already checked: " + permissionRequested);
                // Trace: first call without permission sets the flag and prompts; the result
                // callback calls this method again. If still denied, the flag is now true and
                // error 5 is sent.
                if (permissionRequested) {
                    callback.sendBridgeResponse(BridgeResponse.newError(5, "no storage permission"));
                } else {
                    permissionRequested = true;
                    String[] targets = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
                    // The grant results are ignored; the recursive call re-checks the permission
                    // itself.
                    PermissionUtil.requestPermissions((Activity)context, targets, new IPermissionRequestCallback() {
                        @Override
                        public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                            // re-check permission and save image
                            saveWithPermissionCheck(callback, apiContext, url, cusHandleResult);
                        }
                    });
                }
            } else {
                // A non-Activity context cannot host the permission prompt, so the call fails with
                // error 5 straight away.
                callback.sendBridgeResponse(BridgeResponse.newError(5, "no storage permission"));
            }
        }
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriverjsapi")
    static class ImageSaveRunner implements Runnable {

        BridgeCallback callback;
        ApiContext apiContext;
        String imageUrl;
        /**
         * Written by saveToStorage on the worker thread and read by the main-thread runnable to
         * build the success toast text.
         */
        String filePath;
        String imageName;
        boolean cusHandleResult = false;

        public ImageSaveRunner(BridgeCallback callback, ApiContext apiContext, String url, boolean cusHandleResult) {
            imageUrl = url;
            this.cusHandleResult = cusHandleResult;
            this.callback = callback;
            this.apiContext = apiContext;
        }

        @Override
        public void run() {

            // Blocking network or file I/O happens here on the executor thread.
            final boolean succeed = saveToStorage();

            // The response and toast are posted to the main thread because Toast must be shown
            // from there.
            ExecutorUtils.runOnMain(new Runnable() {
                @Override
                public void run() {

                    String text;
                    if (succeed) {
                        text = apiContext.getAppContext().getResources().getString(R.string.h5_save_image_to, filePath);
                        // The bridge response is sent before the toast decision, so the page
                        // always gets success or error 17.
                        callback.sendBridgeResponse(new BridgeResponse.NamedValue("success", "true"));
                    } else {
                        text = apiContext.getAppContext().getResources().getString(R.string.h5_save_image_failed);
                        callback.sendBridgeResponse(new BridgeResponse.Error(17, "error"));
                    }
                    // With cusHandleResult true the toast is skipped and the page shows its own
                    // feedback.
                    if (cusHandleResult && !"no".equalsIgnoreCase("h5_cusHandleResult")){
                        RVLogger.d(logTag, "cusHandleResult true not show toast");
                        return;
                    }
                    Toast.makeText(apiContext.getAppContext(), text, Toast.LENGTH_SHORT)
                            .show();
                }
            });
        }

        /**
         * Returns null when the URL cannot be opened; the caller treats null as a failed save.
         */
        private InputStream openImageStream(String imageUrl) {
            FileUtils.getFileExtensionFromUrl(imageUrl);
            // Content packaged with the app is tried first; the network is used only when
            // apiContext has no resource for this URL.
            Resource resource = apiContext.getContent(imageUrl);
            InputStream is = null;
            if (resource != null) {
                RVLogger.d(logTag, "get from H5pkg " + imageUrl);
                is = resource.getStream();
            } else {
                try {
                    RVLogger.d(logTag, "load response from net");
                    URL url = new URL(imageUrl);
                    URLConnection connection = url.openConnection();
                    // Connect and read each time out after 10 seconds.
                    connection.setConnectTimeout(10 * 1000);
                    connection.setReadTimeout(10 * 1000);
                    RVLogger.d(logTag, "load response length " + connection.getContentLength());
                    is = connection.getInputStream();
                } catch (Throwable e) {
                    RVLogger.e(logTag, "load response exception", e);
                }
            }
            return is;
        }

        /**
         * Returns true only after the whole stream has been copied and the media scan has been
         * requested; any exception gives false.
         */
        private boolean saveToStorage() {

            InputStream inputStream = null;
            FileOutputStream outStr = null;
            try {
                // The prefix test also matches https; every other src is decoded as base64 image
                // data.
                if (imageUrl.startsWith("http")) {
                    inputStream = openImageStream(imageUrl);
                } else {
                    inputStream = ImageUtil.base64ToInputStream(imageUrl);
                }

                if (inputStream == null) {
                    return false;
                }
                // Example: for an http URL that H5ImageUtil.isImage accepts, the extension comes
                // from the URL. Non-image URLs and all base64 input fall back to jpg, as does an
                // empty extension.
                String ext = "";
                if (imageUrl.startsWith("http")) {
                    if (H5ImageUtil.isImage(imageUrl)) {
                        ext = FileUtils.getExtension(imageUrl);
                    } else {
                        ext = "jpg";
                    }
                }
                if (TextUtils.isEmpty(ext)) {
                    ext = "jpg";
                }
                String dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
                // Example: DCIM path plus "/1700000000000.jpg"; the millisecond timestamp is the
                // whole file name.
                filePath = dcim + "/" + System.currentTimeMillis() + "." + ext;
                RVLogger.d(logTag, "filePath " + filePath);
                if (!FileUtils.create(filePath)) {
                    RVLogger.w(logTag, "failed to create file " + filePath);
                    return false;
                }
                File file = new File(filePath);

                outStr = new FileOutputStream(file);
                byte[] buf = IOUtils.getBuf(1024);
                int size;
                // Copies in 1024-byte chunks from the pooled buffer until read reports no more
                // data.
                while((size = inputStream.read(buf)) > 0) {
                    outStr.write(buf, 0, size);
                }
                IOUtils.returnBuf(buf);
                outStr.flush();

                Context context = MRAppUtil.getAppContext();
                // Asks the media scanner to index the new file so it shows in the gallery; no
                // completion listener is given.
                MediaScannerConnection.scanFile(context,
                        new String[]{ filePath }, new String[]{ "image/*" }, null);

            } catch (Exception e) {
                RVLogger.e(logTag, "save image exception", e);
                return false;
            } finally {
                // Both streams are closed on every exit path, including the early returns inside
                // the try.
                IOUtils.closeQuietly(inputStream);
                IOUtils.closeQuietly(outStr);
            }
            return true;
        }

    }
}
