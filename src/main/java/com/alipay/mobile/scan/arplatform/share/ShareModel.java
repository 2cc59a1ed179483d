/*
 * Holds the inputs of one share. It is filled through Builder and read by ShareManager, which
 * picks a route from shareType and reads only the fields that route needs. build returns the very
 * instance the Builder has been writing, so later Builder calls still change a model already
 * built. ShareManager itself overwrites url after a video upload.
 */
package com.alipay.mobile.scan.arplatform.share;

import android.graphics.Bitmap;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * description : 分享Model
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public class ShareModel {
    /**
     * 分享类型
     */
    public int shareType;

    /**
     * 视频/图片路径
     */
    public String videoPath;
    /**
     * Read for SHARE_TYPE_IMAGE shares, and also to measure the image size. videoPath is read for
     * video shares, including for the thumbnail of a link share.
     */
    public String picPath;
    /**
     * 分享链接，视频分享至微博/钉钉时设值为外露链接
     */
    public String url;
    /**
     * arAppId
     */
    public String arAppId;
    /**
     * 分享标题
     */
    public String title;
    /**
     * 分享内容
     */
    public String content;
    /**
     * 缩略图
     */
    public Bitmap thumbnail;
    /**
     * share token
     */
    public String shareToken;
    /**
     * PARs ID
     */
    public Long parResId;
    /**
     * 短链接
     */
    public String shortLink;

    /**
     * share token take effect, 分享前主文案
     */
    public String preText;

    /**
     * share token take effect, 分享后尾段文案
     */
    public String endText;

    /**
     * Sent to the share token service together with preText, shareToken and endText when an app
     * share goes to channel 8 or 512.
     */
    public String preTitle;

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
    public static class Builder {
        /**
         * Created once per Builder and handed out by build as is, with no copy.
         */
        private ShareModel shareModel;

        public Builder() {
            shareModel = new ShareModel();
        }

        public Builder shareType(int type) {
            shareModel.shareType = type;
            return this;
        }

        public Builder picPath(String pathString) {
            shareModel.picPath = pathString;
            return this;
        }

        public Builder videoPath(String pathString) {
            shareModel.videoPath = pathString;
            return this;
        }

        public Builder url(String urlString) {
            shareModel.url = urlString;
            return this;
        }

        public Builder arAppId(String arId) {
            shareModel.arAppId = arId;
            return this;
        }

        public Builder title(String titleString) {
            shareModel.title = titleString;
            return this;
        }

        public Builder content(String contentString) {
            shareModel.content = contentString;
            return this;
        }

        public Builder thumbnail(Bitmap bitmap) {
            shareModel.thumbnail = bitmap;
            return this;
        }

        public Builder parResId(Long id) {
            shareModel.parResId = id;
            return this;
        }

        public Builder shareToken(String token) {
            shareModel.shareToken = token;
            return this;
        }

        public Builder shortLink(String link) {
            shareModel.shortLink = link;
            return this;
        }

        public Builder preText(String preContent) {
            shareModel.preText = preContent;
            return this;
        }

        public Builder endText(String endContent) {
            shareModel.endText = endContent;
            return this;
        }

        public Builder preTitle(String preTitle) {
            shareModel.preTitle = preTitle;
            return this;
        }

        /**
         * No field is checked here. Unset fields stay null, and shareType stays 0, which equals
         * SHARE_TYPE_APP.
         */
        public ShareModel build() {
            return shareModel;
        }
    }
}
