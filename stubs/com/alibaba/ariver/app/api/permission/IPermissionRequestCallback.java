// Stand-in for the mini-program container kernel (host, not rebuilt): the answer to a permission request.
package com.alibaba.ariver.app.api.permission;

public interface IPermissionRequestCallback {
    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);
}
