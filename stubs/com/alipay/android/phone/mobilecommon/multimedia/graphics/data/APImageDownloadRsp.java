// Stand-in for the multimedia framework's image load result.
package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;

public class APImageDownloadRsp {
    public APMultimediaTaskModel taskModel;
    /** 0 for success. */
    public int retCode;
    public String msg;
}
