// Plain stand-in for the intelligent speech service's client (its recognition server can't be had): the service is
// unavailable, so availability and starts answer code 1 and audio is dropped.
package com.alipay.multimedia.ismis;

import android.os.Bundle;

public class ISMISManager {
    public static final int CODE_UNAVAILABLE = 1;
    private static final ISMISManager INS = new ISMISManager();

    public static ISMISManager getInstance() {
        return INS;
    }

    public interface ISMISListener {
        void onInitResult(int code);

        void onStartResult(int code, String id);

        void onRecordingStart();

        void onRecordingStop();

        void onIntensityOfSound(int intensity);

        void onASRResult(String id, String result, int code, int isFinal);
    }

    public static class ISMISParams {
        public String uid;
        public String bizName;
        public String subBiz;
        public int bizType;
        public String extraInfo;
        public int audioFormat;
        public int sourceType;
    }

    public void isAvailable(String bizName, String subBiz, String uid, ISMISListener listener) {
        listener.onInitResult(CODE_UNAVAILABLE);
    }

    public void start(ISMISParams params, ISMISListener listener, Bundle extra) {
        listener.onStartResult(CODE_UNAVAILABLE, null);
    }

    public void offerAudioData(short[] data, int length) {
    }

    public void cancel(String id) {
    }

    public void stop() {
    }

    public void stop(long timeoutMs) {
    }
}
