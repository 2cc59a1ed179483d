// Stand-in for the mini-program container kernel (host, not rebuilt): the outcome of a package install.
package com.alibaba.ariver.resource.api;

public interface PackageInstallCallback {
    void onResult(boolean success, String installPath);
}
