// Stand-in for a sync message.
package com.alipay.mobile.rome.longlinkservice.syncmodel;

public class SyncMessage {
    public String userId;
    public String biz;
    public String msgData;
    public String id;
}
