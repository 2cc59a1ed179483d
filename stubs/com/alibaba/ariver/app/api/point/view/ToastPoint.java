// Stand-in for the mini-program container kernel (host, not rebuilt): the host's toasts.
package com.alibaba.ariver.app.api.point.view;

import android.content.Context;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface ToastPoint extends Extension {
    void showToast(Context context, String text, int duration, String type, int xOffset, int yOffset);
}
