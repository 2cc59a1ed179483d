/*
 * Hosts a web page in a bridge WebView and answers the page's named handler calls with native
 * actions: sharing an image through ShareSDK platforms, saving an image to local storage, picking
 * or shooting photos, and opening a link in another app. Photo requests leave through dialogs and
 * startActivityForResult, and come back in onActivityResult, which uploads the file with OssUtil
 * and hands the object's URL to the page through the stored CallBackFunction. The fields function,
 * type and info are shared between handlers and results: a handler sets them, and a later share
 * listener or activity result reads them, so each new request replaces the reply target of the one
 * before it. initViews sets up the WebView and registers every handler before the page is loaded.
 */
package com.zenvabex.asiangameshz.ui.mine;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.alipay.friends.Alipay;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zenvabex.asiangameshz.R;
import com.zenvabex.asiangameshz.base.BaseActivity;
import com.zenvabex.asiangameshz.config.ProjectConfig;
import com.zenvabex.asiangameshz.data.UserInfoManager;
import com.zenvabex.asiangameshz.data.bean.PhotoInfoBean;
import com.zenvabex.asiangameshz.data.bean.ShareInfoBean;
import com.zenvabex.asiangameshz.data.bean.UrlInfoBean;
import com.zenvabex.asiangameshz.ui.activity.CreatePicSelectActivity;
import com.zenvabex.asiangameshz.ui.activity.CustomCameraActivity;
import com.zenvabex.asiangameshz.util.DialogUtil;
import com.zenvabex.asiangameshz.util.OssUtil;
import com.zenvabex.asiangameshz.util.TakePhotoUtil;
import com.zenvabex.asiangameshz.widget.ImageToFileTask;
import com.zenvabex.asiangameshz.widget.TaskCallBack;
import com.zenvabex.asiangameshz.widget.jsbridge.BridgeWebView;
import com.zenvabex.asiangameshz.widget.jsbridge.BridgeWebViewClient;
import com.zenvabex.asiangameshz.widget.jsbridge.CallBackFunction;
import com.zenvabex.asiangameshz.widget.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own PlatformActionListener, so every share button routes its outcome to
 * onComplete, onError or onCancel below.
 */
public class WebViewActivity extends BaseActivity implements PlatformActionListener {
    @BindView(R.id.webview)
    BridgeWebView webview;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    /**
     * Dialogs are built lazily or once in initViews and then reused; the share and photo dialogs
     * are inflated on first use only.
     */
    private Dialog dia_upload;
    private Dialog dialog_download;
    private Dialog dialog_photo;
    private Dialog dia_share;
    /**
     * Holds the share payload of the latest "share" call; the share buttons read it when they are
     * clicked, not when the dialog is built.
     */
    private ShareInfoBean shareInfo;
    private OssUtil ossUtil;
    /**
     * Reply channel to the page for the latest request that expects an answer; share, takePic,
     * albumPic, zCardUrl and fCardUrl overwrite it, and saveImg, downloadPic and skipToHm leave it
     * as is.
     */
    private CallBackFunction function;

    private String url;
    private String filename;
    private String picUrl="";
    /**
     * Picks the upload path in onActivityResult: "1" and "2" come from the card handlers, "3" from
     * albumPic, and "0" is the starting value.
     */
    private String type="0";
    /**
     * Info from the last albumPic call, passed on to CreatePicSelectActivity once a picture is
     * chosen.
     */
    private PhotoInfoBean.InfoBean info;

    public WebViewActivity() {
        super(R.layout.act_webview);
    }

    @Override
    protected void initViews() {

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        ivLeft.setImageResource(R.drawable.btn_back_web);
        ossUtil = new OssUtil(this);
        dia_upload = DialogUtil.getProgressDialog(this, "正在上传图片");
        dialog_download = DialogUtil.getProgressDialog(this, "正在下载图片");
        initWebView();
        initWebViewAction();
        // The launching intent must carry the page address as a String under the "data" extra.
        url = (String) getIntent().getSerializableExtra("data");
        // Appends the current user's id as a query parameter, choosing the separator by whether a
        // query already exists: "page?x=1" becomes "page?x=1&userId=<id>", and "page" becomes
        // "page?userId=<id>".
        if (url.contains("?")){
            url=url+"&userId="+UserInfoManager.getInstance().getNowUser().getEs_user().getId();
        }else {
            url=url+"?userId="+UserInfoManager.getInstance().getNowUser().getEs_user().getId();
        }


        webview.loadUrl(url);
        // Passing true clears the WebView's disk cache files as well as its memory cache.
        webview.clearCache(true);
    }

