// Stand-in for the mini-program container's remote debug module (host, not rebuilt): no remote debugger or debug
// panel is attached here (the RVTools stand-in does the IDE's part).
package com.alibaba.ariver.remotedebug.utils;

import com.alibaba.ariver.app.api.Page;

public class RemoteDebugUtils {
    public static boolean isRemoteDebugConnected(Page page) {
        return false;
    }

    public static boolean isDebugPanelExists(Page page) {
        return false;
    }

    public static void sendMessageToRemoteDebugOrVConsole(Page page, String type, String message) {
    }

    public static void exitRemoteDebug(Page page) {
    }
}
