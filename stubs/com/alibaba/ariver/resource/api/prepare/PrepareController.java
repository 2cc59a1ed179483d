// Stand-in for the mini-program container kernel (host, not rebuilt): the controller that prepares an app (info, package) before it starts.
package com.alibaba.ariver.resource.api.prepare;

public interface PrepareController {
    void start();

    void moveToError(PrepareException prepareException);
}
