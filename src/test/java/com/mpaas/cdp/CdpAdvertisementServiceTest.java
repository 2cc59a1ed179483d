/*
 * Runs the ad service taken from the framework API against a local backend whose port is set as
 * the RPC gateway. Most tests fetch spaces through batch(), which wraps the batch query in
 * callbacks and idles the main looper until an answer arrives, and compare results through
 * codes(). The tests cover the time, location and behaviour rules, data kept after the backend
 * stops, and the layers the service adds to an activity's content view, found by their space-code
 * tag. tearDown drains the ad executor, stops the backend, clears both properties, then closes the
 * database.
 */
package com.mpaas.cdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.common.lbs.LBSLocationManagerProxy;
import com.alipay.mobile.framework.service.common.impl.RpcServiceImpl;
import com.alipay.multimedia.widget.APMGifView;
import com.mpaas.adapter.lbs.MPLBSAdapter;
import com.mpaas.cdp.api.MCdpApi;
import com.mpaas.cdp.biz.dao.impl.AdDaoImpl;
import com.mpaas.cdp.biz.logic.rpc.SpaceQueryBuilder;
import com.mpaas.cdp.biz.transport.AdExecutorService;
import com.mpaas.cdp.impl.AdSpaceBehaviorManager;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.ui.layer.AbstractLayer;
import com.mpaas.mobile.beehive.lottie.CDPLottiePlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import esports.backend.BackendServer;

/** The ad service as the framework hands it out, against the backend replacement's space query. */
@RunWith(RobolectricTestRunner.class)
public class CdpAdvertisementServiceTest {
    /**
     * Taken fresh in each setUp, after the gateway property points at that test's backend.
     */
    private CdpAdvertisementService service;

    @Before
    public void setUp() throws Exception {
        // start(0) returns the port the backend bound, and that port becomes the gateway address.
        System.setProperty(RpcServiceImpl.GATEWAY_PROPERTY, "http://127.0.0.1:" + BackendServer.start(0));
        service = MCdpApi.API.api().getCdpAdvertisementService();
    }

    @After
    public void tearDown() throws InterruptedException {
        // the service's queued work ends before its database closes
        java.util.concurrent.CountDownLatch drained = new java.util.concurrent.CountDownLatch(1);
        // The countdown task is queued on the same executor as the service's work; waiting up to
        // 10 s for it means the close below does not start while queued work is still pending.
        AdExecutorService.getInstance().execute(drained::countDown);
        assertTrue(drained.await(10, java.util.concurrent.TimeUnit.SECONDS));
        BackendServer.stop();
        System.clearProperty(RpcServiceImpl.GATEWAY_PROPERTY);
        System.clearProperty(LBSLocationManagerProxy.LOCATION_PROPERTY);
        AdDaoImpl.getInstance().close();
    }

    /** Runs the main looper until the condition holds (the service answers on the main thread). */
    static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private List<SpaceInfo> batch(String... codes) throws InterruptedException {
        return batch(null, codes);
    }

    private List<SpaceInfo> batch(Map<String, String> extInfo, String... codes) throws InterruptedException {
        AtomicReference<List<SpaceInfo>> result = new AtomicReference<>();
        // onFail is mapped to an empty list, so a failed query and an empty answer look the same
        // to callers; null means no answer yet, which is what the wait polls for.
        service.batchGetSpaceInfoByCode(Arrays.asList(codes), extInfo, false, new CdpAdvertisementService.IAdGetSpaceInfoCallBack() {
            @Override
            public void onSuccess(List<SpaceInfo> spaceInfos) {
                result.set(spaceInfos);
            }

            @Override
            public void onFail(List<String> spaceCodes) {
                result.set(Collections.emptyList());
            }
        });
        await(() -> result.get() != null);
        return result.get();
    }

    /**
     * Keeps the service's order, so list assertions on the result also check order.
     */
    private static List<String> codes(List<SpaceInfo> spaces) {
        List<String> codes = new ArrayList<>();
        for (SpaceInfo space : spaces) {
            codes.add(space.spaceCode);
        }
        return codes;
    }

