// Stand-in for the xmedia audio capture service (a device): records from the microphone with android's AudioRecord
// on a thread of its own, frame by frame, to its listener and consumers. States: started (2), recording (20), then
// stopped (30) or canceled (9), then released (8); a microphone that cannot start gives onError(-1, 1, ...).
package com.alipay.xmedia.capture.biz.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;

import com.alipay.xmedia.capture.api.APMAudioCaptureListener;
import com.alipay.xmedia.capture.api.APMAudioCaptureService;
import com.alipay.xmedia.capture.api.APMAudioConfig;
import com.alipay.xmedia.capture.api.APMAudioConst;
import com.alipay.xmedia.capture.api.AudioCaptureOutput;
import com.alipay.xmedia.common.basicmodule.pcmodel.impl.MediaDataConsumer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public enum AudioCaptureService implements APMAudioCaptureService {
    INS;

    private final List<MediaDataConsumer<AudioCaptureOutput, ?>> consumers = new CopyOnWriteArrayList<>();
    private volatile APMAudioCaptureListener listener;
    private volatile Thread thread;
    private volatile int ending;

    @Override
    public void start(APMAudioConfig config, APMAudioCaptureListener listener) {
        setAudioCaptureListener(listener);
        start(config);
    }

    @Override
    public synchronized void start(final APMAudioConfig config) {
        if (thread != null) {
            error(-2, 1, "capture already running");
            return;
        }
        int channels = config.numberOfChannels() == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        int encoding = config.getEncodeBit() == 1 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
        int min = AudioRecord.getMinBufferSize(config.getSampleRateInHz(), channels, encoding);
        final AudioRecord record;
        try {
            record = new AudioRecord(config.getAudioSource(), config.getSampleRateInHz(), channels, encoding,
                    Math.max(min, config.getFrameSize() * 4));
            record.startRecording();
        } catch (RuntimeException e) {
            error(-1, 1, "microphone: " + e);
            return;
        }
        ending = 0;
        status(APMAudioConst.STATUS_STARTED);
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                record(record, config);
            }
        }, "xmedia-audio-capture");
        thread.start();
    }

    private void record(AudioRecord record, APMAudioConfig config) {
        short[] frame = new short[config.getFrameSize()];
        long startMs = System.currentTimeMillis();
        long lastAmplitudeMs = startMs;
        boolean first = true;
        long samples = 0;
        long samplesPerSecond = (long) config.getSampleRateInHz() * config.numberOfChannels();
        try {
            while (ending == 0) {
                // no faster than the microphone gives samples
                long ahead = samples * 1000 / samplesPerSecond - (System.currentTimeMillis() - startMs);
                if (ahead > 0) {
                    try {
                        Thread.sleep(ahead);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                int n = record.read(frame, 0, frame.length);
                if (n < 0) {
                    error(n, 2, "read " + n);
                    break;
                }
                if (n == 0) {
                    continue;
                }
                if (first) {
                    first = false;
                    status(APMAudioConst.STATUS_RECORDING);
                }
                samples += n;
                short[] data = n == frame.length ? frame.clone() : java.util.Arrays.copyOf(frame, n);
                int ts = (int) (System.currentTimeMillis() - startMs);
                deliver(data, ts, config);
                long now = System.currentTimeMillis();
                if (config.needAmplitudeMonitor() && now - lastAmplitudeMs >= config.getAmplitudeChangeFreqMs()) {
                    lastAmplitudeMs = now;
                    APMAudioCaptureListener l = listener;
                    if (l != null) {
                        l.onAudioAmplitudeChange(decibels(data));
                    }
                }
                if (config.getMaxDuration() > 0 && ts >= config.getMaxDuration()) {
                    ending = APMAudioConst.STATUS_STOPPED;
                }
            }
        } finally {
            record.stop();
            record.release();
            int end = ending == 0 ? APMAudioConst.STATUS_STOPPED : ending;
            synchronized (this) {
                thread = null;
                consumers.clear();
            }
            status(end);
            status(APMAudioConst.STATUS_RELEASED);
        }
    }

    private void deliver(short[] data, int ts, APMAudioConfig config) {
        APMAudioCaptureListener l = listener;
        if (l != null) {
            if (config.getDataType() == APMAudioConfig.CaptureDataType.BYTE) {
                byte[] bytes = new byte[data.length * 2];
                for (int i = 0; i < data.length; i++) {
                    bytes[i * 2] = (byte) data[i];
                    bytes[i * 2 + 1] = (byte) (data[i] >> 8);
                }
                l.onAudioFrameAvailable(bytes, bytes.length);
            } else {
                l.onAudioFrameAvailable(data, ts);
            }
        }
        AudioCaptureOutput output = new AudioCaptureOutput(data, ts);
        for (MediaDataConsumer<AudioCaptureOutput, ?> consumer : consumers) {
            consumer.consume(output);
        }
    }

    private static double decibels(short[] data) {
        double sum = 0;
        for (short s : data) {
            sum += (double) s * s;
        }
        double rms = Math.sqrt(sum / Math.max(1, data.length));
        return rms <= 0 ? 0 : 20 * Math.log10(rms);
    }

    private void status(int status) {
        APMAudioCaptureListener l = listener;
        if (l != null) {
            l.onAudioCaptureStatus(status);
        }
    }

    private void error(int code, int source, String msg) {
        APMAudioCaptureListener l = listener;
        if (l != null) {
            l.onError(code, source, msg);
        }
    }

    @Override
    public void setAudioCaptureListener(APMAudioCaptureListener listener) {
        this.listener = listener;
    }

    @Override
    public void needGrabAudioFocus(boolean need) {
    }

    @Override
    public void addConsumer(MediaDataConsumer<AudioCaptureOutput, ?> consumer) {
        if (!consumers.contains(consumer)) {
            consumers.add(consumer);
        }
    }

    @Override
    public void stop() {
        ending = APMAudioConst.STATUS_STOPPED;
    }

    @Override
    public void cancel() {
        ending = APMAudioConst.STATUS_CANCELED;
    }

    /** Waits for the recording to end. */
    @Override
    public void release() {
        Thread t = thread;
        if (t != null) {
            if (ending == 0) {
                ending = APMAudioConst.STATUS_STOPPED;
            }
            try {
                t.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
