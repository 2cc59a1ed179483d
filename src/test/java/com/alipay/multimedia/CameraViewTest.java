/*
 * Runs a camera view on Robolectric's shadow camera end to end. A model file served by a local
 * MediaFileServer lets the view start a recognition service. One synthetic preview frame must then
 * give both a recognition result and a frame-listener call. The order matters: the test waits for
 * "started 0" before starting the camera, and only then injects the frame. The finally block stops
 * the service and the server even when an assertion fails.
 */
package com.alipay.multimedia;

import static com.alipay.multimedia.XMediaCoreServiceTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;

import com.alipay.android.phone.mobilecommon.multimedia.api.LocalMultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.CameraParams;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.service.XServiceConfig;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.widget.XMediaCoreCameraView;
import com.alipay.xmedia.common.biz.utils.MD5Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import esports.media.MediaFileServer;

/** The camera view feeds the camera's preview frames to a recognition service and to its frame listener. */
@RunWith(RobolectricTestRunner.class)
public class CameraViewTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void feedsPreviewFramesToTheRecognitionService() throws Exception {
        // The file is named after the config's modelId, and its md5 goes into the config, so the
        // server, rooted at the same folder, can hand it out under that id.
        File model = new File(folder.getRoot(), "detectmodel");
        Files.write(model.toPath(), "detect weights".getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the server take any free port; its url() is then published under
        // SERVER_PROPERTY for the code under test.
        MediaFileServer server = new MediaFileServer(folder.getRoot(), 0);
        System.setProperty(LocalMultimediaFileService.SERVER_PROPERTY, server.url());
        // Registers one back-facing camera at index 0 so the view has a camera to open; its
        // orientation of 90 is the value the frame listener must report.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);

        XMediaCoreCameraView view = new XMediaCoreCameraView(RuntimeEnvironment.getApplication(), new CameraParams());
        List<Integer> frames = new CopyOnWriteArrayList<>();
        view.setOnFrameAvailableListener(new XMediaCoreCameraView.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(Object frameData) {
                // Element 3 of the frame array is cast to Integer and recorded; the test expects
                // it to equal the camera's orientation, 90.
                frames.add((Integer) ((Object[]) frameData)[3]);
            }
        });
        XServiceConfig config = new XServiceConfig();
        config.id = "camera";
        config.type = "commonDetect";
        config.modelId = "detectmodel";
        config.md5 = MD5Utils.getFileMD5String(model);
        List<String> events = new CopyOnWriteArrayList<>();
        view.startRecognitionService(config, new XMediaCoreCameraView.RecognitionCallback() {
            @Override
            public void onStarted(int code) {
                events.add("started " + code);
            }

            @Override
            public void onResult(int code, String result) {
                events.add("result " + code);
            }
        });
        try {
            await(() -> events.contains("started 0"));
            view.start();
            Camera camera = view.getCamera();
            assertNotNull(camera);
            Camera.Size size = camera.getParameters().getPreviewSize();
            // A zeroed buffer sized for a 4:2:0 frame (12 bits a pixel) at the preview size; for
            // example, a 640x480 preview takes 460800 bytes.
            shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
            await(() -> events.contains("result 0"));
            // Exactly one frame went in, so the listener must have fired exactly once.
            assertEquals(List.of(90), frames);
            view.stop();
        } finally {
            view.stopRecognitionService(config);
            server.stop();
        }
    }
}