    @Test
    public void spaceQueryKeepsRunningAdsAndAnswersEmptyForUnknownSpace() throws Exception {
        AtomicReference<Object> single = new AtomicReference<>();
        // single holds either the SpaceInfo or the string "fail"; if onFail ran, the cast below
        // throws ClassCastException.
        service.getSpaceInfoByCode("HOME_POPUP", new CdpAdvertisementService.IAdGetSingleSpaceInfoCallBack() {
            @Override
            public void onSuccess(SpaceInfo spaceInfo) {
                single.set(spaceInfo);
            }

            @Override
            public void onFail() {
                single.set("fail");
            }
        });
        await(() -> single.get() != null);
        SpaceInfo popup = (SpaceInfo) single.get();
        // the ended ad is dropped by the time rule
        assertEquals(1, popup.spaceObjectList.size());
        assertEquals("pop-1", popup.spaceObjectList.get(0).objectId);

        // The unknown code in the middle is dropped and the known spaces come back in request
        // order, STARTPAGE then HOME_GIF.
        assertEquals(Arrays.asList("STARTPAGE", "HOME_GIF"), codes(batch("STARTPAGE", "NO_SUCH_SPACE", "HOME_GIF")));
        // An all-unknown batch answers empty, and nothing is cached under that code.
        assertTrue(batch("NO_SUCH_SPACE").isEmpty());
        assertNull(service.queryCachedSpaceInfo("NO_SUCH_SPACE"));
    }

    @Test
    public void theCallersExtraInfoGoesIntoTheSpaceQuery() throws Exception {
        Map<String, String> extInfo = Collections.singletonMap("channel", "home");
        // The caller's channel entry appears in the built request's extInfo.
        assertEquals("home", SpaceQueryBuilder.createSpaceQueryReq(extInfo).extInfo.get("channel"));
        // the caller's map (here unmodifiable) is left as it was, and the query still answers
        assertEquals(1, extInfo.size());
        assertEquals(Collections.singletonList("STARTPAGE"), codes(batch(extInfo, "STARTPAGE")));
    }

    @Test
    public void spacesStayInTheDatabaseAcrossARestart() throws Exception {
        assertEquals(1, batch("STARTPAGE").size());
        BackendServer.stop();
        AdDaoImpl.getInstance().close();
        // no server: the stored space answers
        assertEquals(Collections.singletonList("STARTPAGE"), codes(batch("STARTPAGE")));
        // Only STARTPAGE was fetched in this test, so exactly one space is stored and the splash
        // counts as prepared.
        assertTrue(service.checkIfSplashPrepared());
        assertEquals(1, AdDaoImpl.getInstance().getSpaceInfoCount());
    }

