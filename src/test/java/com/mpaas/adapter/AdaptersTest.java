/*
 * Checks three adapters against system properties and Robolectric shadows. Location requests take
 * their fix and reverse-geocode from two properties, push creators depend on the shadowed build
 * maker and brand, and sync takes its user from the logging context. tearDown clears both location
 * properties and the user id, so each test starts with no fix and no user.
 */
package com.mpaas.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alipay.mobile.common.lbs.LBSLocationManagerProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.mpaas.adapter.MPLocation;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.mpaas.adapter.lbs.MPLBSAdapter;
import com.mpaas.adapter.lbs.MPLBSAdapterLocationListener;
import com.mpaas.mss.adapter.api.MPSync;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/** The mPaaS adapters: LBS, push channels, sync. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    @After
    public void tearDown() {
        System.clearProperty(LBSLocationManagerProxy.LOCATION_PROPERTY);
        System.clearProperty(LBSLocationManagerProxy.REGEO_PROPERTY);
        LoggerFactory.getLogContext().setUserId(null);
    }

    @Test
    public void lbsLocatesWithGeocodeOrFailsWithoutAFix() {
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<MPLocation> located = new AtomicReference<>();
        AtomicInteger failed = new AtomicInteger();
        MPLBSAdapterLocationListener listener = new MPLBSAdapterLocationListener() {
            @Override
            public void onLocationUpdate(MPLocation location) {
                located.set(location);
            }

            @Override
            public void onLocationFailed(int errorCode) {
                failed.set(errorCode);
            }
        };
        // With no location property set, the once-location request fails and the listener receives
        // 12; idling the main looper is what delivers that callback.
        MPLBSAdapter.doRequestOnceLocation(app, listener, MPLBSAdapter.createOnceLocationParams(true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, failed.get());

        // The fix is given as "latitude,longitude", matching the 30.27 and 120.15 read back below.
        System.setProperty(LBSLocationManagerProxy.LOCATION_PROPERTY, "30.27,120.15");
        // Pipe-separated levels; the assertions read the third as the city and the fourth as the
        // district.
        System.setProperty(LBSLocationManagerProxy.REGEO_PROPERTY, "中国|浙江省|杭州市|西湖区");
        MPLBSAdapter.doRequestOnceLocationWithGeo(app, listener, MPLBSAdapter.createOnceLocationParams("cdp", false));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30.27, located.get().getLatitude(), 1e-9);
        assertEquals("杭州市", located.get().getReGeocodeResult().getCity());
        // The last known location is the fix just delivered, so its longitude comes back without
        // another request.
        assertEquals(120.15, MPLBSAdapter.getLastKnownLocation().getLongitude(), 1e-9);
        // doRequestGeo answers synchronously, at district level, from the same geocode property.
        assertEquals("西湖区", MPLBSAdapter.doRequestGeo(30.27, 120.15, MPLBSAdapter.AREALEVEL_DISTRICT()).getDistrict());
    }

    @Test
    public void pushChannelsOnlyOnTheirMakersDevices() {
        Application app = RuntimeEnvironment.getApplication();
        // With a maker and brand that belong to neither channel, both creators return null.
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setBrand("google");
        assertNull(com.mpaas.push.external.oppo.Creator.create(app));
        assertNull(com.mpaas.push.external.vivo.Creator.create(app));
        // Only the manufacturer changes here; the second creator is checked only after the brand
        // has also changed.
        ShadowBuild.setManufacturer("OPPO");
        assertNotNull(com.mpaas.push.external.oppo.Creator.create(app));
        ShadowBuild.setBrand("vivo");
        assertNotNull(com.mpaas.push.external.vivo.Creator.create(app));
    }

    @Test
    public void syncBindsTheLoggedUser() {
        // initialize comes first; updateUserInfo with no user in the log context must throw
        // IllegalStateException.
        MPSync.initialize(RuntimeEnvironment.getApplication());
        try {
            MPSync.updateUserInfo("session-1");
            // An AssertionError is not caught by the IllegalStateException handler, so reaching
            // this line fails the test.
            throw new AssertionError("no user yet");
        } catch (IllegalStateException expected) {
            // the log context has no user
        }
        // Once a user id is set, the update returns true and binds both the user and the session
        // id on the long-link service; clearUserInfo drops the user again.
        LoggerFactory.getLogContext().setUserId("u42");
        assertTrue(MPSync.updateUserInfo("session-1"));
        assertEquals("u42", LongLinkSyncService.getInstance().getUserId());
        assertEquals("session-1", LongLinkSyncService.getInstance().getSessionId());
        MPSync.clearUserInfo();
        assertNull(LongLinkSyncService.getInstance().getUserId());
    }
}
