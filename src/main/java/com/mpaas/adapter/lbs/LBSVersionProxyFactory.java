/*
 * Chooses NewLBSVersionProxy or OldILBSVersionProxy from MPLBSAdapter.isNewVersion, which returns
 * true.
 */
package com.mpaas.adapter.lbs;

public class LBSVersionProxyFactory {
    public static AbsLBSVersionProxy createILBSVersionProxy() {
        return MPLBSAdapter.isNewVersion() ? new NewLBSVersionProxy() : new OldILBSVersionProxy();
    }
}