    @Test
    public void lbsSpaceIsAnsweredOnlyNearItsArea() throws Exception {
        // With no fix, the location-bound space is not answered.
        assertTrue(batch("NEARBY").isEmpty());
        System.setProperty(LBSLocationManagerProxy.LOCATION_PROPERTY, "30.2800,120.1600");
        // A once-location request with a null listener still records the fix; idling delivers it
        // before the query.
        MPLBSAdapter.doRequestOnceLocation(org.robolectric.RuntimeEnvironment.getApplication(), null, MPLBSAdapter.createOnceLocationParams(false));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("NEARBY"), codes(batch("NEARBY")));
        // A fix far from the first one hides the space again.
        System.setProperty(LBSLocationManagerProxy.LOCATION_PROPERTY, "39.90,116.40");
        MPLBSAdapter.doRequestOnceLocation(org.robolectric.RuntimeEnvironment.getApplication(), null, MPLBSAdapter.createOnceLocationParams(false));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(batch("NEARBY").isEmpty());
    }

    @Test
    public void scheduleAndBehaviourRulesDecideWhatShows() {
        SpaceObjectInfo night = new SpaceObjectInfo();
        night.objectId = "n";
        // The traced results show the rule: this schedule allows 03:30 and refuses 12:00 on the
        // same day.
        night.schedules = Collections.singletonList("*@0-5@*@*@*");
        Calendar at = Calendar.getInstance();
        // Seconds and milliseconds keep the current time's values; only the hour matters to the
        // two checks.
        at.set(2026, Calendar.MARCH, 2, 3, 30);
        assertTrue(AdSpaceBehaviorManager.getInstance().isAllowed("S", night, at.getTimeInMillis()));
        at.set(Calendar.HOUR_OF_DAY, 12);
        assertFalse(AdSpaceBehaviorManager.getInstance().isAllowed("S", night, at.getTimeInMillis()));

        SpaceObjectInfo twice = new SpaceObjectInfo();
        twice.objectId = "t";
        // The close-after-times limit is 2: after one SHOW the object is allowed, and after the
        // second it is refused.
        twice.behaviors = Collections.singletonMap(CdpConstant.BEHAVIOR_CLOSE_AFTER_TIMES, 2);
        long now = System.currentTimeMillis();
        // Feedback is recorded per space and object, here space S and object t.
        AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback(AdSpaceBehaviorManager.SHOW, "S", "t");
        assertTrue(AdSpaceBehaviorManager.getInstance().isAllowed("S", twice, now));
        AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback(AdSpaceBehaviorManager.SHOW, "S", "t");
        assertFalse(AdSpaceBehaviorManager.getInstance().isAllowed("S", twice, now));
        // A start one minute ahead refuses the object under space S2, where no shows were
        // recorded, so the start time alone decides.
        twice.gmtStart = now + 60000;
        assertFalse(AdSpaceBehaviorManager.getInstance().isAllowed("S2", twice, now));
    }

    private static View layer(Activity activity, String spaceCode) {
        // The service tags each layer with its space code; null means no layer for that space is
        // present.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).findViewWithTag(spaceCode);
    }

    @Test
    public void popupShowsAndItsCloseButtonRemovesIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SpaceInfo popup = batch("HOME_POPUP").get(0);
        AtomicReference<SpaceInfo> closed = new AtomicReference<>();
        service.showAD(activity, popup, new CdpAdvertisementService.IAdEventHandler() {
            @Override
            public void onJump(SpaceInfo spaceInfo) {
            }

            @Override
            public void onClosed(SpaceInfo spaceInfo) {
                closed.set(spaceInfo);
            }
        });
        // showAD adds the layer through the main looper, so the test idles until it appears; by
        // then one SHOW has been recorded for pop-1.
        await(() -> layer(activity, "HOME_POPUP") != null);
        assertEquals(1, AdSpaceBehaviorManager.getInstance().getBehaviorCount(AdSpaceBehaviorManager.SHOW, "HOME_POPUP", "pop-1", true));
        AbstractLayer layer = (AbstractLayer) layer(activity, "HOME_POPUP");
        // Child 1 of the layer is the close container and its first child is the close button;
        // performClick returns true only when a click listener ran.
        ViewGroup closeContainer = (ViewGroup) layer.getChildAt(1);
        assertTrue(closeContainer.getChildAt(0).performClick());
        // The close removes the layer before performClick returns and passes the same space to
        // onClosed.
        assertNull(layer(activity, "HOME_POPUP"));
        assertEquals("HOME_POPUP", closed.get().spaceCode);
        // closed once today: not shown again today
        assertTrue(batch("HOME_POPUP").isEmpty());
    }

    @Test
    public void gifLottieAndSplashShowTheirContent() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A null handler is accepted; the GIF space's layer holds an APMGifView as its first
        // child.
        service.showAD(activity, batch("HOME_GIF").get(0), null);
        await(() -> layer(activity, "HOME_GIF") != null);
        assertTrue(((AbstractLayer) layer(activity, "HOME_GIF")).getChildAt(0) instanceof APMGifView);

        service.showAD(activity, batch("HOME_LOTTIE").get(0), null);
        await(() -> layer(activity, "HOME_LOTTIE") != null);
        // The lottie space's first child is a CDPLottiePlayer that is already playing once the
        // layer is attached.
        assertTrue(((CDPLottiePlayer) ((AbstractLayer) layer(activity, "HOME_LOTTIE")).getChildAt(0)).isPlaying());

        // Fetching STARTPAGE first gives doSplash a space to show; removeAdvertisement then takes
        // its layer away synchronously.
        batch("STARTPAGE");
        service.doSplash(activity, null);
        await(() -> layer(activity, "STARTPAGE") != null);
        service.removeAdvertisement(activity, "STARTPAGE");
        assertNull(layer(activity, "STARTPAGE"));
    }

    @Test
    public void advertisementViewShowsItsSpaceOrHides() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CdpAdvertisementView view = new CdpAdvertisementView(activity);
        activity.setContentView(view);
        // The view stays GONE until a space code is set.
        assertEquals(View.GONE, view.getVisibility());
        view.updateSpaceCode("HOME_GIF");
        await(() -> view.getVisibility() == View.VISIBLE);
        assertTrue(view.getChildAt(0) instanceof APMGifView);
        // An unknown code hides the view again and removes its content, so both conditions are
        // awaited together.
        view.updateSpaceCode("NO_SUCH_SPACE");
        await(() -> view.getVisibility() == View.GONE && view.getChildCount() == 0);
    }
}
