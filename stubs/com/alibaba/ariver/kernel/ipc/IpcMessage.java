// Stand-in for the mini-program container kernel (host, not rebuilt): a message between the container's processes.
package com.alibaba.ariver.kernel.ipc;

import android.os.Bundle;

public class IpcMessage {
    public final Bundle data;

    public IpcMessage(Bundle data) {
        this.data = data;
    }
}
