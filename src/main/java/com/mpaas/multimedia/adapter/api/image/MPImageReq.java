/*
 * Describes a single image source. Each source setter stores its value, records the matching load
 * type and recomputes path, so the setter called last decides what gets loaded. setPath replaces
 * only path and leaves the load type as it was, so a request built by
 * MPImageService.loadImage(String...) keeps a null load type.
 */
package com.mpaas.multimedia.adapter.api.image;

public class MPImageReq {

    public enum LoadType {
        URL,
        CLOUD_ID,
        RES_ID,
        ASSETS,
        BYTES
    }

    private String cloudId;
    private String url;
    private String assets;
    private int resId;
    private byte[] bytes;
    private LoadType loadType;
    private String path;

    public String getCloudId() {
        return cloudId;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
        generateImagePath(LoadType.CLOUD_ID);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
        generateImagePath(LoadType.URL);
    }

    public String getAssets() {
        return assets;
    }

    public void setAssets(String assets) {
        this.assets = assets;
        generateImagePath(LoadType.ASSETS);
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
        generateImagePath(LoadType.RES_ID);
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
        generateImagePath(LoadType.BYTES);
    }

    public LoadType getLoadType() {
        return loadType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void generateImagePath(LoadType loadType) {
        this.loadType = loadType;
        switch (loadType) {
            case URL:
                path = url;
                break;
            case CLOUD_ID:
                path = cloudId;
                break;
            case ASSETS:
                path = "file:///[asset]/" + assets;
                break;
            case RES_ID:
                path = "res://drawable/" + resId;
                break;
            case BYTES:

                break;
        }
    }

}
