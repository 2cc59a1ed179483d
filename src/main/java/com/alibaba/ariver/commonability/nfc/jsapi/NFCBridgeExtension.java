/*
 * Exposes Android NFC to mini-app pages as bridge calls: checking and turning on the adapter,
 * starting and stopping tag discovery, binding a discovered tag to a caller-chosen instanceId, and
 * then connecting, transceiving, reading tag properties and writing NDEF messages through that
 * binding. Each call builds a Workflow that runs the shared availability and enable units, then
 * per-call lookup, filter and condition steps, and ends in a processor that sends the response.
 * Tags arrive through onNewIntent, which forwards discovery events to the active page and records
 * the last tag with technologies in currentTag. getNFCTag wraps that tag in a TagTechnology stored
 * in tagInstances, the map every later per-tag call reads, and onInitialized must run before any
 * call because it creates the service, the map and the units.
 */
package com.alibaba.ariver.commonability.nfc.jsapi;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.Ndef;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.nfc.tech.TagTechnology;
import android.os.Build;
import android.os.Parcelable;
import android.support.annotation.RequiresApi;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.activity.ActivityOnNewIntentPoint;
import com.alibaba.ariver.commonability.core.workflow.Workflow;
import com.alibaba.ariver.commonability.core.workflow.WorkflowCondition;
import com.alibaba.ariver.commonability.core.workflow.WorkflowProcessor;
import com.alibaba.ariver.commonability.core.workflow.WorkflowUnit;
import com.alibaba.ariver.commonability.nfc.NfcErrorCodes;
import com.alibaba.ariver.commonability.nfc.impl.DefaultNfcService;
import com.alibaba.ariver.commonability.nfc.impl.NfcService;
import com.alibaba.ariver.commonability.nfc.impl.OnNFCSettingListener;
import com.alibaba.ariver.commonability.nfc.jsapi.units.NfcAvailabilityUnit;
import com.alibaba.ariver.commonability.nfc.jsapi.units.NfcEnableUnit;
import com.alibaba.ariver.commonability.nfc.jsapi.units.TagFilterUnit;
import com.alibaba.ariver.commonability.nfc.jsapi.units.TagInstanceLookupUnit;
import com.alibaba.ariver.commonability.nfc.jsapi.units.TechListUnit;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.ReflectUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 本插件中一部分处理是基于Workflow方式实现的。
 * {@link com.alibaba.ariver.commonability.core.workflow.Workflow}
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class NFCBridgeExtension implements ActivityOnNewIntentPoint, BridgeExtension {

    /**
     * Pairs each display name used by the page API with its Android TagTechnology class.
     * findTechClass maps a name to a class, techNameOf maps a class name back to a name, and
     * TechListUnit gets the same list. Both lookups return the first match, so each name and each
     * class should appear only once.
     */
    private static List<NfcTechType> nfcTechs = new ArrayList<>();
    private final static String TAG = "CommonAbility#NFCBridgeExtension";
    private NfcService nfcService;
    /**
     * True between a successful startNFCDiscovery and the next stopNFCDiscovery or onNewIntent on
     * an active page. The two discovery calls use it to report DISCOVERY_ALREADY_STARTED or
     * DISCOVERY_NOT_STARTED.
     */
    private boolean discovering;
    private WorkflowUnit availabilityUnit;
    private WorkflowUnit enableUnit;
    private TagInstanceLookupUnit tagLookupUnit;
    private TagFilterUnit tagFilterUnit;
    private TechListUnit techListUnit;
    /**
     * Keyed by the page-supplied instanceId. The same map object is handed to the lookup and
     * filter units in onInitialized, so entries put by getNFCTag are what those units and the
     * per-tag calls see.
     */
    private Map<String, NfcTagInstance> tagInstances;
    /**
     * Set only by extractTechNames when a tech-discovered intent carries a tag with at least one
     * technology, and cleared by startNFCDiscovery. getNFCTag builds its TagTechnology from it, so
     * it holds the most recent tag, not one per instanceId.
     */
    private Tag currentTag;

    static {
        // Order here sets match priority for both lookups; with unique names and classes it has no
        // other effect.
        nfcTechs.add(new NfcTechType("NFC-A", NfcA.class));
        nfcTechs.add(new NfcTechType("NFC-V", NfcV.class));
        nfcTechs.add(new NfcTechType("ISO-DEP", IsoDep.class));
        nfcTechs.add(new NfcTechType("NDEF", Ndef.class));
        nfcTechs.add(new NfcTechType("NFC-B", NfcB.class));
        nfcTechs.add(new NfcTechType("NFC-F", NfcF.class));
        nfcTechs.add(new NfcTechType("MIFARE Classic", MifareClassic.class));
        nfcTechs.add(new NfcTechType("MIFARE Ultralight", MifareUltralight.class));
    }

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void getNFCAdapter(@BindingApiContext ApiContext apiContext,
                              @BindingCallback BridgeCallback bridgeCallback) {
        // The service is given the current Activity before the workflow runs, so the availability
        // and enable units query the adapter for this page's Activity.
        nfcService.onCreate(apiContext.getActivity());
        // The response is sent only after the availability and enable units pass, so SUCCESS means
        // NFC is both present and switched on.
        Workflow.create(bridgeCallback)
                .withApp("1010461", apiContext.getAppId())
                .then(availabilityUnit)
                .then(enableUnit)
                .then(new WorkflowProcessor() {
                    @Override
                    public final void onProcess(BridgeCallback bridgeCallback) {
                        bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
                    }
                })
                .run();
    }

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void enableNFC(@BindingApiContext ApiContext apiContext,
                          @BindingCallback BridgeCallback bridgeCallback) {
        nfcService.onCreate(apiContext.getActivity());
        Workflow.create(bridgeCallback)
                .withApp("1010461", apiContext.getAppId())
                .then(availabilityUnit)
                .then(new WorkflowProcessor() {
                    @Override
                    public final void onProcess(BridgeCallback callback) {
                        // Already-enabled adapters answer at once; otherwise the service is asked
                        // to turn NFC on and the answer waits for the listener's result.
                        if (nfcService.isEnabled()) {
                            bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
                        } else {
                            nfcService.enableNFC(new OnNFCSettingListener() {
                                @Override
                                public final void onCompleted(boolean enabled) {
                                    // The listener reports whether NFC ended up enabled; a false
                                    // result is answered with an error JSON carrying the fixed
                                    // code and message below instead of a BridgeResponse constant.
                                    if (enabled)
                                        bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
                                    else {
                                        JSONObject data = new JSONObject();
                                        data.put("error", 62001);
                                        data.put("message", "user denied");
                                        bridgeCallback.sendJSONResponse(data);
                                    }
                                }
                            });
                        }
                    }
                })
                .run();
    }

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void startNFCDiscovery(@BindingApiContext ApiContext apiContext,
                                  @BindingCallback BridgeCallback bridgeCallback) {
        nfcService.onCreate(apiContext.getActivity());
        Workflow.create(bridgeCallback)
                .withApp("1010461", apiContext.getAppId())
                .then(availabilityUnit)
                .then(enableUnit)
                .then(new WorkflowCondition() {
                    @Override
                    protected final boolean shouldAbort() {
                        return discovering;
                    }

                    @Override
                    public final void onError(BridgeCallback callback) {
                        callback.sendBridgeResponse(NfcErrorCodes.NfcErrorCode.DISCOVERY_ALREADY_STARTED);
                    }
                })
                .then(new WorkflowProcessor() {
                    @Override
                    public final void onProcess(BridgeCallback callback) {
                        // One class name per inner array, so no entry needs two technologies
                        // together; the eight classes are the same ones listed in nfcTechs.
                        String[][] techListArray = new String[][]{
                                new String[]{IsoDep.class.getName()},
                                new String[]{NfcV.class.getName()},
                                new String[]{NfcF.class.getName()},
                                new String[]{MifareUltralight.class.getName()},
                                new String[]{MifareClassic.class.getName()},
                                new String[]{NfcA.class.getName()},
                                new String[]{NfcB.class.getName()},
                                new String[]{Ndef.class.getName()}
                        };
                        // The service is stopped before being started with the new list, then
                        // discovering is set. currentTag is cleared so getNFCTag answers
                        // NO_TAG_DISCOVERED until a new tech-discovered intent supplies a tag.
                        nfcService.stopDiscovery();
                        nfcService.startDiscovery(techListArray);
                        discovering = true;
                        currentTag = null;
                        bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
                    }
                })
                .run();
    }

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void stopNFCDiscovery(@BindingApiContext ApiContext apiContext,
                                 @BindingCallback BridgeCallback bridgeCallback) {
        Workflow.create(bridgeCallback)
                .withApp("1010461", apiContext.getAppId())
                .then(availabilityUnit)
                .then(enableUnit)
                .then(new WorkflowCondition() {
                    @Override
                    public final boolean shouldAbort() {
                        return !discovering;
                    }

                    @Override
                    public final void onError(BridgeCallback callback) {
                        callback.sendBridgeResponse(NfcErrorCodes.NfcErrorCode.DISCOVERY_NOT_STARTED);
                    }
                })
                .then(new WorkflowProcessor() {
                    @Override
                    public final void onProcess(BridgeCallback callback) {
                        // The flag is cleared before the service stops, and unlike the other
                        // discovery calls nfcService.onCreate is not called here, so the service
                        // keeps the Activity from the last call that set it.
                        discovering = false;
                        nfcService.stopDiscovery();
                        bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
                    }
                })
                .run();
    }

    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void getNFCTag(@BindingApiContext ApiContext apiContext,
                          @BindingParam("instanceId") final String instanceId,
                          @BindingParam("tech") final String tech,
                          @BindingRequest JSONObject request,
                          @BindingCallback BridgeCallback bridgeCallback) {
        // Created before the workflow runs; it is stored in tagInstances only if every step passes
        // and the tech's get call returns an object.
        final NfcTagInstance instance = new NfcTagInstance(instanceId);
        Workflow.create(bridgeCallback)
                .withRequest("1010461", apiContext.getAppId(), request)
                .then(availabilityUnit)
                .then(enableUnit)
                .then(techListUnit.checkTech(tech))
                .then(new WorkflowCondition() {
                    @Override
                    protected final boolean shouldAbort() {
                        // currentTag is null until a tech-discovered intent sets it and again
                        // after each startNFCDiscovery, so both cases lead to NO_TAG_DISCOVERED.
                        return currentTag == null;
                    }//tag must be valid

                    @Override
                    public final void onError(BridgeCallback callback) {
                        callback.sendBridgeResponse(NfcErrorCodes.NfcErrorCode.NO_TAG_DISCOVERED);
                    }
                })
                .then(new WorkflowProcessor() {
                    @Override
                    public final void onProcess(BridgeCallback bridgeCallback) {
                        // For example, tech "ISO-DEP" resolves to IsoDep, and the static
                        // IsoDep.get(Tag) is invoked on currentTag by reflection.
                        Class<? extends TagTechnology> technologyClazz = findTechClass(tech);
                        try {
                            TagTechnology tagInstance;
                            tagInstance = (TagTechnology) ReflectUtils.invokeStaticMethod(technologyClazz.getName(), "get", new Class[]{Tag.class}, new Object[]{currentTag});
                            // The Android get(Tag) factories return null when the tag lacks that
                            // technology, which is reported as TECH_NOT_SUPPORTED and leaves any
                            // existing entry for this instanceId untouched.
                            if (tagInstance == null) {
                                bridgeCallback.sendBridgeResponse(NfcErrorCodes.NfcErrorCode.TECH_NOT_SUPPORTED);
                                return;
                            }
                            instance.technology = tagInstance;
                            // Replaces any earlier entry with the same instanceId. The replaced
                            // technology object is closed here if it is still connected.
                            NfcTagInstance replaced = tagInstances.put(instanceId, instance);
                            if (replaced != null && replaced.technology != null && replaced.technology.isConnected()) {
                                try {
                                    replaced.technology.close();
                                } catch (Exception closeError) {
                                    RVLogger.e(TAG, "getNFCTag", closeError);
                                }
                            }
                            bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
                        } catch (Exception e) {
                            RVLogger.e(TAG, "getNFCTag", e);
                            bridgeCallback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
                        }
                    }
                })
                .run();
    }

    /**
     * Linear scan of nfcTechs by display name; returns null when no name matches, including a null
     * tech.
     */
    private static Class<? extends TagTechnology> findTechClass(final String tech) {
        Class<? extends TagTechnology> technologyClazz = null;
        for (NfcTechType nfcTech : nfcTechs) {
            if (TextUtils.equals(nfcTech.name, tech)) {
                technologyClazz = nfcTech.techClass;
                break;
            }
        }
        return technologyClazz;
    }

    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void connectNFC(@BindingApiContext ApiContext apiContext,
                           @BindingParam("instanceId") final String instanceId,
                           @BindingRequest JSONObject request,
                           @BindingCallback BridgeCallback bridgeCallback) {
        Workflow.create(bridgeCallback)
                .withRequest("1010461", apiContext.getAppId(), request)
                .then(availabilityUnit)
                .then(enableUnit)
                .then(tagLookupUnit.checkInstance(instanceId))
                .then(tagFilterUnit.checkTag(instanceId))
                .then(new WorkflowCondition() {
                    @Override
                    public final boolean shouldAbort() {
                        // Connecting an already connected tech gives ALREADY_CONNECTED instead of
                        // calling connect again.
                        return tagInstances.get(instanceId).technology.isConnected();
                    }//tag must not be connected before

                    @Override
                    public final void onError(BridgeCallback callback) {
                        callback.sendBridgeResponse(NfcErrorCodes.NfcErrorCode.ALREADY_CONNECTED);
                    }
                })
                .then(new WorkflowProcessor() {
                    @Override
                    public final void onProcess(BridgeCallback bridgeCallback) {
                        NfcTagInstance instance = tagInstances.get(instanceId);
                        try {
                            // connect does tag I/O, which is why this call is on the IO executor;
                            // any failure is logged and reported as CONNECT_FAILED.
                            instance.technology.connect();
                            bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
                        } catch (Exception e) {
                            RVLogger.e(TAG, "connectNFC", e);
                            bridgeCallback.sendBridgeResponse(NfcErrorCodes.NfcErrorCode.CONNECT_FAILED);
                        }
                    }
                })
                .run();
    }

    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void closeNFC(@BindingApiContext ApiContext apiContext,
                         @BindingRequest JSONObject request,
                         @BindingParam("instanceId") final String instanceId,
                         @BindingCallback BridgeCallback bridgeCallback) {
        Workflow.create(bridgeCallback)
                .withRequest("1010461", apiContext.getAppId(), request)
                .then(availabilityUnit)
                .then(enableUnit)
                .then(tagLookupUnit.checkInstance(instanceId))
                .then(tagFilterUnit.checkTag(instanceId))
                .then(new WorkflowCondition() {
                    @Override
                    public final boolean shouldAbort() {
                        // Closing an unconnected tech is answered with NOT_CONNECTED by this
                        // condition.
                        return !tagInstances.get(instanceId).technology.isConnected();
                    }//tag must be connected before

                    @Override
                    public final void onError(BridgeCallback callback) {
                        callback.sendBridgeResponse(NfcErrorCodes.NfcErrorCode.NOT_CONNECTED);
                    }
                })
                .then(new WorkflowProcessor() {
                    @Override
                    public final void onProcess(BridgeCallback bridgeCallback) {
                        NfcTagInstance instance = tagInstances.get(instanceId);
                        // The state is read again here; if the tech is no longer connected by the
                        // time the processor runs, the call still reports SUCCESS without calling
                        // close.
                        if (!instance.technology.isConnected()) {
                            bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
                            return;
                        }
                        try {
                            instance.technology.close();
                            bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
                        } catch (Exception e) {
                            RVLogger.e(TAG, "closeNFC", e);
                            bridgeCallback.sendBridgeResponse(NfcErrorCodes.NfcErrorCode.OPERATION_FAILED);
                        }
                    }
                })
                .run();
    }

    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void setNFCTimeout(@BindingApiContext ApiContext apiContext,
                              @BindingParam("instanceId") final String instanceId,
                              @BindingParam("timeout") final Integer timeout,
                              @BindingRequest JSONObject request,
                              @BindingCallback BridgeCallback bridgeCallback) {
        // Looked up when the call arrives, before the workflow; the anonymous steps below read
        // this captured entry instead of the map.
        final NfcTagInstance instance = tagInstances.get(instanceId);
        Workflow.create(bridgeCallback)
                .withRequest("1010461", apiContext.getAppId(), request)
                .then(availabilityUnit)
                .then(enableUnit)
                .then(tagLookupUnit.checkInstance(instanceId))
                .then(tagFilterUnit.checkTag(instanceId))
                .then(new WorkflowCondition() {
                    @Override
                    protected final boolean shouldAbort() {
                        // NfcB, NfcV and Ndef are rejected with TECH_NOT_SUPPORTED; the remaining
                        // techs in nfcTechs (NFC-A, ISO-DEP, NFC-F and both MIFARE kinds) are sent
                        // on to setTimeout.
                        return instance.technology instanceof NfcB || instance.technology instanceof NfcV || instance.technology instanceof Ndef;
                    }

                    @Override
                    public final void onError(BridgeCallback callback) {
                        callback.sendBridgeResponse(NfcErrorCodes.NfcErrorCode.TECH_NOT_SUPPORTED);
                    }
                })
                .then(new WorkflowProcessor() {
                    @Override
                    public final void onProcess(BridgeCallback bridgeCallback) {
                        TagTechnology tagTech = instance.technology;
                        try {
                            // setTimeout is found by name on the runtime class with an int
                            // parameter and given the boxed timeout; any reflection or invocation
                            // failure becomes OPERATION_FAILED.
                            ReflectUtils.invokeMethod(tagTech.getClass().getName(), tagTech, "setTimeout", new Class[]{int.class}, new Object[]{timeout});
                            bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
                        } catch (Exception e) {
                            RVLogger.e(TAG, "setTimeoutNFC", e);
                            bridgeCallback.sendBridgeResponse(NfcErrorCodes.NfcErrorCode.OPERATION_FAILED);
                        }
                    }
                })
                .run();
    }

    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void transceiveNFC(@BindingApiContext ApiContext apiContext,
                              @BindingParam("instanceId") final String instanceId,
                              @BindingParam("data") final byte[] data,
                              @BindingRequest JSONObject request,
                              @BindingCallback BridgeCallback bridgeCallback) {
        // Captured once at call time, as in setNFCTimeout; the connection condition and the
        // processor both use this entry.
        final NfcTagInstance instance = tagInstances.get(instanceId);
        Workflow.create(bridgeCallback)
                .withRequest("1010461", apiContext.getAppId(), request)
                .then(availabilityUnit)
                .then(enableUnit)
                .then(tagLookupUnit.checkInstance(instanceId))
                .then(tagFilterUnit.checkTag(instanceId))
                .then(new WorkflowCondition() {
                    @Override
                    public final boolean shouldAbort() {
                        // Sending requires an open connection, so an unconnected tech gets
                        // NOT_CONNECTED before the data is checked.
                        return !instance.technology.isConnected();
                    }//tag must be connected before

                    @Override
                    public final void onError(BridgeCallback callback) {
                        callback.sendBridgeResponse(NfcErrorCodes.NfcErrorCode.NOT_CONNECTED);
                    }
                })
                .then(new WorkflowProcessor() {
                    @Override
                    public final void onProcess(BridgeCallback bridgeCallback) {
                        // Null or zero-length data is rejected with INVALID_PARAM without touching
                        // the tag; this check runs only after the connection check passed.
                        if (data == null || data.length == 0) {
                            bridgeCallback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
                            return;
                        }
                        TagTechnology tagTech = instance.technology;
                        try {
                            // transceive is called by name on the runtime class, so any tech whose
                            // class has transceive(byte[]) works. The reply bytes go under "data",
                            // and I/O errors become IO_ERROR.
                            byte[] result = (byte[]) ReflectUtils.invokeMethod(tagTech.getClass().getName(), tagTech, "transceive", new Class[]{byte[].class}, new Object[]{data});
                            JSONObject response = new JSONObject();
                            response.put("data", result);
                            bridgeCallback.sendJSONResponse(response);
                        } catch (Exception e) {
                            RVLogger.e(TAG, "transceiveNFC", e);
                            bridgeCallback.sendBridgeResponse(NfcErrorCodes.NfcErrorCode.IO_ERROR);
                        }
                    }
                }).run();
    }

    /**
     * Unlike the neighbouring per-tag calls this one runs on the UI executor and has no connection
     * condition, only the lookup and filter checks.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void getNFCMaxTransceiveLength(@BindingApiContext ApiContext apiContext,
                                          @BindingParam("instanceId") final String instanceId,
                                          @BindingRequest JSONObject request,
                                          @BindingCallback BridgeCallback bridgeCallback) {
        final NfcTagInstance instance = tagInstances.get(instanceId);
        Workflow.create(bridgeCallback)
                .withRequest("1010461", apiContext.getAppId(), request)
                .then(availabilityUnit)
                .then(enableUnit)
                .then(tagLookupUnit.checkInstance(instanceId))
                .then(tagFilterUnit.checkTag(instanceId))
                .then(new WorkflowProcessor() {
                    @Override
                    public final void onProcess(BridgeCallback bridgeCallback) {
                        TagTechnology tagTech = instance.technology;

                        int length;
                        try {
                            // getMaxTransceiveLength is looked up with no parameter types and no
                            // arguments; its Integer result is unboxed before being put under
                            // "length", and any failure is reported as OPERATION_FAILED.
                            length = (Integer) ReflectUtils.invokeMethod(tagTech.getClass().getName(), tagTech, "getMaxTransceiveLength", null, null);
                            JSONObject response = new JSONObject();
                            response.put("length", length);
                            bridgeCallback.sendJSONResponse(response);
                        } catch (Exception e) {
                            RVLogger.e(TAG, "getMaxTransceiveLengthNFC", e);
                            bridgeCallback.sendBridgeResponse(NfcErrorCodes.NfcErrorCode.OPERATION_FAILED);
                        }
                    }
                }).run();
    }

    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void getIsoDepHistoricalBytes(@BindingApiContext ApiContext apiContext,
                                         @BindingParam("instanceId") final String instanceId,
                                         @BindingRequest JSONObject request,
                                         @BindingCallback BridgeCallback bridgeCallback) {
        final NfcTagInstance instance = tagInstances.get(instanceId);
        Workflow.create(bridgeCallback)
                .withRequest("1010461", apiContext.getAppId(), request)
                .then(availabilityUnit)
                .then(enableUnit)
                .then(tagLookupUnit.checkInstance(instanceId))
                .then(tagFilterUnit.checkTag(instanceId))
                .then(new WorkflowProcessor() {
                    @Override
                    public final void onProcess(BridgeCallback bridgeCallback) {
                        // The technology check is done in the processor, so a non-IsoDep entry
                        // still passes the lookup and filter units and then receives
                        // TECH_NOT_SUPPORTED.
                        if (!(instance.technology instanceof IsoDep)) {
                            bridgeCallback.sendBridgeResponse(NfcErrorCodes.NfcErrorCode.TECH_NOT_SUPPORTED);
                            return;
                        }
                        // No connection is required here; the historical bytes come from the
                        // IsoDep object itself and are returned under "histBytes".
                        byte[] result = ((IsoDep) instance.technology).getHistoricalBytes();
                        JSONObject data = new JSONObject();
                        data.put("histBytes", result);
                        bridgeCallback.sendJSONResponse(data);
                    }
                }).run();
    }

    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void getNfcAAtqa(@BindingApiContext ApiContext apiContext,
                            @BindingParam("instanceId") final String instanceId,
                            @BindingRequest JSONObject request,
                            @BindingCallback BridgeCallback bridgeCallback) {
        final NfcTagInstance instance = tagInstances.get(instanceId);
        Workflow.create(bridgeCallback)
                .withRequest("1010461", apiContext.getAppId(), request)
                .then(availabilityUnit)
                .then(enableUnit)
                .then(tagLookupUnit.checkInstance(instanceId))
                .then(tagFilterUnit.checkTag(instanceId))
                .then(new WorkflowProcessor() {
                    @Override
                    public final void onProcess(BridgeCallback bridgeCallback) {
                        // Only entries created with tech "NFC-A" hold an NfcA object; every other
                        // tech gets TECH_NOT_SUPPORTED.
                        if (!(instance.technology instanceof NfcA)) {
                            bridgeCallback.sendBridgeResponse(NfcErrorCodes.NfcErrorCode.TECH_NOT_SUPPORTED);
                            return;
                        }
                        // Returned under "atqa" without connecting, the same pattern getNfcASak
                        // uses for the SAK value.
                        byte[] data = ((NfcA) instance.technology).getAtqa();
                        JSONObject response = new JSONObject();
                        response.put("atqa", data);
                        bridgeCallback.sendJSONResponse(response);
                    }
                }).run();
    }

    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void getNfcASak(@BindingApiContext ApiContext apiContext,
                           @BindingParam("instanceId") final String instanceId,
                           @BindingRequest JSONObject request,
                           @BindingCallback BridgeCallback bridgeCallback) {
        final NfcTagInstance instance = tagInstances.get(instanceId);
        Workflow.create(bridgeCallback)
                .withRequest("1010461", apiContext.getAppId(), request)
                .then(availabilityUnit)
                .then(enableUnit)
                .then(tagLookupUnit.checkInstance(instanceId))
                .then(tagFilterUnit.checkTag(instanceId))
                .then(new WorkflowProcessor() {
                    @Override
                    public final void onProcess(BridgeCallback bridgeCallback) {
                        if (!(instance.technology instanceof NfcA)) {
                            bridgeCallback.sendBridgeResponse(NfcErrorCodes.NfcErrorCode.TECH_NOT_SUPPORTED);
                            return;
                        }
                        // getSak returns a short, which is put into the JSON under "sak" as a
                        // number.
                        short result = ((NfcA) instance.technology).getSak();
                        JSONObject data = new JSONObject();
                        data.put("sak", result);
                        bridgeCallback.sendJSONResponse(data);
                    }
                })
                .run();
    }

    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void writeNdefMessage(@BindingApiContext ApiContext apiContext,
                                 @BindingParam("instanceId") final String instanceId,
                                 @BindingParam("texts") final String[] texts,
                                 @BindingParam("uris") final String[] uris,
                                 @BindingParam("records") final JSONArray recordsBytes,
                                 @BindingRequest JSONObject request,
                                 @BindingCallback BridgeCallback bridgeCallback) {
        final NfcTagInstance instance = tagInstances.get(instanceId);
        Workflow.create(bridgeCallback)
                .withRequest("1010461", apiContext.getAppId(), request)
                .then(availabilityUnit)
                .then(enableUnit)
                .then(tagLookupUnit.checkInstance(instanceId))
                .then(tagFilterUnit.checkTag(instanceId))
                .then(new WorkflowCondition() {
                    // The Ndef and writable check comes before the connection check, so a non-Ndef
                    // or read-only entry gets TECH_NOT_SUPPORTED even when it is not connected.
                    @Override
                    protected final boolean shouldAbort() {
                        return !(instance.technology instanceof Ndef) || !((Ndef) instance.technology).isWritable();
                    }

                    @Override
                    public final void onError(BridgeCallback callback) {
                        callback.sendBridgeResponse(NfcErrorCodes.NfcErrorCode.TECH_NOT_SUPPORTED);
                    }
                })
                .then(new WorkflowCondition() {
                    @Override
                    public final boolean shouldAbort() {
                        return !instance.technology.isConnected();
                    }

                    @Override
                    public final void onError(BridgeCallback callback) {
                        callback.sendBridgeResponse(NfcErrorCodes.NfcErrorCode.NOT_CONNECTED);
                    }
                })
                .then(new WorkflowProcessor() {
                    @Override
                    public final void onProcess(BridgeCallback bridgeCallback) {
                        // Records are collected in a fixed order: all text records, then all URI
                        // records, then the raw records, and the written message keeps that order.
                        List<NdefRecord> recordList = new ArrayList<>();
                        try {
                            // createTextRecord needs API 21, so below it texts are skipped without
                            // an error. The null language code lets Android use the default
                            // locale's language.
                            if (texts != null && texts.length != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                for (String text : texts) {
                                    recordList.add(NdefRecord.createTextRecord(null, text));
                                }
                            }
                            if (uris != null && uris.length != 0) {
                                for (String uriStr : uris) {
                                    recordList.add(NdefRecord.createUri(uriStr));
                                }
                            }
                            if (recordsBytes != null && recordsBytes.size() != 0) {
                                // Only entries that are byte arrays become records; any other
                                // element type in the JSON array is skipped. A byte array that
                                // does not parse as a record throws and ends the call with
                                // INVALID_NDEF_RECORD.
                                for (Object rec : recordsBytes) {
                                    if (rec instanceof byte[]) {
                                        NdefRecord record = new NdefRecord((byte[]) rec);
                                        recordList.add(record);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            RVLogger.e(TAG, "writeNdefMessage", e);
                            bridgeCallback.sendBridgeResponse(NfcErrorCodes.NfcErrorCode.INVALID_NDEF_RECORD);
                            return;
                        }
                        try {
                            // With no records collected at all, the NdefMessage constructor
                            // rejects the empty array, and the catch below reports IO_ERROR just
                            // as it does for a failed write.
                            NdefMessage ndefMessage = new NdefMessage(recordList.toArray(new NdefRecord[recordList.size()]));
                            ((Ndef) instance.technology).writeNdefMessage(ndefMessage);
                            bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
                        } catch (Exception e) {
                            RVLogger.e(TAG, "writeNdefMessage", e);
                            bridgeCallback.sendBridgeResponse(NfcErrorCodes.NfcErrorCode.IO_ERROR);
                        }
                    }
                })
                .run();
    }

    @Override
    public void onNewIntent(final App app, final Activity activity, final Intent intent) {
        // Intents are ignored unless there is an active page with a render to receive the event;
        // in that case discovering is left as it was.
        if (app == null || app.getActivePage() == null || app.getActivePage().getRender() == null) {
            return;
        }
        RVLogger.d(TAG, "onNewIntent:" + intent.getAction());
        // Every intent that reaches an active page clears discovering, whatever its action, so a
        // page must call startNFCDiscovery again to resume.
        discovering = false;
        // Parsing runs on the IO executor, and the active page is fetched again inside the task
        // because it may have changed or gone by the time the task runs.
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IO).execute(new Runnable() {
            public final void run() {
                // An NDEF-discovered intent sends "NdefMessage" with only the parsed messages; it
                // does not go through extractTechNames and so never changes currentTag.
                if (TextUtils.equals(intent.getAction(), NfcAdapter.ACTION_NDEF_DISCOVERED)) {
                    JSONObject messages = new JSONObject();
                    messages.put("messages", extractNdefMessages(intent));
                    JSONObject messageObj = new JSONObject();
                    messageObj.put("data", messages);
                    Page page = app.getActivePage();
                    if (page != null) {
                        EngineUtils.sendToRender(page.getRender(), "NdefMessage", messageObj, null);
                    }
                } else if (TextUtils.equals(intent.getAction(), NfcAdapter.ACTION_TECH_DISCOVERED)) {
                    JSONObject discovery = new JSONObject();
                    discovery.put("techs", extractTechNames(intent));
                    discovery.put("messages", extractNdefMessages(intent));
                    JSONObject discoveryObj = new JSONObject();
                    discoveryObj.put("data", discovery);
                    Page page = app.getActivePage();
                    if (page != null) {
                        EngineUtils.sendToRender(page.getRender(), "NFCDiscovered", discoveryObj, null);
                    }
                }
            }
        });
    }

    /**
     * Maps the tag's Android class names to display names. For example, a tech list of IsoDep and
     * NfcA class names gives ["ISO-DEP", "NFC-A"]. Classes missing from nfcTechs map to "" and are
     * dropped, so the result can be shorter than the tag's list.
     */
    private Object[] extractTechNames(Intent intent) {
        Tag tag = intent.getExtras().getParcelable(NfcAdapter.EXTRA_TAG);

        com.alibaba.fastjson.JSONArray techs = new com.alibaba.fastjson.JSONArray();
        // A missing tag or an empty tech list returns an empty array and leaves currentTag as it
        // was.
        if (tag == null || tag.getTechList() == null || tag.getTechList().length == 0) {
            return techs.toArray();
        }

        currentTag = tag;
        String[] tagTechs = tag.getTechList();
        for (String tech : tagTechs) {
            String techName = techNameOf(tech);
            if (!TextUtils.isEmpty(techName)) {
                techs.add(techName);
            }
        }
        return techs.toArray();
    }

    /**
     * Compares the full class name, for example "android.nfc.tech.NfcA" gives "NFC-A"; the empty
     * string for an unknown class is the value extractTechNames filters out.
     */
    private static String techNameOf(final String tech) {
        for (NfcTechType nfcTech : nfcTechs) {
            if (TextUtils.equals(nfcTech.techClass.getName(), tech)) {
                return nfcTech.name;
            }
        }
        return "";
    }

    /**
     * Turns the intent's NDEF messages into an array with one inner array per message, each record
     * giving tnf, type, id and payload. A message with no records still adds an empty inner array,
     * so the positions line up with the intent's messages; for example, two messages where the
     * second is empty give [[{...}], []].
     */
    private static Object[] extractNdefMessages(Intent intent) {
        com.alibaba.fastjson.JSONArray ndefMessages = new com.alibaba.fastjson.JSONArray();
        Parcelable[] rawMessages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        if (rawMessages == null || rawMessages.length == 0) {
            return ndefMessages.toArray();
        }

        NdefMessage[] ndefMessageArray = new NdefMessage[rawMessages.length];
        for (int i = 0; i < ndefMessageArray.length; i++) {
            com.alibaba.fastjson.JSONArray messages = new com.alibaba.fastjson.JSONArray();
            ndefMessageArray[i] = (NdefMessage) rawMessages[i];
            if (ndefMessageArray[i].getRecords() != null && ndefMessageArray[i].getRecords().length != 0) {
                NdefRecord[] records = ndefMessageArray[i].getRecords();
                for (NdefRecord record : records) {
                    com.alibaba.fastjson.JSONObject message =new com.alibaba.fastjson.JSONObject();
                    message.put("tnf",record.getTnf());
                    message.put("type",record.getType());
                    message.put("id",record.getId());
                    message.put("payload",record.getPayload());
                    messages.add(message);
                }
                ndefMessages.add(messages);
            } else {
                ndefMessages.add(messages);
            }
        }
        return ndefMessages.toArray();
    }

    /**
     * Every bridge call uses what is built here. The units share this one nfcService and this one
     * tagInstances map, so the availability, enable, lookup and filter steps see the same adapter
     * and entries as the processors.
     */
    @Override
    public void onInitialized() {
        nfcService = new DefaultNfcService();
        tagInstances = new ArrayMap<>();

        enableUnit = new NfcEnableUnit(nfcService);
        availabilityUnit = new NfcAvailabilityUnit(nfcService);
        tagLookupUnit = new TagInstanceLookupUnit(tagInstances);
        tagFilterUnit = new TagFilterUnit(tagInstances);
        techListUnit = new TechListUnit(nfcTechs);
    }

    @Override
    public void onFinalized() {
    }

    /**
     * Returns null, so this extension supplies no Permission object of its own.
     */
    @Override
    public Permission permit() {
        return null;
    }
}
