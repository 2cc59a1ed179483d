/*
 * Checks that track support follows the GL renderer string, and that SLAM support also needs the
 * accelerometer and gyroscope features the package manager reports. It also checks that the 3D
 * render ability is read from GPU details kept in shared preferences. Both tests run under
 * Robolectric, so the system features and preferences are the simulated ones of the test
 * application.
 */
package com.alipay.android.phone.slam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;

import com.alipay.android.phone.config.GpuInfo;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.android.phone.wallet.ant3d.widget.Ant3DConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    @Test
    public void slamAndTrackFollowTheRendererAndTheSensors() {
        // getInstance hands back one shared manager, and each setGLRenderer call replaces the
        // renderer that the following support checks read.
        ConfigManager manager = ConfigManager.getInstance();
        manager.setGLRenderer("Adreno (TM) 5xx");
        // The Adreno string makes supportTrack false, while the Mali string set next makes it
        // true.
        assertFalse(manager.supportTrack());

        manager.setGLRenderer("Mali-T880 MP12");
        assertTrue(manager.supportTrack());
        // With the renderer accepted but no sensor features declared, SLAM is still unsupported;
        // declaring both features below turns the answer to SLAM_SUPPORT.
        assertEquals(SlamState.SLAM_NOT_SUPPORT, manager.supportSlam());

        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER, true);
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE, true);
        assertEquals(SlamState.SLAM_SUPPORT, manager.supportSlam());
    }

    @Test
    public void renderAbilityComesFromTheCachedGpu() {
        // With the static GPU fields cleared and nothing stored in preferences yet, the ability
        // comes out as LEVEL_2.
        GpuInfo.renderer = null;
        GpuInfo.vendor = null;
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(Ant3DConfig.RenderAbility.LEVEL_2, Ant3DConfig.getRenderAbility());

        // After a Mali-G76 renderer and an ARM vendor are stored under group_ant3d, the ability
        // rises to LEVEL_3 and GpuInfo.renderer holds the stored string, so getRenderAbility reads
        // the stored values back into the static fields.
        SharedPreferencesManager.getInstance(context, "group_ant3d").putString("gl_render", "Mali-G76 MP10")
                .putString("gl_vendor", "ARM").commit();
        assertEquals(Ant3DConfig.RenderAbility.LEVEL_3, Ant3DConfig.getRenderAbility());
        assertEquals("Mali-G76 MP10", GpuInfo.renderer);
    }
}
