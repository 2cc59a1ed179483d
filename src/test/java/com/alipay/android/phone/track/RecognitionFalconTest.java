/*
 * Drives image recognition from a JSON option that lists image paths. Listener events are
 * collected as "name extra" strings and polled, since they arrive off the test thread. The option
 * holds a black image, a white image and a missing file. Init is expected to report a failure
 * naming index 2 before it reports success. An all-0xff frame is then expected to be recognised as
 * index 1, the white image.
 */
package com.alipay.android.phone.track;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecognitionFalconTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A CopyOnWriteArrayList lets the recognition thread add events while the test thread reads
     * the size and contents.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final DetectListener listener = new DetectListener() {
        @Override
        public String getAliceFullPath(String path) {
            return path;
        }

        @Override
        public void onDetectEvent(String eventName, String eventExtra) {
            events.add(eventName + " " + eventExtra);
        }
    };

    /**
     * Writes a 64x64 PNG filled with one colour into the temporary folder and returns its absolute
     * path, for use as a recognition image.
     */
    private String image(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Polls every 10 ms for at most 200 rounds (about two seconds) until count events have
     * arrived. On timeout it returns quietly, leaving the following assertions to report the
     * shortfall.
     */
    private void waitForEvents(int count) throws InterruptedException {
        for (int i = 0; i < 200 && events.size() < count; i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void recognizesTheImageOfTheOptionInAFrame() throws Exception {
        // Index 0 is the black image, index 1 the white image and index 2 a path that does not
        // exist. The expected failure message [2] lists that missing index.
        String option = "{\"images\":[\"" + image("dark.png", Color.BLACK) + "\",\"" + image("light.png", Color.WHITE)
                + "\",\"" + folder.getRoot() + "/missing.png\"]}";
        RecognitionFalcon recognition = new RecognitionFalcon();
        recognition.startDetectFromOption(option, listener, true);
        waitForEvents(2);
        assertEquals(Arrays.asList("imageRecognitionInitFailed {\"errorCode\":2,\"errorMsg\":[2]}",
                "imageRecognitionInitSuccess "), events);

        // 320*240*3/2 = 115200 bytes: a full-size luma plane plus half as much chroma. Filling it
        // with 0xff makes a bright frame, which is expected to match index 1.
        byte[] frame = new byte[320 * 240 * 3 / 2];
        Arrays.fill(frame, (byte) 0xff);
        recognition.processFrame(frame, 320, 240);
        waitForEvents(3);
        assertEquals("imageRecognitionSuccess 1", events.get(2));
        recognition.release();
    }
}
