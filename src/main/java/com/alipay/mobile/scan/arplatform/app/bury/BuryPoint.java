/*
 * Records analytics for the AR scan feature. Most static helpers build a Behavor record with the
 * behaviour product, a seed ID and optional params, then send it to the behaviour logger as a
 * click or an "exposure" event. The four logAr*Start/End helpers instead open and close page
 * sessions through TrackIntegrator. reportSourceID and reportHMCODEEvent send AntEvent records.
 * The one instance method, onBehaviour, lets code that only holds a BehaviourCallback reach a few
 * of these helpers by key. No logged state is kept between calls apart from the isNewUserTutorial
 * gate.
 */
package com.alipay.mobile.scan.arplatform.app.bury;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.antevent.AntEvent;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.scan.arplatform.monitor.BehaviourCallback;
import com.alipay.mobile.scan.arplatform.monitor.K;
import com.alipay.mobile.scan.arplatform.util.ARTaskExecutor;

import java.util.HashMap;

/**
 * Every helper is static, so callers can log from anywhere without an instance. An instance is
 * needed only where a BehaviourCallback is expected, so that onBehaviour can forward keyed events
 * to the same static helpers.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public class BuryPoint implements BehaviourCallback {
    public static final String ANIM_TYPE_3D = "3D";
    /**
     * Used as the ext-param key in every arId-bearing Behavor record, and also as a key in the
     * render-end page map. Changing this value renames the field in all of them at once.
     */
    public static final String ARID = "arid";
    /**
     * Together with LifeId, this is used only by the life-follow exposure and click pair, which
     * both send the same three keys.
     */
    public static final String ARModeId = "modeid";
    public static final String LifeId = "lifestyle_id";

    /**
     * Gate for most helpers: a guarded helper sends nothing while this is true. exposeARTab, the
     * AR banner pair, the introduction dialog pair, cameraPreviewFormat, the network and
     * performance logs, the scan-section clicks and both AntEvent reports do not check it.
     */
    private static boolean isNewUserTutorial = false;

    /**
     * Exposure logged when an animation load begins: source goes in param1 and arId in an ext
     * param. The success and fail variants below reuse this seed and append different ".d"
     * suffixes, so all three results share one seed prefix.
     */
    public static void loadAnimation(String source, String arId) {
        if (!isNewUserTutorial) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("ARScan");
            behavor.setSeedID("a161.b1597.c2885");
            behavor.setParam1(source);
            behavor.addExtParam(ARID, arId);
            // The helpers use two logger calls: event("exposure", ...) for things shown or
            // reached, and click(...) for user taps. Swapping one for the other changes how the
            // record is classified, even when the seed stays the same.
            LoggerFactory.getBehavorLogger().event("exposure", behavor);
        }
    }

    public static void loadAnimationSuccess(String source, String arId) {
        if (!isNewUserTutorial) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("ARScan");
            behavor.setSeedID("a161.b1597.c2885.d4066");
            behavor.setParam1(source);
            behavor.addExtParam(ARID, arId);
            LoggerFactory.getBehavorLogger().event("exposure", behavor);
        }
    }

    public static void loadAnimationFail(String source, String arId) {
        if (!isNewUserTutorial) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("ARScan");
            behavor.setSeedID("a161.b1597.c2885.d4067");
            behavor.setParam1(source);
            behavor.addExtParam(ARID, arId);
            LoggerFactory.getBehavorLogger().event("exposure", behavor);
        }
    }

    /**
     * Starts the download-dialog group. The dialog itself is logged as an exposure under the bare
     * c2886 seed, and the cancel and continue taps log clicks under that seed with their own ".d"
     * suffixes. None of the three carries a source param.
     */
    public static void showConfirmDownloadDialog(String arId) {
        if (!isNewUserTutorial) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("ARScan");
            behavor.setSeedID("a161.b1597.c2886");
            behavor.addExtParam(ARID, arId);
            LoggerFactory.getBehavorLogger().event("exposure", behavor);
        }
    }

    public static void clickCancelInDownloadDialog(String arId) {
        if (!isNewUserTutorial) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("ARScan");
            behavor.setSeedID("a161.b1597.c2886.d4068");
            behavor.addExtParam(ARID, arId);
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    public static void clickContinueInDownloadDialog(String arId) {
        if (!isNewUserTutorial) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("ARScan");
            behavor.setSeedID("a161.b1597.c2886.d4069");
            behavor.addExtParam(ARID, arId);
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * The seed sits under c2887 with a ".d" suffix. No helper in this class logs the bare c2887
     * seed.
     */
    public static void notSupportArAnimation(String arId) {
        if (!isNewUserTutorial) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("ARScan");
            behavor.setSeedID("a161.b1597.c2887.d4070");
            behavor.addExtParam(ARID, arId);
            LoggerFactory.getBehavorLogger().event("exposure", behavor);

        }
    }


    /**
     * The play trio uses the a161.b1596 prefix, the same ID that logArRenderStart/End pass as the
     * page ID, rather than a161.b1597 used by the load trio.
     */
    public static void playAnimation(String source, String arId) {
        if (!isNewUserTutorial) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("ARScan");
            behavor.setSeedID("a161.b1596.c2884");
            behavor.setParam1(source);
            behavor.addExtParam(ARID, arId);
            LoggerFactory.getBehavorLogger().event("exposure", behavor);
        }
    }

    public static void playAnimationSuccess(String source, String arId) {
        if (!isNewUserTutorial) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("ARScan");
            behavor.setSeedID("a161.b1596.c2884.d4064");
            behavor.setParam1(source);
            behavor.addExtParam(ARID, arId);
            LoggerFactory.getBehavorLogger().event("exposure", behavor);
        }
    }

    public static void playAnimationFail(String source, String arId) {
        if (!isNewUserTutorial) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("ARScan");
            behavor.setSeedID("a161.b1596.c2884.d4065");
            behavor.setParam1(source);
            behavor.addExtParam(ARID, arId);
            LoggerFactory.getBehavorLogger().event("exposure", behavor);
        }
    }

    /**
     * Opens a page session keyed by "a161.b1597", the same prefix as the scan-side seeds. Callers
     * should close it with logArScanEnd and the same page object so that TrackIntegrator can match
     * the start with the end.
     */
    public static void logArScanStart(Object page) {
        if (!isNewUserTutorial) {
            TrackIntegrator.getInstance().logPageStartWithSpmId(
                    "a161.b1597", page);
        }
    }

    public static void logArScanEnd(Object page) {
        if (!isNewUserTutorial) {
            // Passes null for the extra map, so scan-page ends carry no source or arId, unlike
            // logArRenderEnd.
            TrackIntegrator.getInstance().logPageEndWithSpmId(
                    "a161.b1597", page, "ARScan", null);
        }
    }

    public static void logArRenderStart(Object page) {
        if (!isNewUserTutorial) {
            TrackIntegrator.getInstance().logPageStartWithSpmId(
                    "a161.b1596", page);
        }
    }

    /**
     * Closes the render page session started by logArRenderStart with the same page object. A
     * fresh map carries "sources" (note the plural, unlike the "source" names of the parameters)
     * and the arId under ARID, so each end record reports which AR content was rendered.
     */
    public static void logArRenderEnd(Object page, String source, String arId) {
        if (!isNewUserTutorial) {
            final HashMap<String, String> arParams = new HashMap<>();
            arParams.put("sources", source);
            arParams.put(ARID, arId);
            TrackIntegrator.getInstance().logPageEndWithSpmId(
                    "a161.b1596", page, "ARScan", arParams);
        }
    }

    /**
     * The screen-capture tap is a click under c2881 with a ".d" suffix. screenCaptureSuccess logs
     * a sibling suffix as an exposure, and showScreenCaptureButton logs the bare c2881 seed.
     */
    public static void clickScreenCapture(String arId) {
        if (!isNewUserTutorial) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("ARScan");
            behavor.setSeedID("a161.b1596.c2881.d4059");
            behavor.addExtParam(ARID, arId);
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    public static void screenCaptureSuccess(String arId) {
        if (!isNewUserTutorial) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("ARScan");
            behavor.setSeedID("a161.b1596.c2881.d4060");
            behavor.addExtParam(ARID, arId);
            LoggerFactory.getBehavorLogger().event("exposure", behavor);
        }
    }

    /**
     * The video-record group under c2882 has a start click, a stop click, a success exposure and a
     * cancel, and the cancel is sent as an exposure rather than a click. showVideoRecordButton
     * logs the bare c2882 seed.
     */
    public static void clickVideoRecord(String arId) {
        if (!isNewUserTutorial) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("ARScan");
            behavor.setSeedID("a161.b1596.c2882.d4061");
            behavor.addExtParam(ARID, arId);
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }


    public static void stopVideoRecord(String arId) {
        if (!isNewUserTutorial) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("ARScan");
            behavor.setSeedID("a161.b1596.c2882.d4062");
            behavor.addExtParam(ARID, arId);
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    public static void videoRecordSuccess(String arId) {
        if (!isNewUserTutorial) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("ARScan");
            behavor.setSeedID("a161.b1596.c2882.d4063");
            behavor.addExtParam(ARID, arId);
            LoggerFactory.getBehavorLogger().event("exposure", behavor);
        }
    }

    public static void cancelVideoRecord(String arId) {
        if (!isNewUserTutorial) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("ARScan");
            behavor.setSeedID("a161.b1596.c2882.d5675");
            behavor.addExtParam(ARID, arId);
            LoggerFactory.getBehavorLogger().event("exposure", behavor);
        }
    }

    /**
     * Logs only the seed, with no arId or source, since the tab tap is not tied to any AR content.
     */
    public static void clickARTab() {
        if (!isNewUserTutorial) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("ARScan");
            behavor.setSeedID("a161.b1597.c3128.d4478");
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * The coupon click and showCouponCard share the c2883 branch. Both can also be reached through
     * onBehaviour with the arId as the first argument.
     */
    public static void clickCouponReceive(String arId) {
        if (!isNewUserTutorial) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("ARScan");
            behavor.setSeedID("a161.b1596.c2883.d4823");
            behavor.addExtParam(ARID, arId);
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    public static void showScreenCaptureButton() {
        if (!isNewUserTutorial) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("ARScan");
            behavor.setSeedID("a161.b1596.c2881");
            LoggerFactory.getBehavorLogger().event("exposure", behavor);
        }
    }

    public static void showVideoRecordButton() {
        if (!isNewUserTutorial) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("ARScan");
            behavor.setSeedID("a161.b1596.c2882");
            LoggerFactory.getBehavorLogger().event("exposure", behavor);
        }
    }

    public static void showCouponCard(String arId) {
        if (!isNewUserTutorial) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("ARScan");
            behavor.setSeedID("a161.b1596.c2883");
            behavor.addExtParam(ARID, arId);
            LoggerFactory.getBehavorLogger().event("exposure", behavor);
        }
    }

    /**
     * recognizeFlower and clickFlower send identical seeds and params and differ only in the
     * logger call. nativeCNNRecognize and nativeCNNRecognizeClick reuse this same seed, so their
     * records are indistinguishable from these by seed alone.
     */
    public static void recognizeFlower(String type, String sources) {
        if (!isNewUserTutorial) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("ARScan");
            behavor.setSeedID("a161.b1597.c3754.d5674");
            behavor.addExtParam("type", type);
            behavor.addExtParam("sources", sources);
            LoggerFactory.getBehavorLogger().event("exposure", behavor);
        }
    }

    public static void clickFlower(String type, String sources) {
        if (!isNewUserTutorial) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("ARScan");
            behavor.setSeedID("a161.b1597.c3754.d5674");
            behavor.addExtParam("type", type);
            behavor.addExtParam("sources", sources);
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    public static void exposeARTab() {
        // Unlike the other helpers, the record is built and sent inside a Runnable handed to
        // ARTaskExecutor, so it is logged whenever that executor runs the task, not before this
        // method returns. This helper does not check isNewUserTutorial.
        ARTaskExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                Behavor bhr = new Behavor();
                bhr.setBehaviourPro("ARScan");
                bhr.setSeedID("a161.b1641.c3041.d6079");
                LoggerFactory.getBehavorLogger().event("exposure", bhr);
            }
        });
    }

    /**
     * No isNewUserTutorial check. clickARBanner uses the identical seed, so the two are told apart
     * only by exposure versus click.
     */
    public static void exposeARBanner() {

        Behavor bhr = new Behavor();
        bhr.setBehaviourPro("ARScan");
        bhr.setSeedID("a161.b1597.c4986.d7834");
        LoggerFactory.getBehavorLogger().event("exposure", bhr);
    }

    public static void clickARBanner() {
        Behavor bhr = new Behavor();
        bhr.setBehaviourPro("ARScan");
        bhr.setSeedID("a161.b1597.c4986.d7834");
        LoggerFactory.getBehavorLogger().click(bhr);
    }

    /**
     * 对AR生活场景卡片进行曝光
     */
    public static void showLifeFollowBar(int modeId, String arId, String lifeId) {
        if (!isNewUserTutorial) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("ARScan");
            // The pieces concatenate to "a161.b1596.c6065". The mode ID is sent as text, so modeId
            // 2 becomes "2" under the "modeid" key, next to the arId and the life ID.
            behavor.setSeedID("a161.b1596" + "." + "c6065");
            behavor.addExtParam(ARID, arId);
            behavor.addExtParam(ARModeId, String.valueOf(modeId));
            behavor.addExtParam(LifeId, lifeId);
            LoggerFactory.getBehavorLogger().event("exposure", behavor);
        }
    }

    /**
     * 点击 AR 生活场景卡片
     */
    public static void clickLifeFollow(int modeId, String arId, String lifeId) {
        if (!isNewUserTutorial) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("ARScan");
            // Same three params as showLifeFollowBar. The seed is that exposure's seed plus
            // ".d9838", which keeps the click under the same branch.
            behavor.setSeedID("a161.b1596" + "." + "c6065" + ".d9838");
            behavor.addExtParam(ARID, arId);
            behavor.addExtParam(ARModeId, String.valueOf(modeId));
            behavor.addExtParam(LifeId, lifeId);
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * 点击 AR 生活场景播放全屏按钮
     */
    public static void clickVideoPlay(String arId) {
        if (!isNewUserTutorial) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("ARScan");
            // The seed is the c6067 branch plus ".d9840". exposeVideoShare logs the bare
            // "a161.b1596.c6067" for the same branch.
            behavor.setSeedID("a161.b1596" + "." + "c6067" + ".d9840");
            behavor.addExtParam(ARID, arId);
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    /**
     * 全屏分享按钮曝光
     */
    public static void exposeVideoShare(String arId) {
        if (!isNewUserTutorial) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("ARScan");
            behavor.setSeedID("a161.b1596" + "." + "c6067");
            behavor.addExtParam(ARID, arId);
            LoggerFactory.getBehavorLogger().event("exposure", behavor);
        }
    }

    /**
     * 分享按钮展现 出来
     */
    public static void exposeShare(String arId) {
        if (!isNewUserTutorial) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("ARScan");
            // exposeShare logs the bare c6066 seed and clickShare adds ".d9839", so a share
            // exposure and its tap can be paired by prefix.
            behavor.setSeedID("a161.b1596" + "." + "c6066");
            behavor.addExtParam(ARID, arId);
            LoggerFactory.getBehavorLogger().event("exposure", behavor);
        }
    }

    /**
     * 点击分享按钮
     */
    public static void clickShare(String arId) {
        if (!isNewUserTutorial) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("ARScan");
            behavor.setSeedID("a161.b1596" + "." + "c6066" + ".d9839");
            behavor.addExtParam(ARID, arId);
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    public static void clickRecommendBanner(String resId, String group) {
        if (!isNewUserTutorial) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("ARScan");
            // resId is stored under the key "objectId" and group under "FactorID", so searches on
            // the logged records must use those key names, not the parameter names.
            // exposeRecommendBanner sends the same pair under the bare c7440 seed.
            behavor.setSeedID("a161.b1597" + "." + "c7440" + ".d12965");
            behavor.addExtParam("objectId", resId);
            behavor.addExtParam("FactorID", group);
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    public static void exposeRecommendBanner(String resId, String group) {
        if (!isNewUserTutorial) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("ARScan");
            behavor.setSeedID("a161.b1597" + "." + "c7440");
            behavor.addExtParam("objectId", resId);
            behavor.addExtParam("FactorID", group);
            LoggerFactory.getBehavorLogger().event("exposure", behavor);
        }
    }

    /**
     * CNN  识别结果
     */
    public static void nativeCNNRecognize(String type, String sources) {
        if (!isNewUserTutorial) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("ARScan");
            // Sends two exposures per call. This first one uses the full seed
            // "a161.b1597.c3754.d5674", which is the same one recognizeFlower uses.
            behavor.setSeedID("a161.b1597" + "." + "c3754"
                    + "." + "d5674");
            behavor.addExtParam("type", type);
            behavor.addExtParam("sources", sources);
            LoggerFactory.getBehavorLogger().event("exposure", behavor);

            // This second record repeats the params under the parent seed "a161.b1597.c3754", so a
            // single CNN result counts once at each level.
            Behavor behavor2 = new Behavor();
            behavor2.setBehaviourPro("ARScan");
            behavor2.setSeedID("a161.b1597" + "." + "c3754");
            behavor2.addExtParam("type", type);
            behavor2.addExtParam("sources", sources);
            LoggerFactory.getBehavorLogger().event("exposure", behavor2);
        }
    }

    public static void nativeCNNRecognizeClick(String type, String sources) {
        if (!isNewUserTutorial) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("ARScan");
            // The click variant sends only the full ".d5674" seed, with no parent-level record,
            // unlike the exposure variant.
            behavor.setSeedID("a161.b1597" + "." + "c3754"
                    + "." + "d5674");
            behavor.addExtParam("type", type);
            behavor.addExtParam("sources", sources);
            LoggerFactory.getBehavorLogger().click(behavor);
        }
    }

    public static void exposeIntroductionDialog(String sources) {
        // Neither introduction-dialog helper checks isNewUserTutorial. The click seed appends
        // ".d19361" to this exposure seed.
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("ARScan");
        behavor.setSeedID("a161.b1597" + "." + "c10570");
        behavor.addExtParam("sources", sources);
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }

    public static void clickIntroductionDialog(String sources) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("ARScan");
        behavor.setSeedID("a161.b1597" + "." + "c10570"
                + "." + "d19361");
        behavor.addExtParam("sources", sources);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void cameraPreviewFormat(int format) {
        // Sent through click() with a user-case ID and a literal seed rather than a dotted one.
        // The int format becomes text in param1, so 42 is logged as "42".
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("ARScan");
        behavor.setUserCaseID("UC-AR-2018011901");
        behavor.setSeedID("arCameraPreviewFormat");
        behavor.setParam1(String.valueOf(format));
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    public static void logOpenUrl(String url, String traceID) {
        // logOpenUrl and logArRequest share the seed "ARScan-Log-NetWork" and the event name
        // "event". Only param1, "AR_OPEN_URL" or "AR_REQUEST", tells them apart. url goes in
        // param2 and traceID in param3.
        Behavor bhr = new Behavor();
        bhr.setBehaviourPro("ARScan");
        bhr.setSeedID("ARScan-Log-NetWork");
        bhr.setParam1("AR_OPEN_URL");
        bhr.setParam2(url);
        bhr.setParam3(traceID);
        LoggerFactory.getBehavorLogger().event("event", bhr);
    }

    public static void logArRequest(String url, String traceID) {
        Behavor bhr = new Behavor();
        bhr.setBehaviourPro("ARScan");
        bhr.setSeedID("ARScan-Log-NetWork");
        bhr.setParam1("AR_REQUEST");
        bhr.setParam2(url);
        bhr.setParam3(traceID);
        LoggerFactory.getBehavorLogger().event("event", bhr);
    }

    public static void logPerformance(String traceID, long parsedDownloadTime, long parsedUnpackTime, long parsedLoadTime) {
        // traceID sits in param3, the same slot the network logs use, so network and performance
        // records can be joined on it. Each duration becomes text, so 1200 is logged as "1200".
        Behavor bhr = new Behavor();
        bhr.setBehaviourPro("ARScan");
        bhr.setSeedID("ARScan-Log-Performance");
        bhr.setParam1("");
        bhr.setParam2("");
        bhr.setParam3(traceID);
        bhr.addExtParam("parDown", String.valueOf(parsedDownloadTime));
        bhr.addExtParam("parUnpack", String.valueOf(parsedUnpackTime));
        bhr.addExtParam("parLoad", String.valueOf(parsedLoadTime));
        LoggerFactory.getBehavorLogger().event("event", bhr);
    }

    @Override
    public void onBehaviour(String key, Object... args) {
        // Maps callback keys to the static helpers. Arguments arrive untyped, so each case casts
        // them. A key that is not listed falls to default and is dropped. Because this is a switch
        // on a String, a null key throws NullPointerException.
        switch (key) {
            case K.HTTP_REQUEST:
                // HTTP_REQUEST and OPEN_URL need at least two String arguments, URL then trace ID.
                // Fewer arguments throw ArrayIndexOutOfBoundsException, and a non-String argument
                // throws ClassCastException.
                logArRequest((String) args[0], (String) args[1]);
                break;
            case K.OPEN_URL:
                logOpenUrl((String) args[0], (String) args[1]);
                break;
            case K.CLICK_COUPON_RECEIVE:
                // The remaining cases read only args[0] as the arId, and any extra arguments are
                // ignored.
                clickCouponReceive((String) args[0]);
                break;
            case K.SHOW_COUPON_CARD:
                showCouponCard((String) args[0]);
                break;
            case K.CLICK_VIDEO_PLAY:
                clickVideoPlay((String) args[0]);
                break;
            case K.EXPOSE_VIDEO_SHARE:
                exposeVideoShare((String) args[0]);
                break;
            case K.KEY_EXPOSE_SHARE:
                exposeShare((String) args[0]);
                break;
            default:
                break;
        }
    }

    // ===============以下为扫码相关埋点
    public static void clickRecommendBannerScan() {
        // The scan-section clicks use the behaviour product "common" instead of "ARScan", take no
        // params and do not check isNewUserTutorial. Each one differs only in the final ".d" part
        // of an otherwise shared seed.
        Behavor bhr = new Behavor();
        bhr.setBehaviourPro("common");
        bhr.setSeedID("a48.b136.c18152.d32782");
        LoggerFactory.getBehavorLogger().click(bhr);
    }

    public static void clickCameraSwitchScan() {
        Behavor bhr = new Behavor();
        bhr.setBehaviourPro("common");
        bhr.setSeedID("a48.b136.c18152.d32779");
        LoggerFactory.getBehavorLogger().click(bhr);
    }

    public static void clickTorchScan() {
        Behavor bhr = new Behavor();
        bhr.setBehaviourPro("common");
        bhr.setSeedID("a48.b136.c18152.d32780");
        LoggerFactory.getBehavorLogger().click(bhr);
    }

    public static void clickARBannerScan() {
        Behavor bhr = new Behavor();
        bhr.setBehaviourPro("common");
        bhr.setSeedID("a48.b136.c18152.d32781");
        LoggerFactory.getBehavorLogger().click(bhr);
    }

    public static void reportSourceID(final String sourceID) {
        AntEvent.Builder builder = new AntEvent.Builder();
        builder.setEventID("101117");
        builder.setBizType("ARScan");
        builder.setLoggerLevel(2);
        // TextUtils.isEmpty is true for both null and "", so a missing source is always reported
        // as "unknow" and the field is never blank. For example, reportSourceID(null) sends
        // source=unknow.
        builder.addExtParam("source", TextUtils.isEmpty(sourceID) ? "unknow" : sourceID);
        builder.build().send();
    }

    public static void reportHMCODEEvent(final String actionName, final String result) {
        // Nothing is sent when actionName is null or empty. result is not checked and is passed
        // through as given.
        if (false == TextUtils.isEmpty(actionName)) {
            AntEvent.Builder builder = new AntEvent.Builder();
            builder.setEventID("101118");
            builder.setBizType("ARScan");
            builder.setLoggerLevel(2);
            builder.addExtParam("action", actionName);
            builder.addExtParam("extra_info", result);
            builder.build().send();
        }
    }
}
