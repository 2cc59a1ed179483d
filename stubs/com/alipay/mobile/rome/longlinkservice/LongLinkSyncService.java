// Stand-in for the long-link sync service (no sync server here).
package com.alipay.mobile.rome.longlinkservice;

public class LongLinkSyncService {
}
