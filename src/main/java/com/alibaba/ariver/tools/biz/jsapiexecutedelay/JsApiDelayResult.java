package com.alibaba.ariver.tools.biz.jsapiexecutedelay;

/**
 * How long a JS API's answer is held back to simulate a weak network; 0 for none.
 */
public class JsApiDelayResult {
    private static final JsApiDelayResult EMPTY = new JsApiDelayResult(0);

    public final long delayInMills;

    private JsApiDelayResult(long delay) {
        delayInMills = delay;
    }

    public static JsApiDelayResult of(long delayInMills) {
        return delayInMills > 0 ? new JsApiDelayResult(delayInMills) : EMPTY;
    }

    public static JsApiDelayResult empty() {
        return EMPTY;
    }

    public boolean needDelay() {
        return delayInMills > 0;
    }
}
