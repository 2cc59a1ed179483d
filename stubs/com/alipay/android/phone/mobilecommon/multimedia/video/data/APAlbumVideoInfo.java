// Stand-in for the multimedia framework's video info.
package com.alipay.android.phone.mobilecommon.multimedia.video.data;

public class APAlbumVideoInfo {
    public String mPath;
    public boolean mSuccess;
}