    /**
     * Registers each handler name the page can call; each handler parses the JSON payload with
     * Gson, and on a parse error it returns quietly without replying to the page, except skipToHm,
     * which falls back to an empty bean.
     */
    private void initWebViewAction() {
        webview.registerHandler("share", (data, function) -> {
            Gson gson = new Gson();
            ShareInfoBean shareInfoBean;
            try {
                shareInfoBean = gson.fromJson(data, ShareInfoBean.class);
            } catch (JsonSyntaxException e) {
                return;
            }
            // The callback is stored only after a successful parse, so a malformed payload leaves
            // the previous reply target unchanged.
            this.function = function;
            showShareDialog(shareInfoBean);
        });
        webview.registerHandler("takePic", (data, function) -> {
            Gson gson = new Gson();
            PhotoInfoBean photoInfoBean;
            try {
                photoInfoBean = gson.fromJson(data, PhotoInfoBean.class);
            } catch (JsonSyntaxException e) {
                return;
            }
            // A payload without info is ignored and the page gets no reply.
            if (photoInfoBean.getInfo() != null) {
                this.function = function;
                RxPermissions rxPermissions = new RxPermissions(WebViewActivity.this);
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .subscribe(granted -> {
                            if (granted) {
                                // Starts the camera screen with the parsed info and request code
                                // 1, the same code that onActivityResult uses to upload a returned
                                // "filename" under the share key.
                                startActivityForResult(CustomCameraActivity.class, photoInfoBean.getInfo(), 1);
                            } else {
                                showToast("请开启相机、存储权限，以便正常使用此功能");
                            }
                        });
            }
        });

        // Album flow for composed pictures: marks type "3" so the chosen photo is routed to
        // CreatePicSelectActivity rather than uploaded directly.
        webview.registerHandler("albumPic", (data, function) -> {
            Gson gson = new Gson();
            PhotoInfoBean photoInfoBean;
            try {
                photoInfoBean = gson.fromJson(data, PhotoInfoBean.class);
            } catch (JsonSyntaxException e) {
                return;
            }
            if (photoInfoBean.getInfo() != null) {
                this.function = function;
                info=photoInfoBean.getInfo();
                type="3";
                RxPermissions rxPermissions = new RxPermissions(WebViewActivity.this);
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
                    if (granted) {
                        // Requests only the storage permission, since no camera is needed to read
                        // from the album.
                        TakePhotoUtil.selectFromAlbumCropSpecail(this);
                    } else {
                        showToast("请开启存储权限，以便正常使用此功能");
                    }
                });
            }
        });

        // Downloads the image at imgUrl with Glide and writes it to a file through
        // ImageToFileTask; the page is not called back, and only toasts report the outcome.
        webview.registerHandler("saveImg", (data, function) -> {
            Gson gson = new Gson();
            ShareInfoBean shareInfoBean;
            try {
                shareInfoBean = gson.fromJson(data, ShareInfoBean.class);
            } catch (JsonSyntaxException e) {
                return;
            }
            // The progress dialog is dismissed on each of the three exits: load failure, file
            // write success and file write failure.
            dialog_download.show();
            Glide.with(WebViewActivity.this).load(shareInfoBean.getImgUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // Glide hands over the decoded bitmap on the main thread, and the task that
                    // writes the file runs as an AsyncTask.
                    new ImageToFileTask(new TaskCallBack() {
                        @Override
                        public void onTaskSuccess(String result) {
                            dialog_download.dismiss();
                            showToast("已保存图片到本地");
                        }

                        @Override
                        public void onTaskFail() {
                            dialog_download.dismiss();
                            showToast("保存失败");
                        }
                    }).execute(resource);
                }

                // Called when Glide cannot fetch or decode the image, so no file task is started.
                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    showToast("图片下载失败");
                    dialog_download.dismiss();
                }

            });
        });
        // Same as saveImg: the page can use either name to save an image.
        webview.registerHandler("downloadPic", (data, function) -> {
            Gson gson = new Gson();
            ShareInfoBean shareInfoBean;
            try {
                shareInfoBean = gson.fromJson(data, ShareInfoBean.class);
            } catch (JsonSyntaxException e) {
                return;
            }
            dialog_download.show();
            Glide.with(WebViewActivity.this).load(shareInfoBean.getImgUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    new ImageToFileTask(new TaskCallBack() {
                        @Override
                        public void onTaskSuccess(String result) {
                            dialog_download.dismiss();
                            showToast("已保存图片到本地");
                        }

                        @Override
                        public void onTaskFail() {
                            dialog_download.dismiss();
                            showToast("保存失败");
                        }
                    }).execute(resource);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    showToast("图片下载失败");
                    dialog_download.dismiss();
                }

            });
        });
        //选择正面身份证
        webview.registerHandler("zCardUrl", (data, function) -> {
            // The payload is not read; the handler only records where the reply goes and that the
            // result is the front card ("1") before offering album or camera.
            this.function = function;
            type = "1";
            selectPhoto();
        });
        //选择背面身份证
        webview.registerHandler("fCardUrl", (data, function) -> {
            // Same as zCardUrl, but type "2" makes onActivityResult build the back-card key.
            this.function = function;
            type = "2";
            selectPhoto();
        });
        // Opens the given url with an ACTION_VIEW intent in another app; an empty or unparsable
        // url does nothing.
        webview.registerHandler("skipToHm", (data, function) -> {
            Gson gson = new Gson();
            UrlInfoBean urlInfoBean;
            try {
                urlInfoBean = gson.fromJson(data, UrlInfoBean.class);
            } catch (JsonSyntaxException e) {
                // A parse error falls back to an empty bean, whose url then fails the isEmpty
                // check below.
                urlInfoBean = new UrlInfoBean();
            }
            if (!TextUtils.isEmpty(urlInfoBean.getUrl())){
                Intent intentWeb = new Intent();
                intentWeb.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(urlInfoBean.getUrl());
                intentWeb.setData(content_url);
                // With no app able to handle the uri, the exception is only logged and the page
                // stays where it is.
                try {
                    startActivity(intentWeb);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the album/camera chooser used by the card handlers; the result comes back through
     * onActivityResult and is uploaded according to type.
     */
    private void selectPhoto() {
        // The dialog and its listeners are built once and reused, so the listeners always belong
        // to the first dialog instance.
        if (dialog_photo == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dia_select_photo, null, false);
            TextView tv_album = (TextView) view.findViewById(R.id.tv_album);
            TextView tv_take = (TextView) view.findViewById(R.id.tv_take);
            TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

            tv_album.setOnClickListener(v -> {
                RxPermissions rxPermissions = new RxPermissions(WebViewActivity.this);
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
                    if (granted) {
                        // The dialog is dismissed only once permission is granted, so after a
                        // denial the user can retry from the same dialog.
                        dialog_photo.dismiss();
                        TakePhotoUtil.selectFromAlbum(this);
                    } else {
                        showToast("请开启存储权限，以便正常使用此功能");
                    }
                });

            });

            tv_take.setOnClickListener(v -> {
                RxPermissions rxPermissions = new RxPermissions(WebViewActivity.this);
                rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(granted -> {
                            if (granted) {
                                dialog_photo.dismiss();
                                // The photo is written under the name "temp.jpg";
                                // TakePhotoUtil.getFileName supplies the path in onActivityResult.
                                TakePhotoUtil.takePhoto(this, "temp.jpg");
                            } else {
                                showToast("请开启相机、存储权限，以便正常使用此功能");
                            }
                        });

            });

            tv_cancel.setOnClickListener(v -> {
                if (dialog_photo != null && dialog_photo.isShowing())
                    dialog_photo.dismiss();
            });
            // Assigned after the listeners are set up; they reach dialog_photo through the field,
            // so it is non-null by the time any click happens.
            dialog_photo = DialogUtil.getDialog(this, view);
        }
        dialog_photo.show();
    }

    /**
     * Records the payload and shows the share sheet; each platform button shares shareInfo's image
     * URL as an image-only share with the activity as listener.
     */
    private void showShareDialog(ShareInfoBean shareInfoBean) {
        shareInfo = shareInfoBean;
        // Built once, because the listeners read shareInfo at click time and so stay current for
        // later calls.
        if (dia_share==null){
            View view = LayoutInflater.from(this).inflate(R.layout.dia_share, null);
            LinearLayout ll_ali = (LinearLayout) view.findViewById(R.id.ll_ali);
            LinearLayout ll_weibo = (LinearLayout) view.findViewById(R.id.ll_weibo);
            LinearLayout ll_qq = (LinearLayout) view.findViewById(R.id.ll_qq);
            LinearLayout ll_qzone = (LinearLayout) view.findViewById(R.id.ll_qzone);
            LinearLayout ll_wechatc = (LinearLayout) view.findViewById(R.id.ll_wechatc);
            LinearLayout ll_wechat = (LinearLayout) view.findViewById(R.id.ll_wechat);
            TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

            ll_ali.setOnClickListener(v -> {
                Platform ali = ShareSDK.getPlatform(Alipay.NAME);
                Platform.ShareParams sp = new Platform.ShareParams();
                // SHARE_IMAGE with blank title and text sends only the picture at imgUrl.
                sp.setShareType(Platform.SHARE_IMAGE);
                sp.setTitle("");
                sp.setText("");
                sp.setImageUrl(shareInfo.getImgUrl());
                // SSOSetting(true) is called on every platform before sharing.
                ali.SSOSetting(true);
                ali.setPlatformActionListener(this);
                ali.share(sp);
            });

            ll_weibo.setOnClickListener(v -> {
                Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setShareType(Platform.SHARE_IMAGE);
                sp.setTitle("");
                sp.setText("");
                sp.setImageUrl(shareInfo.getImgUrl());
                weibo.SSOSetting(true);
                weibo.setPlatformActionListener(this);
                weibo.share(sp);
            });

            ll_qq.setOnClickListener(v -> {
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                // Only the QQ button checks that the client app is installed; with no client it
                // shows a toast and does not share.
                if (!qq.isClientValid()) {
                    showToast("请安装QQ客户端");
                } else {
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setShareType(Platform.SHARE_IMAGE);
                    sp.setImageUrl(shareInfo.getImgUrl());
                    qq.SSOSetting(true);
                    qq.setPlatformActionListener(this);
                    qq.share(sp);
                }
            });

            ll_qzone.setOnClickListener(v -> {
                Platform qzone = ShareSDK.getPlatform(QZone.NAME);
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setShareType(Platform.SHARE_IMAGE);
                sp.setTitle("");
                // QZone is the only platform here that is given a title URL, a fixed download
                // page.
                sp.setTitleUrl("http://app.example/download");
                sp.setImageUrl(shareInfo.getImgUrl());
                qzone.SSOSetting(true);
                qzone.setPlatformActionListener(this);
                qzone.share(sp);
            });

            ll_wechatc.setOnClickListener(v -> {
                Platform wechatM = ShareSDK.getPlatform(WechatMoments.NAME);
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setShareType(Platform.SHARE_IMAGE);
                sp.setTitle("");
                sp.setText("");
                sp.setImageUrl(shareInfo.getImgUrl());
                wechatM.SSOSetting(true);
                wechatM.setPlatformActionListener(this);
                wechatM.share(sp);
            });

            ll_wechat.setOnClickListener(v -> {
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setShareType(Platform.SHARE_IMAGE);
                sp.setTitle("");
                sp.setText("");
                sp.setImageUrl(shareInfo.getImgUrl());
                wechat.SSOSetting(true);
                wechat.setPlatformActionListener(this);
                wechat.share(sp);
            });

            tv_cancel.setOnClickListener(v -> {
                if (dia_share != null && dia_share.isShowing())
                    dia_share.dismiss();
            });

            dia_share = DialogUtil.getDialog(this, view);
        }
        dia_share.show();
    }

    /**
     * Turns off file-URL cross-origin access and installs the bridge client and a default handler
     * for page messages sent without a handler name.
     */
    private void initWebView() {
        // The setters exist from API 16; on older versions the universal-access setter is looked
        // up by reflection, and any lookup or call failure is only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webview.getSettings().setAllowFileAccessFromFileURLs(false);
        } else {
            try {
                Class<?> clazz = webview.getSettings().getClass();
                Method method = clazz.getMethod(
                        "setAllowUniversalAccessFromFileURLs", boolean.class);
                if (method != null) {
                    method.invoke(webview.getSettings(), false);
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        webview.setWebViewClient(new MyWebViewClient(webview));
        // Messages sent without a registered handler name go to DefaultHandler.
        webview.setDefaultHandler(new DefaultHandler());
    }


    /**
     * ShareSDK success closes the share sheet and replies "OK" to the page through the callback
     * stored by the "share" handler.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        dia_share.dismiss();
        showToast("分享成功");
        function.onCallBack("OK");
    }

    /**
     * Failure and cancel only show a toast; the share sheet stays open and the page gets no reply.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        showToast("分享失败");
    }

    @Override
    public void onCancel(Platform platform, int i) {
        showToast("分享取消");
    }

    /**
     * Adds nothing to BridgeWebViewClient; it is set in initWebView as the WebView's client.
     */
    class MyWebViewClient extends BridgeWebViewClient {

        public MyWebViewClient(BridgeWebView webView) {
            super(webView);
        }
    }

    /**
     * Back steps through the WebView history first and only leaves the activity once there is no
     * page to go back to.
     */
    @Override
    public void onBackPressed() {
        if (webview.canGoBack()) {
            webview.goBack();//返回上个页面
        } else {
            super.onBackPressed();//退出WebView
        }
    }

    /**
     * The toolbar back icon does the same, but ends with finish() rather than the default back
     * handling.
     */
    @OnClick(R.id.iv_left)
    public void onClick() {
        if (webview.canGoBack()) {
            webview.goBack();//返回上个页面
        } else {
            finish();
        }
    }

    /**
     * Handles two flows, both only on RESULT_OK: photos returned from the album or camera (via
     * TakePhotoUtil), and composed pictures returned under request code 1 with a "filename" extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // TakePhotoUtil decides from requestCode whether the result is one of its own; the
            // lambda runs with the stored file path ready in getFileName.
            TakePhotoUtil.onActivityResult(this, requestCode, resultCode, data, () -> {
                filename = TakePhotoUtil.getFileName();
                // Type "3" does not upload here; it hands the photo and albumPic's info to
                // CreatePicSelectActivity, whose request code 1 result is uploaded further down.
                if ("3".equals(type)){
                    Map<String,Object> map=new HashMap<>();
                    map.put("filename",filename);
                    map.put("info",info);
                    startActivityForResult(CreatePicSelectActivity.class,map,1);
                }else {
                    dia_upload.show();
                    String objectKey = "";
                    // Types "1" and "2" pick the front or back key builder; each passes the user
                    // id and the current time in milliseconds as text.
                    if ("1".equals(type)) {
                        objectKey = ossUtil.getFrontKey(UserInfoManager.getInstance().getNowUser().getEs_user().getId(),
                                System.currentTimeMillis() + "");
                    } else if ("2".equals(type)) {
                        objectKey = ossUtil.getBackKey(UserInfoManager.getInstance().getNowUser().getEs_user().getId(),
                                System.currentTimeMillis() + "");
                    }
                    // objectKey is reassigned above, so this copy exists because the anonymous
                    // callback can only capture an effectively final variable.
                    String finalKey = objectKey;
                    ossUtil.upload(objectKey, filename, new OSSCompletedCallback() {
                        @Override
                        public void onSuccess(OSSRequest request, OSSResult result) {
                            Log.d("PutObject", "UploadSuccess");
                            String url = ossUtil.getUrl(finalKey);
                            // OSS calls back on a background thread, so the reply to the page is
                            // posted to the UI thread.
                            runOnUiThread(() -> function.onCallBack(url));
                            dia_upload.dismiss();
                        }

                        @Override
                        public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
                            // 请求异常
                            if (clientException != null) {
                                // 本地异常如网络异常等
                                clientException.printStackTrace();
                            }
                            if (serviceException != null) {
                                // 服务异常
                                Log.e("ErrorCode", serviceException.getErrorCode());
                                Log.e("RequestId", serviceException.getRequestId());
                                Log.e("HostId", serviceException.getHostId());
                                Log.e("RawMessage", serviceException.getRawMessage());
                            }
                            // A failure is reported only by a toast; the page receives no
                            // callback.
                            runOnUiThread(() -> {
                                showToast("上传失败");
                                dia_upload.dismiss();
                            });
                        }
                    });
                }
            });

            // Request code 1 is the code used for both CustomCameraActivity and
            // CreatePicSelectActivity; either one is expected to return the composed file path
            // under "filename".
            if (requestCode==1){
                String filename=data.getStringExtra("filename");
                // The key uses the file name without its directory: a path of DIR_IMG + separator
                // + "a.jpg" yields a share key built from the user id and "a.jpg".
                String key=ossUtil.getShareKey(UserInfoManager.getInstance().getNowUser().getEs_user().getId(),filename.replace(ProjectConfig.DIR_IMG+File.separator,""));
                uploadPicAndCallBackH5(key,filename);
            }
        }
    }

    /**
     * Uploads a composed picture under the given key, deletes the local file once the upload
     * succeeds, and replies to the page with the object URL.
     */
    private void uploadPicAndCallBackH5(String key,String filename) {
        dia_upload.show();
        ossUtil.upload(key, filename, new OSSCompletedCallback() {
            @Override
            public void onSuccess(OSSRequest request, OSSResult result) {
                Log.d("PutObject", "UploadSuccess");
                // The local file is removed only on success, so after a failed upload it stays on
                // disk.
                File file=new File(filename);
                if (file.exists())file.delete();
                // The dialog and the page reply are both run on the UI thread because the OSS
                // callback arrives on a background thread.
                runOnUiThread(() -> {
                    dia_upload.dismiss();
                    String url = ossUtil.getUrl(key);
                    // The null check covers the case where no request has stored a callback yet.
                    if (function!=null)
                        function.onCallBack(url);
                });
            }

            @Override
            public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                runOnUiThread(() -> {
                    showToast("上传失败");
                    dia_upload.dismiss();
                });
            }
        });
    }


}
