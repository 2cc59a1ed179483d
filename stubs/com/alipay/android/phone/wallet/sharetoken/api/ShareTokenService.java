// Stand-in for the share token service (no token server here): the token text is logged as shared.
package com.alipay.android.phone.wallet.sharetoken.api;

import android.util.Log;

public class ShareTokenService {
    public enum ShareTokenChannel {
        ShareTokenChannelWeChatOnly, ShareTokenChannelQQOnly
    }

    public void shareToken(String preTitle, String preText, String token, String endText, ShareTokenChannel channel,
                           String bizType, boolean showDialog, Object callback) {
        Log.i("ShareTokenService", "token " + token + " to " + channel + " (" + bizType + "): " + preTitle + " " + preText + " " + endText);
    }
}
