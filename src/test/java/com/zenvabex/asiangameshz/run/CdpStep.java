/*
 * Drives the ad service from the run's steps. Space lookups go through a callback and wait by
 * settling the app. Popups are found as views under the screen's content root whose tag equals the
 * space code, and they are closed by tapping their close button. Each step ends with the "Behavor"
 * log lines written since the previous step. locate sets the location proxy's fix property and
 * asks for one location.
 */
package com.zenvabex.asiangameshz.run;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.common.lbs.LBSLocationManagerProxy;
import com.alipay.mobile.mpaas.adapter.MPLocation;
import com.mpaas.adapter.lbs.MPLBSAdapter;
import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.api.MCdpApi;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;

import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The run's ad side, as the program would call the ad service (CdpAdvertisementService): "ad space CODE" asks for a
 * space, "ad show CODE" shows its popup on the top screen, "ad close CODE" taps the popup's close button, "ad splash"
 * shows the splash ad. The behaviour records the service writes follow. "lbs LAT,LNG" gives the device a location fix.
 */
final class CdpStep {
    /**
     * How many "Behavor" log lines earlier steps already printed. It is static, so it carries over
     * from one run call to the next.
     */
    private static int behaviours;

    private CdpStep() {
    }

    static String run(AppRunner app, String action, String code) throws Exception {
        CdpAdvertisementService service = MCdpApi.API.api().getCdpAdvertisementService();
        Activity top = app.top();
        StringBuilder out = new StringBuilder();
        switch (action) {
            case "space": {
                SpaceInfo space = space(app, service, code);
                out.append("  space ").append(code).append(": ");
                // A null space (fail or timeout) prints "empty" and an empty list, so the loop
                // below prints nothing.
                if (space == null) {
                    out.append("empty");
                }
                for (SpaceObjectInfo object : space == null ? java.util.Collections.<SpaceObjectInfo>emptyList() : space.spaceObjectList) {
                    out.append(object.objectId).append(" (").append(object.contentType).append(") ");
                }
                break;
            }
            case "show": {
                SpaceInfo space = space(app, service, code);
                if (space == null) {
                    return "  space " + code + ": empty, nothing to show";
                }
                service.showAD(top, space, null);
                out.append(popup(app, top, code));
                break;
            }
            case "splash":
                service.doSplash(top, null);
                out.append(popup(app, top, "STARTPAGE"));
                break;
            case "close": {
                View layer = layer(top, code);
                if (layer == null) {
                    return "  no popup " + code;
                }
                ((ViewGroup) ((ViewGroup) layer).getChildAt(1)).getChildAt(0).performClick();
                app.settle(300);
                // After settling, the layer is looked up by tag again: if it is gone, the popup
                // closed.
                out.append("  popup ").append(code).append(layer(top, code) == null ? " closed" : " still shown");
                break;
            }
            default:
                throw new IllegalArgumentException("ad steps: space|show|close CODE, splash");
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Behavor");
        // Math.min keeps subList valid if the log shrank below the count: with behaviours 5 and 2
        // log lines, subList(2, 2) is empty.
        for (ShadowLog.LogItem item : logs.subList(Math.min(behaviours, logs.size()), logs.size())) {
            out.append("\n  behaviour: ").append(item.msg);
        }
        // Records the current length so the next step prints only newer lines.
        behaviours = logs.size();
        return out.toString();
    }

    static String locate(AppRunner app, String fix) throws InterruptedException {
        // The proxy reads the fix from this property, as "LAT,LNG".
        System.setProperty(LBSLocationManagerProxy.LOCATION_PROPERTY, fix);
        MPLBSAdapter.doRequestOnceLocation(app.top(), null, MPLBSAdapter.createOnceLocationParams(false));
        app.settle(200);
        // The result comes from the adapter's last known location after a 200 ms settle; "none" if
        // it has none.
        MPLocation last = MPLBSAdapter.getLastKnownLocation();
        return "  location: " + (last == null ? "none" : last.getLatitude() + "," + last.getLongitude());
    }

    private static SpaceInfo space(AppRunner app, CdpAdvertisementService service, String code) throws InterruptedException {
        // The answer stays null until a callback runs; onFail stores the string "empty" so the
        // wait loop ends without a space.
        AtomicReference<Object> answer = new AtomicReference<>();
        service.getSpaceInfoByCode(code, new CdpAdvertisementService.IAdGetSingleSpaceInfoCallBack() {
            @Override
            public void onSuccess(SpaceInfo spaceInfo) {
                answer.set(spaceInfo);
            }

            @Override
            public void onFail() {
                answer.set("empty");
            }
        });
        // Waits at most 50 × 100 ms = 5 s of settled time. A timeout leaves null, which is
        // returned as null, like a failure.
        for (int i = 0; i < 50 && answer.get() == null; i++) {
            app.settle(100);
        }
        return answer.get() instanceof SpaceInfo ? (SpaceInfo) answer.get() : null;
    }

    private static String popup(AppRunner app, Activity top, String code) throws InterruptedException {
        // Polls in the same way, up to 5 s, for the popup view to appear.
        for (int i = 0; i < 50 && layer(top, code) == null; i++) {
            app.settle(100);
        }
        View layer = layer(top, code);
        if (layer == null) {
            return "  no popup " + code;
        }
        // The layer's first child is the ad content; its class and laid-out size are reported.
        View content = ((ViewGroup) layer).getChildAt(0);
        return "  popup " + code + ": " + content.getClass().getSimpleName() + " " + content.getWidth() + "x" + content.getHeight()
                + " with a close button";
    }

    private static View layer(Activity top, String code) {
        // Searches the whole content tree for a view tagged with the code, e.g. "STARTPAGE" for
        // the splash.
        return ((ViewGroup) top.findViewById(android.R.id.content)).findViewWithTag(code);
    }
}
