/*
 * Shows the AR share panel, sends the channel the user taps down one of several share paths, and
 * reports the outcome to a single OnShareListener. doShare loads the channel list for the share
 * type and opens ArShareDialog. Its click handler then takes one of four paths: it uploads a video
 * and calls shareWithService, hands a file to weixinHelper or qqHelper, picks an in-app contact
 * and sends an RPC, or issues a share token. shareWithService builds a ShareContent through
 * getShareContent and passes it to the common ShareService. The static isShowing flag blocks a
 * second panel across all instances until the panel is dismissed or clear() runs, and every
 * reporting path clears the listener so it hears at most one outcome.
 */
package com.alipay.mobile.scan.arplatform.share;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.arenvelope.widget.QQHelper;
import com.alipay.android.phone.arenvelope.widget.ServiceFactory;
import com.alipay.android.phone.arenvelope.widget.WeixinHelper;
import com.alipay.android.phone.wallet.sharetoken.api.ShareTokenService;
import com.alipay.distinguishprod.common.service.gw.api.share.ARShareManager;
import com.alipay.distinguishprod.common.service.gw.request.share.ARShareResReqPB;
import com.alipay.distinguishprod.common.service.gw.result.share.ARShareResResultPB;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.commonui.widget.item.PopMenuItem;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.mobile.framework.service.common.share.CommonShareService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.select.SelectCallback;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.R;
import com.alipay.mobile.scan.arplatform.monitor.BehaviourCallback;
import com.alipay.mobile.scan.arplatform.util.AlipayUtils;
import com.alipay.mobile.scan.arplatform.util.FileUtil;
import com.alipay.mobile.scan.arplatform.util.UiUtils;
import com.alipay.mobile.scan.arplatform.widget.ArVideoUploadDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public class ShareManager {
    /**
     * 应用分享类型
     */
    public static final int SHARE_TYPE_APP = 0;
    /**
     * 图片分享类型
     */
    public static final int SHARE_TYPE_IMAGE = 1;
    /**
     * 视频分享类型
     */
    public static final int SHARE_TYPE_VIDEO = 2;

    /** 分享面板是否展示中 */
    private static boolean isShowing = false;

    private static final String TAG = "ShareManager";
    /**
     * Biz type for image and video panels; it is also passed to silentShare and shareToken, and
     * sent as caller_source when selecting contacts.
     */
    private static final String AR_SHARE_BIZTYPE = "ARScan";
    /**
     * Used only to load the panel's channel list when shareType is SHARE_TYPE_APP.
     */
    private static final String AR_SHARE_COMMON_BIZTYPE = "ARScan_Common_Share";
    /**
     * Selection mode for selectContactCommon; handleSelected accepts either a contact or a group
     * back.
     */
    private static final String SELECT_BIZ_TYPE = "SingleOrGroupWithRecent";
    /**
     * Receives at most one outcome per registration: every path that reports success or failure
     * sets it to null afterwards, so setOnShareListener must be called again before the next share
     * if the result is wanted.
     */
    private OnShareListener listener;

    private WeixinHelper weixinHelper;
    private QQHelper qqHelper;

    /**
     * 构造方法
     */
    public ShareManager() {
        // The helper is bound to whichever activity is on top when the manager is constructed, not
        // when the share happens.
        weixinHelper = new WeixinHelper((Activity) AlipayApplication.getInstance().getMicroApplicationContext()
            .getTopActivity().get());
        // Built on the application context, so this helper is not tied to any activity.
        qqHelper = new QQHelper(AlipayApplication.getInstance().getApplicationContext());
    }

    /**
     * 分享
     * @param ctx 上下文参数
     * @param shareModel 分享相关参数
     * @param behaviourCallback 分享行为回调
     */
    public void doShare(final Context ctx, final ShareModel shareModel, BehaviourCallback behaviourCallback) {
        // isShowing is static, so this guard covers every ShareManager instance; a second call
        // while the panel is up returns without touching the dialog or the listener.
        if (isShowing) {
            Logger.d(TAG, "Share panel has already shown");
            return;
        }
        isShowing = true;
        // 加载支持的分享渠道及分享面板
        String bizType = shareModel.shareType == SHARE_TYPE_APP ? AR_SHARE_COMMON_BIZTYPE : AR_SHARE_BIZTYPE;
        // The channel list comes from the common share service for the chosen biz type. The click
        // handler indexes popList by the dialog position to get the channel type, so the dialog
        // must list items in popList order.
        CommonShareService shareService = (CommonShareService)AlipayApplication.getInstance().getMicroApplicationContext()
            .findServiceByInterface(CommonShareService.class.getName());
        final ArrayList<PopMenuItem> popList = shareService.getSharePopMenuItem(ctx, shareService.getShareTypeList(ctx, bizType));
        // The behaviour callback is only handed to the dialog; nothing in this class calls it.
        ArShareDialog shareDialog = new ArShareDialog(ctx, shareModel, popList, behaviourCallback);
        shareDialog.setOnItemClickListener(new ArShareDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int postion) {
                // Channel ids are the integers getShareTypeStr turns into report names, e.g. 8 to
                // "wx", 512 to "qq", 1024 to "alp", 4 to "weibo" and 4096 to "dd".
                final int type = popList.get(postion).getType();
                // Branches are tested in order. A video sent to channel 4 or 4096 goes out as a
                // link, so the file is uploaded first and the returned URL overwrites
                // shareModel.url before shareWithService runs. App shares to 8 or 512 skip the
                // next two branches because those require an image or video type.
                if ((SHARE_TYPE_VIDEO == shareModel.shareType) && ((4 == type) || (4096 == type))) {
                    // 微博及钉钉分享外露链接，需要先上传视频
                    ArVideoUploadDialog uploadDialog = new ArVideoUploadDialog(ctx, shareModel.videoPath, shareModel.arAppId);
                    uploadDialog.setOnVideoPreparedListener(new ArVideoUploadDialog.OnVideoPreparedListener() {
                        @Override
                        public void onVideoPrepared(String url) {
                            shareModel.url = url;
                            shareWithService(type, shareModel);
                        }
                    });
                    // The prepared callback is this branch's only route to shareWithService, so if
                    // it never fires nothing is shared and the listener is not called.
                    uploadDialog.startUploadVideo();
                    uploadDialog.show();
                } else if (((SHARE_TYPE_VIDEO == shareModel.shareType) || (SHARE_TYPE_IMAGE == shareModel.shareType))
                        && ((8 == type) || (32768 == type) || (32769 == type))) {
                    // 微信分享
                    shareToWechat(ctx, shareModel);

                } else if (((SHARE_TYPE_VIDEO == shareModel.shareType) || (SHARE_TYPE_IMAGE == shareModel.shareType))
                        && (512 == type)) {
                    // QQ分享
                    shareToQQ(ctx, shareModel);
                } else if (shareModel.shareType == SHARE_TYPE_APP && 1024 == type) {
                    // 分享给支付宝好友
                    shareAppToFriend(ctx, shareModel);
                } else if (shareModel.shareType == SHARE_TYPE_APP && (8 == type || 512 == type)) {
                    // 通过口令分享给微信或QQ好友
                    ShareTokenService.ShareTokenChannel shareTokenChannel = 8 == type ?
                            ShareTokenService.ShareTokenChannel.ShareTokenChannelWeChatOnly
                            : ShareTokenService.ShareTokenChannel.ShareTokenChannelQQOnly;
                    // Channel 8 selects the "wx" token channel and 512 the "qq" one. Success is
                    // reported as soon as shareToken has been called, without waiting for any
                    // result.
                    ShareTokenService service = MicroServiceUtil.getExtServiceByInterface(ShareTokenService.class);
                    service.shareToken(shareModel.preTitle, shareModel.preText, shareModel.shareToken,
                            shareModel.endText, shareTokenChannel, AR_SHARE_BIZTYPE, true, null);
                    if (listener != null) {
                        listener.onShare(getShareTypeStr(type));
                        listener = null;
                    }
                } else {
                    // Every other combination goes through the common ShareService, for example
                    // image shares to 4 or 4096 and app shares to channels not handled above.
                    shareWithService(type, shareModel);
                }
            }
        });
        shareDialog.setOuterOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Logger.d(TAG, "Share panel dismissed");
                // Resetting the flag here is what lets doShare open the panel again; clear() is
                // the only other reset.
                isShowing = false;
            }
        });
        shareDialog.show();
    }

    /**
     * 支付宝分享
     * @param context 上下文
     * @param shareModel 分享内容
     */
    private void shareAppToFriend(Context context, ShareModel shareModel) {
        // If the contact service is not found nothing happens and the listener is not told.
        SocialSdkContactService service = MicroServiceUtil.getExtServiceByInterface(SocialSdkContactService.class);
        if (service != null) {
            Bundle bundle = new Bundle();
            // 调用账号分享，应用传1
            bundle.putInt("r_data_source", 1);
            // 调用账号分享，应用传2
            bundle.putInt("c_data_source", 2);
            // 这个用来指示是否可以选择自己
            bundle.putBoolean("select_with_me", false);
            // 用来区分调用方
            bundle.putString("caller_source", AR_SHARE_BIZTYPE);
            // 调用通用选人接口查询工具
            service.selectContactCommon(SELECT_BIZ_TYPE, bundle, new SelectCallback() {
                @Override
                public boolean handleSelected(int operationType, List<ContactAccount> list, BaseFragmentActivity baseFragmentActivity,
                                                         Map<String, Object> params) {
                    // Operation type 2 is reported through onFail; every other type goes on to
                    // build a share target.
                    if (2 == operationType) {
                        if (listener != null) {
                            listener.onFail();
                            listener = null;
                        }
                    } else {
                        ShareTarget target = new ShareTarget();
                        // A non-empty contact list means a person was chosen; only its first entry
                        // is used, with target type 1. An empty list means a group, taken from the
                        // first entry of params "groupList", with target type 2.
                        if (!list.isEmpty()) {
                            //好友分享
                            ContactAccount contactAccount = list.get(0);
                            target.setTargetId(contactAccount.userId);
                            target.setTargetType(1);
                        } else {
                            //群分享
                            JSONArray groups = (JSONArray) params.get("groupList");
                            JSONObject group = groups.getJSONObject(0);
                            target.setTargetType(2);
                            target.setTargetId(group.getString("groupId"));
                        }
                        performShareRpc(context, target, shareModel);
                    }
                    return false;
                }
            });
        }
    }

    private void performShareRpc(final Context context, final ShareTarget shareTarget, final ShareModel shareModel) {
        RpcRunConfig config = new RpcRunConfig();
        config.loadingMode = LoadingMode.UNAWARE;
        RpcSubscriber<ARShareResResultPB> rs = new RpcSubscriber<ARShareResResultPB>() {
            @Override
            protected void onSuccess(ARShareResResultPB result) {
                super.onSuccess(result);
                // Each RPC outcome shows a toast. Success is reported as 1024 ("alp") because this
                // RPC path serves only the friend-share branch.
                AUToast.makeToast(context, R.string.share_success, Toast.LENGTH_SHORT).show();
                if (listener != null) {
                    listener.onShare(getShareTypeStr(1024));
                    listener = null;
                }
            }

            @Override
            protected void onFail(ARShareResResultPB result) {
                super.onFail(result);
                AUToast.makeToast(context, R.string.share_failed, Toast.LENGTH_SHORT).show();
                if (listener != null) {
                    listener.onFail();
                    listener = null;
                }
            }

            @Override
            protected void onException(Exception e, RpcTask rpcTask) {
                super.onException(e, rpcTask);
                AUToast.makeToast(context, R.string.share_failed, Toast.LENGTH_SHORT).show();
                if (listener != null) {
                    listener.onFail();
                    listener = null;
                }
            }
        };
        new RpcRunner(config, new RpcRunnable() {
            @Override
            public ARShareResResultPB execute(Object[] objects) {
                ARShareManager service = (ARShareManager) ServiceFactory.getRpcProxy(ARShareManager.class);
                ARShareResReqPB request = new ARShareResReqPB();
                // Request fields come straight from the model and target; parResId is a Long and
                // may be null.
                request.appId = shareModel.arAppId;
                request.commonID = shareTarget.getTargetId();
                // The target type is sent as a string: "1" for a person and "2" for a group.
                request.commonType = shareTarget.getTargetType() + "";
                request.title = shareModel.title;
                request.content = shareModel.content;
                request.resourceId = shareModel.parResId;

                ARShareResResultPB result = service.ARShare(request);
                Logger.d(TAG, "ARShare result is " + result);
                return result;
            }
        }, rs).start();
    }

    /**
     * 监听器设值
     * @param shareListener 分享回调结果监听器
     */
    public void setOnShareListener(OnShareListener shareListener) {
        // Replaces any earlier listener. Every reporting path reads the field when the outcome
        // arrives, so set it before the user taps a channel.
        this.listener = shareListener;
    }

    /**
     * 分享，封装支付宝相应的分享服务
     * @param channel 渠道
     * @param shareModel 分享内容
     */
    private void shareWithService(final int channel, final ShareModel shareModel) {
        ShareService shareService = (ShareService)AlipayApplication.getInstance().getMicroApplicationContext()
            .findServiceByInterface(ShareService.class.getName());
        if (shareService != null) {
            // A new action listener is built for each call so that it captures this call's channel
            // for the report.
            ShareService.ShareActionListener shareActionListener = new ShareService.ShareActionListener() {

                @Override
                public void onComplete(int i) {
                    // The share_complete event is posted whether or not a listener is set.
                    EventBusManager.getInstance().postByName("share_complete");
                    // 分享成功
                    if (listener != null) {
                        listener.onShare(getShareTypeStr(channel));
                        listener = null;
                    }
                }

                @Override
                public void onException(int i, ShareException e) {
                    //分享失败
                    Logger.e(TAG, "failed to share to channel: " + channel, e);
                    if (listener != null) {
                        listener.onFail();
                        listener = null;
                    }
                }
            };
            // Installed before silentShare so the service has this share's listener when it calls
            // back.
            shareService.setShareActionListener(shareActionListener);

            ShareContent content = getShareContent(channel, shareModel);
            shareService.silentShare(content, channel, AR_SHARE_BIZTYPE);
            // For channel 4096, success is reported right after silentShare returns. Clearing the
            // listener then keeps a later onComplete for the same share from reporting a second
            // time.
            if ((4096 == channel) && ((listener != null))) {
                listener.onShare(getShareTypeStr(channel));
                listener = null;
            }
        }
    }

    /**
     * 微信分享
     * @param ctx 上下文
     * @param shareModel 分享内容
     */
    private void shareToWechat(final Context ctx, final ShareModel shareModel) {
        // Neither this method nor shareToQQ calls the listener, so these channels report no
        // success or failure; a missing app only shows a toast.
        boolean isPic = (SHARE_TYPE_IMAGE == shareModel.shareType);
        String path = isPic ? shareModel.picPath : shareModel.videoPath;
        if (weixinHelper.isInstallWechat()) {
            String type = isPic ? "image/*" : "video/*";
            weixinHelper.shareFriends(Uri.fromFile(new File(path)), "", type);
        } else {
            AUToast.makeToast(ctx, R.string.wechat_not_installed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * QQ分享
     * @param ctx 上下文
     * @param shareModel 分享内容
     */
    private void shareToQQ(final Context ctx, final ShareModel shareModel) {
        boolean isPic = (SHARE_TYPE_IMAGE == shareModel.shareType);
        String path = isPic ? shareModel.picPath : shareModel.videoPath;
        if (qqHelper.isQQInstalled()) {
            String type = isPic ? "image/*" : "video/*";
            qqHelper.share(Uri.fromFile(new File(path)), type);
        } else {
            AUToast.makeToast(ctx, R.string.qq_not_installed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取支付宝分享类型
     * @param channel 分享渠道
     * @param shareModel 分享内容
     * @return 渠道所对应的分享内容
     */
    private static ShareContent getShareContent(int channel, ShareModel shareModel) {
        // Builds the payload for each share type and channel. Images carry the local path. Video
        // to 4 or 4096 carries the uploaded URL, and other video carries the file path and its
        // size. Every other type carries the title, content, short link and an optional thumbnail.
        ShareContent content = new ShareContent();
        if (SHARE_TYPE_IMAGE == shareModel.shareType) {
            if (4 == channel) {
                content.setContentType("image");
                content.setLocalImageUrl(shareModel.picPath);
                // An empty or null content or title falls back to a fixed default for this
                // channel.
                if (TextUtils.isEmpty(shareModel.content)) {
                    content.setContent("#支付宝AR#");
                } else {
                    content.setContent(shareModel.content);
                }
                if (TextUtils.isEmpty(shareModel.title)) {
                    content.setTitle("支付宝AR");
                } else {
                    content.setTitle(shareModel.title);
                }
            } else if (4096 == channel) {
                content.setContentType("image_local");
                content.setLocalImageUrl(shareModel.picPath);
                // inJustDecodeBounds reads only the image header, so outWidth and outHeight are
                // filled without decoding pixels; if the file cannot be decoded they are -1.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(shareModel.picPath, options);
                content.setExtraInfo(new HashMap<>());
                content.getExtraInfo().put("imageWidth", options.outWidth);
                content.getExtraInfo().put("imageHeight", options.outHeight);
            } else {
                content.setContentType("image");
                content.setLocalImageUrl(shareModel.picPath);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(shareModel.picPath, options);
                content.setExtraInfo(new HashMap<>());
                content.getExtraInfo().put("imageWidth", options.outWidth);
                content.getExtraInfo().put("imageHeight", options.outHeight);
            }
        } else if (SHARE_TYPE_VIDEO == shareModel.shareType) {
            if (4 == channel) {
                //微博，发送链接
                content.setContentType("url");
                content.setUrl(shareModel.url);
                // With no title, the current user's nickname is prefixed when one exists,
                // otherwise a plain default title is used. The default content appends this title,
                // so the title has to be set first.
                if (TextUtils.isEmpty(shareModel.title)) {
                    String defaultTitle;
                    UserInfo userInfo = AlipayUtils.getCurUserInfo();
                    if ((userInfo != null) && !TextUtils.isEmpty(userInfo.getNick())) {
                        defaultTitle = userInfo.getNick() + "的支付宝AR视频";
                    } else {
                        defaultTitle = "支付宝AR视频";
                    }
                    content.setTitle(defaultTitle);
                } else {
                    content.setTitle(shareModel.title);
                }
                if (TextUtils.isEmpty(shareModel.content)) {
                    content.setContent("#支付宝AR# 来看看我拍的支付宝AR视频 " + content.getTitle());
                } else {
                    content.setContent(shareModel.content);
                }
            } else if (4096 == channel) {
                //钉钉，发送链接
                content.setContentType("url");
                content.setUrl(shareModel.url);
                // The thumbnail is read from the local video file, so videoPath must still point
                // to it even though only the link is shared.
                content.setImage(UiUtils.getVideoThumbBytes(false, shareModel.videoPath));
                content.setContent("#支付宝AR# 来看看我拍的支付宝AR视频");
                UserInfo userInfo = AlipayUtils.getCurUserInfo();
                if ((userInfo != null) && !TextUtils.isEmpty(userInfo.getNick())) {
                    content.setTitle(userInfo.getNick() + "的支付宝AR视频");
                } else {
                    content.setTitle("支付宝AR视频");
                }
            } else {
                //传入视频文件
                content.setContentType("video");
                // The map and videoLocalPath are set before the metadata read, so the path is
                // present even if reading the size fails.
                content.setExtraInfo(new HashMap<>());
                content.getExtraInfo().put("videoLocalPath", shareModel.videoPath);
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(shareModel.videoPath);
                    String videoWidthStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    String videoHeightStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    // A missing width or height is stored as 0. A read or parse failure is caught
                    // and logged, and no size keys are added after the point of failure.
                    content.getExtraInfo().put("videoWidth", (null != videoWidthStr ? Integer.parseInt(videoWidthStr) : 0));
                    content.getExtraInfo().put("videoHeight", (null != videoHeightStr ? Integer.parseInt(videoHeightStr) : 0));
                } catch (Exception e) {
                    Logger.e("ShareManager", "failed to retrieve video width and height", e);
                } finally {
                    try {
                        // Release runs in finally, so the retriever is freed on both paths; a
                        // failure while releasing is only logged.
                        retriever.release();
                    } catch (Exception e) {
                        Logger.e("ShareManager", "failed to release video retriever", e);
                    }
                }
            }
        } else {
            // Any shareType other than image or video is treated as an app share and sent as a
            // link to shortLink.
            content.setContentType("url");
            content.setTitle(shareModel.title);
            content.setContent(shareModel.content);
            content.setUrl(shareModel.shortLink);
            if (shareModel.thumbnail != null) {
                // The thumbnail is JPEG-compressed into bytes only when one was set.
                content.setImage(FileUtil.getBitmapByte(shareModel.thumbnail, Bitmap.CompressFormat.JPEG));
            }
        }
        return content;
    }

    /**
     * 清理数据
     */
    public static void clear() {
        // Only resets the static panel flag; it neither closes an open panel nor clears any
        // instance's listener.
        isShowing = false;
    }

    /**
     * 分享回调接口
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
    public interface OnShareListener {
        /**
         * 分享成功回调
         * @param shareTypeStr 分享类型
         */
        void onShare(String shareTypeStr);

        /**
         * 分享失败回调
         */
        void onFail();
    }

    /**
     * Channels not listed report "unknown", and 8, 32768 and 32769 all report "wx".
     */
    private static String getShareTypeStr(int type) {
        String ret = "unknown";

        switch (type) {
            case 8:
            case 32768:
            case 32769:
                ret = "wx";
                break;
            case 1024:
                ret = "alp";
                break;
            case 2048:
                ret = "alpTimeline";
                break;
            case 4:
                ret = "weibo";
                break;
            case 512:
                ret = "qq";
                break;
            case 4096:
                ret = "dd";
                break;
            default:
                break;
        }

        return ret.toLowerCase();
    }
}
