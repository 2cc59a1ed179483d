/*
 * Carries what to share: a title, content, url and imageUrl, with type choosing between a link
 * share and an image-only share. Unlike the read-only beans, every field has a setter, so callers
 * can build one in code before passing it on.
 */
package com.zenvabex.asiangameshz.api.model;

import java.io.Serializable;

/**
 * 分享内容：type 为 "1" 时分享图文链接，否则只分享图片
 */
public class ShareBean implements Serializable {

    private String type;
    private String title;
    private String content;
    private String url;
    private String imageUrl;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
