/*
 * Runs the audio component against real capture under Robolectric, recording its callbacks as
 * "start N", "error N" and "result N" strings in arrival order. The first test sets up a media
 * file server, records into a WAV path, stops, and checks the file header and the events. The
 * second leaves the record path unset and expects an error and a non-zero start result, with no
 * successful start. Each test releases the component in a finally block.
 */
package com.alipay.multimedia;

import static com.alipay.multimedia.XMediaCoreServiceTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.alipay.android.phone.mobilecommon.multimedia.api.LocalMultimediaFileService;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.service.XServiceConfig;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.widget.XMediaCoreAudioComponent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import esports.media.MediaFileServer;

/** The audio component records from the microphone into a speech service and a file, then stops. */
@RunWith(RobolectricTestRunner.class)
public class AudioComponentTest {
    /**
     * The temporary folder holds the server's files and the recording, and is deleted after each
     * test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The app's audio component, its callbacks written to events. */
    private static XMediaCoreAudioComponent componentRecording(List<String> events) {
        XMediaCoreAudioComponent audio = XMediaCoreAudioComponent.create(RuntimeEnvironment.getApplication());
        // Callbacks only append to the list; onInfo is ignored.
        audio.addCallback(new XMediaCoreAudioComponent.Callback() {
            @Override
            public void onStart(String serviceId, int result) {
                events.add("start " + result);
            }

            @Override
            public void onError(String serviceId, int errorCode, String msg) {
                events.add("error " + errorCode);
            }

            @Override
            public void onResult(String serviceId, int code, String result) {
                events.add("result " + code);
            }

            @Override
            public void onInfo(String serviceId, Bundle bundle) {
            }
        });
        return audio;
    }

    @Test
    public void capturesIntoAServiceAndAFileThenStops() throws Exception {
        MediaFileServer server = new MediaFileServer(folder.getRoot(), 0);
        System.setProperty(LocalMultimediaFileService.SERVER_PROPERTY, server.url());
        // A CopyOnWriteArrayList lets callbacks append from other threads while await and the
        // assertions read it.
        List<String> events = new CopyOnWriteArrayList<>();
        XMediaCoreAudioComponent audio = componentRecording(events);
        XServiceConfig config = new XServiceConfig();
        config.id = "test";
        config.type = "speechRecognize";
        XMediaCoreAudioComponent.EncodeParams encode = new XMediaCoreAudioComponent.EncodeParams();
        File record = new File(folder.getRoot(), "voice.wav");
        // Setting a record path makes the encoder write a file there.
        encode.recordPath = record.getPath();
        try {
            audio.start(config, new XMediaCoreAudioComponent.CaptureParams(), encode);
            await(() -> events.contains("start 0"));
            // Lets about 300 ms of audio be captured before stopping.
            Thread.sleep(300);
            audio.stop();
            // the capture ends: the encoder closes the file with its header
            await(() -> new String(Files.readAllBytes(record.toPath()), 0, 4, StandardCharsets.US_ASCII).equals("RIFF"));
            assertEquals("start 0", events.get(0));
            assertTrue(events.stream().anyMatch(e -> e.startsWith("result")));
            // More than 44 bytes means audio data follows the standard 44-byte WAV header.
            assertTrue(record.length() > 44);
        } finally {
            audio.release();
            server.stop();
        }
    }


    @Test
    public void aServiceWhoseEncoderFailsIsNotStarted() throws Exception {
        List<String> events = new CopyOnWriteArrayList<>();
        XMediaCoreAudioComponent audio = componentRecording(events);
        XServiceConfig config = new XServiceConfig();
        config.id = "test";
        config.type = "speechRecognize";
        try {
            // no record path: the encoder does not open, so the recording starts no service
            audio.start(config, new XMediaCoreAudioComponent.CaptureParams(), new XMediaCoreAudioComponent.EncodeParams());
            await(() -> events.contains("start 4"));
            // The encoder's error (-1) must come before the start result.
            assertEquals("error -1", events.get(0));
            // The pause gives a late successful start time to show up; none must.
            Thread.sleep(300);
            assertFalse(events.contains("start 0"));
            audio.stop();
        } finally {
            // Released even when an assertion fails, so the capture does not outlive the test.
            audio.release();
        }
    }
}
