/*
 * Walks a speech-to-animation manager from its Ready status through an asynchronous start with a
 * model file, two run requests and a stop. The start result comes back through a callback, which
 * the test waits on with a latch. Each animation the manager generates reaches
 * ShadowSpeechToAnimationManager, whose list is counted.
 */
package com.alipay.android.phone.wallet.ant3d.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SpeechToAnimationManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void runsAnAnimationListForASpeech() throws Exception {
        File model = folder.newFile("sta.model");
        File speech = folder.newFile("answer.mp3");
        SpeechToAnimationManager manager = new SpeechToAnimationManager();
        assertEquals("Ready", manager.status());

        // A one-element array lets the lambda hand back the success flag. Counting down the latch
        // after the write makes the flag visible once await returns, which is allowed up to 5 s.
        CountDownLatch ready = new CountDownLatch(1);
        final boolean[] started = new boolean[1];
        assertTrue(manager.start("{\"isNative\":true,\"path\":\"" + model + "\"}", success -> {
            started[0] = success;
            ready.countDown();
        }));
        assertTrue(ready.await(5, TimeUnit.SECONDS));
        assertTrue(started[0] && manager.ready());

        // A run without isNative and a path is refused. The same request with a speech file path
        // succeeds and delivers exactly one animation.
        assertFalse(manager.run("{\"mode\":1,\"rule\":0,\"animList\":[2,5]}"));
        assertTrue(manager.run("{\"isNative\":true,\"path\":\"" + speech + "\",\"mode\":1,\"rule\":0,\"animList\":[2,5]}"));
        assertEquals(1, ShadowSpeechToAnimationManager.animations.size());
        manager.stop("{}");
    }
}
