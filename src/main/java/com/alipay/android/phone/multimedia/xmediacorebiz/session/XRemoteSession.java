/*
 * Base class for sessions that hand their work to three subclass hooks: prepare, process and
 * teardown. It adds timing, lifecycle state and reporting around them. init merges the caller's
 * options with the config extras, reads the standard flag, then calls prepare once and keeps its
 * outcome in a flag. runAsync forwards to process only while that flag is set. release calls
 * teardown, clears the flag and sends one tracking event whose cost is the sum of the durations
 * stored in the shared TimeEvent. The expected order is init, any number of runAsync calls, then
 * release.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.session;

import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XErrorCode;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.ant.phone.xmedia.api.utils.TimeEvent;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public abstract class XRemoteSession extends XSession {

    /**
     * Defaults to 1 and is replaced by the Integer stored under "standard" in the config extras
     * during init. runAsync stamps this value on every non-null result.
     */
    protected int standardMode = 1;
    /**
     * Set from prepare's return value in measureInit and cleared in releaseTimed. runTimed checks
     * it to choose between calling process and reporting an error.
     */
    protected boolean initialized = false;
    protected Map<String, Object> options;
    /**
     * Subclasses may add entries here. They go out with the release report and are then cleared,
     * so each init-release cycle reports only its own extras.
     */
    protected Map<String, String> trackExtras = new HashMap<>();
    protected TimeEvent timeEvent = new TimeEvent();
    /**
     * Uses the runtime subclass name, so log lines name the concrete session rather than this
     * base.
     */
    protected String logTag = this.getClass().getSimpleName();

    public XRemoteSession(XSessionConfig sessionConfig) {
        super(sessionConfig);
    }

    @Override
    public void init(Map<String, Object> options) {
        // A fresh map is built, so the caller's map is not modified. Config extras are copied
        // after the caller's options, so on a duplicate key the extras value wins.
        this.options = new HashMap<>();
        if (options != null) this.options.putAll(options);
        if (mXSessionConfig.extras != null) {
            if (mXSessionConfig.extras.containsKey("standard"))
                standardMode = (Integer) mXSessionConfig.extras.get("standard");
            this.options.putAll(mXSessionConfig.extras);
        }
        // prepare runs only after the options are merged, so subclasses can read this.options from
        // inside prepare.
        measureInit();
    }

    @Override
    public synchronized XResult run(Object data, Map<String, Object> options) {
        return null;
    }

    /**
     * Stamps each non-null result with the config mode and standardMode before forwarding it. A
     * null cb is ignored. If prepare failed, or after release, cb gets onError.
     */
    @Override
    public synchronized void runAsync(final Object data, final Map<String, Object> options, final XSession.ResultCallback cb) {
        // runTimed always receives this non-null wrapper, so its direct onError call on the
        // not-initialized path cannot hit a null callback.
        runTimed(data, options, new XSession.ResultCallback() {
            public void onResult(XResult result, Map<String, Object> extraData) {
                if(result!=null) {
                    result.setMode(mXSessionConfig.mode);
                    result.setStandard(standardMode);
                }
                if(cb!=null) cb.onResult(result,extraData);
            }

            public void onError(int error, String message) {
                if(cb!=null) cb.onError(error,message);
            }
        });

    }

    // Remote sessions keep their callback registered.
    @Override
    public void removeCallback() {
    }


    @Override
    public void release() {
        releaseTimed();
        reportTracking();
    }

    private void measureInit() {
        long startTime = System.currentTimeMillis();
        // A false return makes every later runAsync end in onError, until another init succeeds.
        initialized = prepare();
        long cost = System.currentTimeMillis() - startTime;
        timeEvent.setCost("initTime", cost);
        XLog.i(mXSessionConfig, logTag, "init cost:" + cost);
    }

    private void runTimed(final Object data, final Map<String, Object> options, final XSession.ResultCallback cb) {
        if (initialized) {
            // The measured time ends when process returns. If process answers later through cb,
            // that waiting is not counted in procTime.
            long startTime = System.currentTimeMillis();
            process(data, options, cb);
            long cost = System.currentTimeMillis() - startTime;
            timeEvent.setCost("procTime", cost);
            XLog.i(mXSessionConfig, logTag, "run cost:" + cost);
        } else {
            XLog.e(mXSessionConfig, logTag, "run failed:" + mErrorCode);
            // A zero mErrorCode means no code was recorded, so ERROR_INTERNAL is sent instead. The
            // message passed is always null.
            cb.onError(mErrorCode != 0 ? mErrorCode : XErrorCode.ERROR_INTERNAL, null);
        }
    }

    private void releaseTimed() {
        long startTime = System.currentTimeMillis();
        teardown();
        long cost = System.currentTimeMillis() - startTime;
        timeEvent.setCost("uninitTime", cost);
        // Cleared after teardown, so a runAsync after release reports a failure instead of calling
        // process.
        initialized = false;
        XLog.i(mXSessionConfig, logTag, "release cost:" + cost);
    }

    private void reportTracking() {
        // Adds whatever TimeEvent holds for the three keys. For example, stored costs of 120, 30
        // and 10 ms give a reported time of 160.
        long time = timeEvent.getCost("initTime") + timeEvent.getCost("procTime") + timeEvent.getCost("uninitTime");

        // Written after any subclass entries, so a subclass value under "channel" is overwritten
        // here.
        trackExtras.put("channel", "1");

        // mErrorCode is passed as the state, so a session that never recorded an error reports
        // state 0.
        tracking(mXSessionConfig, mErrorCode, time, trackExtras);

        // A new timer and empty extras let a later init on the same object start a clean cycle.
        timeEvent = new TimeEvent();
        trackExtras.clear();
    }

    /**
     * Called once per init from measureInit. Its return value decides whether runAsync may reach
     * process.
     */
    protected abstract boolean prepare();

    /**
     * Called only while initialized, inside the synchronized runAsync. It must deliver its outcome
     * through cb, which adds mode and standard to the result.
     */
    protected abstract void process(final Object data, final Map<String, Object> options, final ResultCallback cb);

    /**
     * Called by release before initialized is cleared and before the tracking report is sent.
     */
    protected abstract void teardown();

}
