// Stand-in for the beehive photo service's item: a file path and its media type (0 image, 1 video).
package com.alipay.mobile.beehive.service;

public class PhotoInfo {
    private final String photoPath;
    private int mediaType;

    public PhotoInfo(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }
}
