package com.alipay.mobile.scan.arplatform.autotest;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.scan.arplatform.Logger;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Read camera frame data from a file</p>
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public class CameraFrameReader {
    public static final String TAG = "CameraFrameReader";

    public static final int SAMPLE_SIZE = 1000;

    /**
     * Size in bytes of the meta data header (width, height, frame count, duration)
     */
    private static final int META_DATA_SIZE = 4 + 4 + 4 + 8;

    /**
     * Width of the preview frame
     */
    private int previewWidth;

    /**
     * Height of the preview frame
     */
    private int previewHeight;

    /**
     * Total number of frames
     */
    private int frameCount;

    /**
     * Duration of the data
     */
    private long duration;

    /**
     * Pre-read camera frames
     */
    private List<byte[]> frames;

    /**
     * Path of reading file
     */
    private String path;

    /**
     * Read data from pre-generated file
     *
     * @param path path of file
     */
    public void read(String path) {
        this.path = path;

        DataInputStream inputStream = null;
        try {
            long startTime = System.currentTimeMillis();
            inputStream = new DataInputStream(new FileInputStream(path));
            readMetaData(inputStream);
            readFrames(inputStream);
            long costTime = System.currentTimeMillis() - startTime;
            Logger.d(TAG, "Read " + frameCount + " frames cost " + costTime + "ms");
        } catch (IOException e) {
            Logger.e(TAG, "Failed to read file", e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Logger.e(TAG, "Failed to close stream", e);
                }
            }
        }
    }

    /**
     * The header is three ints and a long, big-endian as DataInputStream reads them: 20 bytes.
     */
    private void readMetaData(DataInputStream inputStream) throws IOException {
        previewWidth = inputStream.readInt();
        previewHeight = inputStream.readInt();
        frameCount = inputStream.readInt();
        duration = inputStream.readLong();

        if (previewWidth <= 0 || previewHeight <= 0 || frameCount < 0) {
            throw new IOException("Invalid frame meta data");
        }
        // A frame is 1.5 bytes per pixel, so 640x480 gives 460800 bytes. Java arrays are
        // int-indexed, so a single frame must fit in an int.
        long frameSize = (long) previewWidth * previewHeight * 3 / 2;
        long available = new File(path).length() - META_DATA_SIZE;
        if (frameSize > Integer.MAX_VALUE
                || (frameCount > 0 && frameSize * frameCount > available)) {
            throw new IOException("Frame data does not match file size");
        }
    }

    private void readFrames(DataInputStream inputStream) throws IOException {
        frames = new ArrayList<>();
        for (int i = 0; i < frameCount; ++i) {
            Logger.d(TAG, "Read # " + i + " frame");
            byte[] data = new byte[(int) ((long) previewWidth * previewHeight * 3 / 2)];
            inputStream.read(data, 0, data.length);
            frames.add(data);
        }
    }

    /**
     * @return width of the preview frame
     */
    public int getPreviewWidth() {
        return previewWidth;
    }

    /**
     * @return height of the frame
     */
    public int getPreviewHeight() {
        return previewHeight;
    }

    /**
     * @return number of frames
     */
    public int getFrameCount() {
        return frameCount;
    }

    /**
     * @return duration of the frames
     */
    public long getDuration() {
        return duration;
    }

    /**
     * Get camera frame at given timeMs
     *
     * @param timeMs time
     * @return data of the frame
     */
    public byte[] getFrameAtTime(long timeMs) {
        byte[] data =  null;
        if (frames == null || frames.isEmpty()) {
            Logger.d(  TAG, "getFrameAtTime: not yet prepared!");
        } else {
            // Each frame is shown for one second and playback loops. For example, 7500 ms with 5
            // frames gives 7 % 5 = index 2.
            int index = (int) ((timeMs / 1000) % frames.size());
            data = frames.get(index);
        }
        return data;
    }

    /**
     * Destroy and release data
     */
    public void destroy() {
        frames = null;
    }

    /**
     * Dump meta data of the camera frames
     */
    public void dump() {
        String fileName = new File(path).getName();
        StringBuilder builder = new StringBuilder();
        builder.append("Start dumping file info!");
        builder.append("\nFile name: ").append(fileName);
        builder.append("\nPreview width: ").append(previewWidth);
        builder.append("\nPreview height: ").append(previewHeight);
        builder.append("\nFrame count: ").append(frameCount);
        builder.append("\nDuration: ").append(duration);
        Logger.d(TAG, builder.toString());
    }
}
