package com.zenvabex.asiangameshz.apshare;

import cn.sharesdk.alipay.utils.AlipayHandlerActivity;

/**
 * 支付宝客户端回调页面
 */
public class ShareEntryActivity extends AlipayHandlerActivity {
}
