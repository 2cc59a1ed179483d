/*
 * Loads the test resource /ar3d/scene.par into memory with ParUtils. The test checks the bundle's
 * id, type, file list and one file's bytes, plus the config read from the bundle. sceneBytes
 * copies the whole resource into a byte array; cut to its first 120 bytes, that data makes
 * loadFromData return null instead of a bundle.
 */
package com.alipay.android.phone.pb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ParUtilsTest {

    /**
     * Reads the resource fully through copyStream; try-with-resources closes the input afterwards.
     */
    static byte[] sceneBytes() throws Exception {
        try (InputStream in = ParUtilsTest.class.getResourceAsStream("/ar3d/scene.par")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ParUtils.copyStream(in, out);
            return out.toByteArray();
        }
    }

    @Test
    public void readsABundleItsFilesAndItsConfig() throws Exception {
        ParBundle bundle = ParUtils.loadFromData(sceneBytes(), ParLoadingType.Memory);
        assertEquals("ar3d-demo", bundle.appId);
        assertEquals(ParBundleType.Ant3D, bundle.bundleType);
        // listFiles returns the bundle's two file paths in this order, including model/box.json
        // one folder down.
        assertEquals(Arrays.asList("box.scene", "model/box.json"), ParUtils.listFiles(bundle));
        assertEquals("{\"mesh\":\"box\",\"size\":1}", new String(ParUtils.getResourceBytes(bundle, "model/box.json"), "UTF-8"));
        // A file of a bundle loaded with Memory reports Memory as its loading type.
        assertEquals(ParLoadingType.Memory, ParUtils.getLoadingType(bundle, "box.scene"));

        // The config read from this bundle selects gyroscope tracking and the back camera.
        ParConfig config = ParConfig.fromParBundle(bundle);
        assertEquals(ParConfig.TRACK_MODE_GYROSCOPE, config.trackMode);
        assertEquals(ParConfig.CAMERA_BACK_ORIENTATION, config.cameraPosition);
    }

    @Test
    public void aCutBundleIsNoBundle() throws Exception {
        // The first 120 bytes are a truncated bundle; loadFromData returns null rather than
        // throwing.
        assertNull(ParUtils.loadFromData(Arrays.copyOf(sceneBytes(), 120), ParLoadingType.Memory));
    }
}
