package com.alipay.mobile.scan.arplatform.app.util;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Define all scan result types supported by client
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public interface ScanResType {
    /**
     * Hint dialog
     */
    String HINT_DIALOG = "HD";

    /**
     * Jump url
     */
    String JUMP_URL = "JU";

    /**
     * Bless card
     */
    String BLESS_CARD = "BC";

    /**
     * Lucky card
     */
    String LUCKY_CARD = "LC";
}
