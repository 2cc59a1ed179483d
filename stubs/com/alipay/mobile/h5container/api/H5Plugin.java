// Stand-in for the H5 container's plug-in: gets the bridge calls of the actions it adds to its filter.
package com.alipay.mobile.h5container.api;

public interface H5Plugin {
    void onPrepare(H5EventFilter filter);

    /** True stops the event: for h5PageShouldLoadUrl, the url is not loaded. */
    boolean interceptEvent(H5Event event, H5BridgeContext bridgeContext);

    /** True when the plug-in handled the event. */
    boolean handleEvent(H5Event event, H5BridgeContext bridgeContext);

    void onRelease();
}
