// Stand-in for the share SDK's content: what is shared, as the share service is given it.
package com.alipay.mobile.common.share;

import java.util.HashMap;

public class ShareContent {
    private String title;
    private String content;
    private String contentType;
    private String url;
    private String localImageUrl;
    private byte[] image;
    private HashMap<Object, Object> extraInfo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalImageUrl() {
        return localImageUrl;
    }

    public void setLocalImageUrl(String localImageUrl) {
        this.localImageUrl = localImageUrl;
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public HashMap<Object, Object> getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(HashMap<Object, Object> extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public String toString() {
        return "ShareContent{" + contentType + ", title=" + title + ", content=" + content + ", url=" + url + ", image=" + localImageUrl + "}";
    }
}
