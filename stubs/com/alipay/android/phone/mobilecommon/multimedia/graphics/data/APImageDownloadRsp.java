// Stand-in for the multimedia framework's image load answer.
package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

public class APImageDownloadRsp {
}
