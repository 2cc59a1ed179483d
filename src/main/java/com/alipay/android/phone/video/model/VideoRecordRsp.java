/*
 * Plain holder for a recording response: output path, error code, video width and height, and
 * start and stop times, all set directly by callers.
 */
package com.alipay.android.phone.video.model;

import com.alipay.mobile.framework.MpaasClassInfo;

@SuppressWarnings("unused")
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class VideoRecordRsp{
    public String mPath;
    public int mErrCode;
    public int mVideoW;
    public int mVideoH;
    public long mStartTime;
    public long mStopTime;
}
