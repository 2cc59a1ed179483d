// Stand-in for the multimedia GL helper (an EGL display and context, a renderer not rebuilt): holds nothing.
package com.alipay.multimedia.gles;

public class EglCore {
    public EglCore(Object sharedContext, int flags) {
    }

    public void release() {
    }
}
