/*
 * Drives the GameProcessor singleton through a scene's life on its render thread. AliceManager's
 * native side is answered by ShadowAliceManager: a started scene reports that it plays and sends
 * its first frame, and the pipelines info is an empty list. The listener and JavaBridgeRecorder
 * both append to calls. That list is a CopyOnWriteArrayList because callbacks can come from the
 * render thread while the test thread reads it. Each scene step is followed by onRenderThread,
 * which waits until the render handler has run everything posted before it. The tests call init,
 * set the callback, attach a surface and then start before they assert that a scene plays.
 */
package com.alipay.android.phone.alice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.Surface;

import com.alipay.android.phone.alice.internal.IGameListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameProcessorTest {
    private final List<String> calls = new CopyOnWriteArrayList<>();

    /**
     * Records init errors, node clicks and first frames; loadFile returns null, so no file is
     * supplied to the scene.
     */
    private final IGameListener listener = new IGameListener() {
        @Override
        public void onInitError(String params) {
            calls.add("initError " + params);
        }

        @Override
        public void onAnimationBegin(String params) {
        }

        @Override
        public void onAnimationEnd(String params) {
        }

        @Override
        public void onNodeClick(String params) {
            calls.add("click " + params);
        }

        @Override
        public void onFirstFrame() {
            calls.add("firstFrame");
        }

        @Override
        public Ant3DFileDescriptor loadFile(String sourceAssets, String filePath) {
            return null;
        }

        @Override
        public void onEvent(String method, String params) {
        }
    };

    /**
     * Posts a countdown to the render handler and waits up to 5 seconds; a Handler runs undelayed
     * posts in order, so anything posted earlier has finished once the latch opens.
     */
    private void onRenderThread(GameProcessor processor) throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        processor.getRenderHandler().post(latch::countDown);
        assertTrue(latch.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void runsASceneOnItsThreadAndStopsOnTheLatch() throws Exception {
        // getInstance gives the shared processor; init reports through its callback when ready,
        // and the test waits for that before making any scene call.
        GameProcessor processor = GameProcessor.getInstance();
        CountDownLatch initialized = new CountDownLatch(1);
        processor.init(initialized::countDown);
        assertTrue(initialized.await(5, TimeUnit.SECONDS));
        processor.syncSetAliceAnt3DCallBack(listener);
        // Started with no surface attached, the scene does not play, so getAliceIsPlaying stays
        // false.
        processor.aliceStart(new Bundle());
        onRenderThread(processor);
        assertFalse(processor.getAliceIsPlaying());

        // A SurfaceTexture with texture name 0 backs a Surface, so the shadowed nativeInitSurface
        // hands out a handle for it.
        processor.aliceAttachSurface(RuntimeEnvironment.getApplication(), new Surface(new SurfaceTexture(0)));
        // With a surface the start reaches nativeStart, which marks the manager playing and sends
        // ON_FIRST_FRAME; that is the single firstFrame entry checked below.
        processor.aliceStart(new Bundle());
        onRenderThread(processor);
        assertTrue(processor.getAliceIsPlaying());
        assertEquals("[firstFrame]", calls.toString());
        assertEquals("{\"pipelines\":[]}", processor.getAlicePipeLinesInfo());

        // Clicks go to the JavaBridge set here; the recorder adds "click box 3,4" after
        // firstFrame, hence index 1.
        processor.setJavaBridge(new JavaBridgeRecorder(calls));
        processor.onClick("box", 3, 4);
        assertEquals("click box 3,4", calls.get(1));

        // Detaching with true stops playing. The loop then polls up to 100 times 10 ms until
        // getRenderHandler is null, after which getInstance yields a different processor.
        processor.aliceDetachSurface(true);
        assertFalse(processor.getAliceIsPlaying());
        for (int i = 0; i < 100 && processor.getRenderHandler() != null; i++) {
            Thread.sleep(10);
        }
        assertNotSame(processor, GameProcessor.getInstance());
    }

    @Test
    public void aSceneStartedAgainAfterAPausedStopDraws() throws Exception {
        GameProcessor processor = GameProcessor.getInstance();
        CountDownLatch initialized = new CountDownLatch(1);
        processor.init(initialized::countDown);
        assertTrue(initialized.await(5, TimeUnit.SECONDS));
        processor.syncSetAliceAnt3DCallBack(listener);
        // Records every skipped draw, so a final list of just firstFrame also shows that the later
        // aliceDrawFrame was not skipped.
        processor.setGameRenderListener(new GameProcessor.RenderListener() {
            @Override
            public void onDrawSkipped() {
                calls.add("drawSkipped");
            }

            @Override
            public void onRenderStopped() {
            }

            @Override
            public void onBeautyToggled(boolean enable) {
            }

            @Override
            public void onBeautyLevelChanged(double level) {
            }
        });
        processor.aliceAttachSurface(RuntimeEnvironment.getApplication(), new Surface(new SurfaceTexture(0)));
        processor.aliceStart(new Bundle());
        onRenderThread(processor);
        assertTrue(processor.getAliceIsPlaying());

        // The page goes to the background (pause), the scene is stopped, and then started again.
        processor.alicePause();
        // The stop reports through its two-argument callback; waiting on the latch keeps the
        // restart from racing the stop.
        CountDownLatch stopped = new CountDownLatch(1);
        processor.aliceStop((observable, data) -> stopped.countDown(), false);
        assertTrue(stopped.await(5, TimeUnit.SECONDS));
        // Clearing here drops the first start's firstFrame, so the check below sees only what the
        // second start and the draw produce.
        calls.clear();
        processor.aliceStart(new Bundle());
        onRenderThread(processor);
        assertTrue(processor.getAliceIsPlaying());
        // After the draw, onRenderThread waits for the render thread; a skipped draw would add
        // drawSkipped and fail the check.
        processor.aliceDrawFrame();
        onRenderThread(processor);
        assertEquals("[firstFrame]", calls.toString());

        // Detaches and waits for the render handler to go away, as the first test does, before
        // getInstance is used again.
        processor.aliceDetachSurface(true);
        for (int i = 0; i < 100 && processor.getRenderHandler() != null; i++) {
            Thread.sleep(10);
        }
    }

    /**
     * JavaBridge that records only clicks, as "click instance x,y", into the shared calls list.
     */
    private static final class JavaBridgeRecorder implements JavaBridge {
        private final List<String> calls;

        JavaBridgeRecorder(List<String> calls) {
            this.calls = calls;
        }

        @Override
        public void onInit() {
        }

        @Override
        public void onBegin(String instance) {
        }

        @Override
        public void onEnd(String instance) {
        }

        @Override
        public void onTouch(int instance, int x, int y) {
        }

        @Override
        public void onClick(String instance, int x, int y) {
            calls.add("click " + instance + " " + x + "," + y);
        }

        @Override
        public void onSwipe(int instance, int x, int y) {
        }

        @Override
        public void onPinch(int instance, int x, float scale) {
        }

        @Override
        public void onEngineFrame(double instance) {
        }

        @Override
        public void onTrackChange(int newTrackMode) {
        }

        @Override
        public void onEvent(String event, String extra) {
        }
    }
}
