// Stand-in for the sync service's connection listener.
package com.alipay.mobile.rome.longlinkservice;

public interface ConnectionListener {
    void onConnectionStateChanged(int state);
}
