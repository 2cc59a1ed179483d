// Stand-in for the container's web view API (host, not rebuilt): the page's browser events (progress, title, console, dialogs).
package com.mpaas.mriver.nebula.api.webview;

import android.webkit.ConsoleMessage;

public interface APWebChromeClient {
    void onProgressChanged(APWebView view, int newProgress);

    void onReceivedTitle(APWebView view, String title);

    boolean onConsoleMessage(ConsoleMessage consoleMessage);

    boolean onJsPrompt(APWebView view, String url, String message, String defaultValue, android.webkit.JsPromptResult result);
}
