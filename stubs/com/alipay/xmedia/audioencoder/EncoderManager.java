// Plain stand-in for the xmedia audio encoder (its AAC/MP3 codecs are native and not rebuilt): it keeps the captured
// 16-bit PCM in a WAV file at the record path, whatever format is asked for.
package com.alipay.xmedia.audioencoder;

import com.alipay.xmedia.audioencoder.api.APMAudioEncoderConfig;
import com.alipay.xmedia.audioencoder.api.APMEncoderListener;
import com.alipay.xmedia.audioencoder.api.EncodeResult;
import com.alipay.xmedia.capture.api.APMAudioConfig;
import com.alipay.xmedia.capture.api.AudioCaptureOutput;
import com.alipay.xmedia.common.basicmodule.pcmodel.impl.MediaDataConsumer;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class EncoderManager extends MediaDataConsumer<AudioCaptureOutput, EncodeResult> {
    private APMEncoderListener listener;
    private RandomAccessFile out;
    private String path;
    private int sampleRate;
    private int channels;
    private long dataBytes;

    public synchronized int openEncoder(APMAudioConfig audioConfig, APMAudioEncoderConfig encoderConfig) {
        if (out != null) {
            return -2;
        }
        path = encoderConfig.recordPath;
        if (path == null || path.isEmpty()) {
            return -1;
        }
        try {
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            out = new RandomAccessFile(file, "rw");
            out.setLength(0);
            out.write(new byte[44]);
        } catch (IOException e) {
            out = null;
            return -1;
        }
        sampleRate = audioConfig.getSampleRateInHz();
        channels = audioConfig.numberOfChannels();
        dataBytes = 0;
        return 0;
    }

    public void setEncoderListener(APMEncoderListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void executeConsume(AudioCaptureOutput input) {
        if (out == null) {
            return;
        }
        byte[] bytes = new byte[input.outputData.length * 2];
        for (int i = 0; i < input.outputData.length; i++) {
            bytes[i * 2] = (byte) input.outputData[i];
            bytes[i * 2 + 1] = (byte) (input.outputData[i] >> 8);
        }
        try {
            out.write(bytes);
            dataBytes += bytes.length;
        } catch (IOException e) {
            if (listener != null) {
                listener.onEncodeError(-101, e.toString());
            }
        }
    }

    /** Ends the file: the result, then the release. */
    public void closeEncoder() {
        EncodeResult result;
        synchronized (this) {
            if (out == null) {
                return;
            }
            result = new EncodeResult();
            result.path = path;
            result.duration = dataBytes * 1000 / Math.max(1, (long) sampleRate * channels * 2);
            try {
                writeHeader();
                out.close();
            } catch (IOException e) {
                result = null;
            }
            out = null;
        }
        if (listener != null) {
            if (result != null) {
                listener.onEncodeFinished(result);
            }
            listener.onEncoderRelease();
        }
    }

    /** Drops the file. */
    public void cancel() {
        synchronized (this) {
            if (out == null) {
                return;
            }
            try {
                out.close();
            } catch (IOException ignored) {
            }
            out = null;
            new File(path).delete();
        }
        if (listener != null) {
            listener.onEncoderCancel();
        }
    }

    private void writeHeader() throws IOException {
        int byteRate = sampleRate * channels * 2;
        out.seek(0);
        out.writeBytes("RIFF");
        out.writeInt(Integer.reverseBytes((int) (36 + dataBytes)));
        out.writeBytes("WAVEfmt ");
        out.writeInt(Integer.reverseBytes(16));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeShort(Short.reverseBytes((short) channels));
        out.writeInt(Integer.reverseBytes(sampleRate));
        out.writeInt(Integer.reverseBytes(byteRate));
        out.writeShort(Short.reverseBytes((short) (channels * 2)));
        out.writeShort(Short.reverseBytes((short) 16));
        out.writeBytes("data");
        out.writeInt(Integer.reverseBytes((int) dataBytes));
    }
}
