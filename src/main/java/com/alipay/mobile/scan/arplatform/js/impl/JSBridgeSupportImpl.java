/*
 * Exposes native services to the AR engine's JavaScript scripts: key-value storage, audio,
 * dialogs, HTTP, URL opening, OAuth, recording and screenshots, sharing, camera switching,
 * rankings and follow actions. Each public handler takes a JSON string plus a JsContext and
 * reports back through ICallBackToJS with "OK" or "CANCEL" and a payload string. Many handlers do
 * not answer on the calling thread: UI work is posted to the main-looper handler or the Activity,
 * and network or file work goes to ARTaskExecutor. The host fills shared state such as versions,
 * screen size, app ids and business vars through the update* methods before scripts query it. Host
 * actions such as recording, camera switching and the follow bar are delegated to a
 * JSBridgeSupportCallback.
 */
package com.alipay.mobile.scan.arplatform.js.impl;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.alice.ICallBackToJS;
import com.alipay.android.phone.alice.JsContext;
import com.alipay.android.phone.arenvelope.widget.ServiceFactory;
import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.android.phone.publicplatform.common.api.PublicPlatformService;
import com.alipay.android.phone.video.model.HitResult;
import com.alipay.android.phone.video.model.VideoRecordRsp;
import com.alipay.android.phone.wallet.ant3d.widget.Ant3DConfig;
import com.alipay.android.phone.wallet.ant3d.widget.Ant3DView;
import com.alipay.distinguishprod.common.service.gw.api.inspect.InspectManager;
import com.alipay.distinguishprod.common.service.gw.api.ranking.RankingManager;
import com.alipay.distinguishprod.common.service.gw.request.accessibility.InspectReqPB;
import com.alipay.distinguishprod.common.service.gw.request.ranking.RankingReqPB;
import com.alipay.distinguishprod.common.service.gw.result.accessibility.InspectResultPB;
import com.alipay.distinguishprod.common.service.gw.result.ranking.EntryStringString;
import com.alipay.distinguishprod.common.service.gw.result.ranking.MapStringString;
import com.alipay.distinguishprod.common.service.gw.result.ranking.RankingResultPB;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.antui.dialog.AUProgressDialog;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.beehive.photo.util.PhotoUtil;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.h5.H5HttpUrlRequest;
import com.alipay.mobile.common.transport.h5.H5HttpUrlResponse;
import com.alipay.mobile.common.transport.h5.H5NetworkManager;
import com.alipay.mobile.common.transport.http.RequestMethodConstants;
import com.alipay.mobile.common.transport.utils.TransportEnvUtil;
import com.alipay.mobile.common.utils.FileUtils;
import com.alipay.mobile.common.utils.IOUtil;
import com.alipay.mobile.commonui.widget.APCheckBox;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TimeService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.nebula.provider.H5OpenAuthProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.R;
import com.alipay.mobile.scan.arplatform.camera.CameraManager;
import com.alipay.mobile.scan.arplatform.camera.SwitchCameraListener;
import com.alipay.mobile.scan.arplatform.config.ArConfigManager;
import com.alipay.mobile.scan.arplatform.js.interfaces.IJSBridgeSupport;
import com.alipay.mobile.scan.arplatform.monitor.BehaviourCallback;
import com.alipay.mobile.scan.arplatform.monitor.K;
import com.alipay.mobile.scan.arplatform.share.ShareManager;
import com.alipay.mobile.scan.arplatform.share.ShareModel;
import com.alipay.mobile.scan.arplatform.slam.SlamRecognitionInstance;
import com.alipay.mobile.scan.arplatform.util.ARTaskExecutor;
import com.alipay.mobile.scan.arplatform.util.AlipayUtils;
import com.alipay.mobile.scan.arplatform.util.FileUtil;
import com.alipay.mobile.scan.arplatform.util.HttpUtils;
import com.alipay.mobile.scan.arplatform.util.MotionDetector;
import com.alipay.mobile.scan.arplatform.util.TimeUtils;
import com.alipay.mobile.scan.arplatform.util.UiUtils;
import com.alipay.mobile.scan.arplatform.widget.ConfirmView;
import com.alipay.promoprod.biz.campaign.rpc.CampTriggerRpcService;
import com.alipay.promoprod.biz.campaign.rpc.request.CampTriggerReqPB;
import com.alipay.promoprod.biz.campaign.rpc.response.CampTriggerRespPB;
import com.alipay.publiccore.client.req.FollowReq;
import com.alipay.publiccore.client.result.AddFollowResult;
import com.ant.phone.falcon.arplatform.FalconARKitRecManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

/**
 * Implements the bridge interface and also serves as the completion listener for every MediaPlayer
 * that playAudio starts, so finished clips release themselves.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public class JSBridgeSupportImpl implements MediaPlayer.OnCompletionListener, IJSBridgeSupport {
	
	private final static String TAG = "JSBridgeSupportImpl";

	/**
	 * Response header read by httpRequest to decide whether the body must be unwrapped with
	 * GZIPInputStream.
	 */
	private static final String CONTENT_ENCODING = "Content-Encoding";
	private static final String CONTENT_TYPE = "Content-Type";
	/**
	 * The keys DATA, HEADER and STATUS_CODE name the three fields of the JSON object that
	 * httpRequest returns to the script, on success and on failure.
	 */
	private static final String DATA = "data";
	private static final String HEADER = "header";
	private static final String STATUS_CODE = "statusCode";
	private static final String CHARSET_UTF8 = "UTF-8";

	/**
	 * Separators used by getHostAndPath to split hosts and paths and by httpRequest to append
	 * query strings.
	 */
	private static final char PATH_DELIM = '/';
	private static final char PERIOD = '.';
	private static final char QUESTION_MARK = '?';
	
	/**
	 * Operations the bridge cannot do by itself and hands to the hosting screen. Recording,
	 * screenshot and camera-switch results come back through the listeners passed in.
	 */
	public static interface JSBridgeSupportCallback {
		boolean isAppInForeground();
		void startRecord(boolean recordAudio, final Ant3DView.OnRecordListener listener, boolean hideWatermark);
		/**
		 * is565 is set when the script asks for low PNG quality, and pngScale is 0 unless the
		 * script supplies a value, as startRecord shows.
		 */
		void startScreenShot(final MyScreenShotListener listener, String format, boolean is565, float pngScale, boolean hideWatermark);
		void stopRecord();
		void switchCamera(final SwitchCameraListener switchCameraListener);
		int getCameraFacing();
		void renderAnimation(String animationName);
		void restartScan();
		void showRecordingUI(boolean show, String defaultType);
		void onEvent(String eventName, String extra);
		void showFollowBar(boolean show, String lifeFollowTitle);
	}
	
	/**
	 * Screenshot outcome. onSuccess receives the path of the captured file, which startRecord then
	 * copies into the resource folder.
	 */
	public static interface MyScreenShotListener {
        void onSuccess(String result);
        void onError(int errorCode);
    }
	
	/**
	 * Static, so it is shared by every bridge instance. It records which open app ids the current
	 * user has authorized, keyed by current user id concatenated with openAppId. auth writes it
	 * and getAuthUserInfo reads it.
	 */
	private static Map<String,Boolean> sOpenAuthGrantFlag = new HashMap<String,Boolean>();
	
	public static interface AddFollowCallback {
		public void onFinish(boolean success, String errInfo);
	}
	
	private Context context;
	/**
	 * Base folder that recorded files are copied into. The constructor makes sure it ends with
	 * "/".
	 */
	private String resourcePath;
	/**
	 * Copy-on-write set, so callers can iterate it while onCompletion or the stop loops remove
	 * players; the iteration works on a snapshot and does not throw.
	 */
	private Set<MediaPlayer> mediaPlayers;
	private Ant3DView ant3DView;
	/**
	 * Bound to the main looper, so runnables posted here run on the UI thread: the auto-stop for
	 * recording, openUrl's dialog and the share flows.
	 */
	private Handler handler;
	private String compatibleVersion;
	private String bundleVersion;
	private String cloudId;
	private String userId;
    private String arUserAgent;
    private String bundleAppId;
    private String openAppId;
    /**
     * Resource id forwarded into the app share model built by shareApp.
     */
    private Long parResId;
    private String systemVolume;
    private String screenWidth;
    private String screenHeight;
    private String screenScale;
    /**
     * Business variables from the host. getEnvProp exposes them to scripts under the "rpc_"
     * prefix, and updateRpcBizVars copies several of them into the life-follow and share fields
     * below.
     */
    private Map<String, String> rpcBizVars;
    private String lifeId;
    private String lifeName;
    /**
     * Set by processAddLifeFollow from the follow RPC result. Once true, isLifeFollowed answers
     * true without asking the platform service.
     */
    private boolean lifeFollowSuccess = false;
    private String shortLink;
    private String shareToken;
    private String preText;
    private String endText;
    private String preTitle;
    /**
     * Host launch extras that getEnvProp exposes to scripts under the "launch_" prefix.
     */
    Bundle launchOptions;
    private MotionDetector motionDetector = null;
    private BehaviourCallback behaviourCallback;
    private JSBridgeSupportCallback callback = null;
    /**
     * Starts true and is turned off only when the remote config key "ARScan_JS_Remote_Log" equals
     * "false". remoteLog checks it.
     */
    private boolean remoteLogEnabled = true;

    /**
     * Guards against overlapping recordings. It is volatile because the record and screenshot
     * listeners clear it from other threads.
     */
    private volatile boolean isRecording = false;
    /**
     * When true, httpRequest and openUrl first ask the inspect RPC whether the URL is allowed.
     */
    private boolean checkUrl = true;

    /**
     * Posted with a delay by startRecord to end a video recording at the maximum duration.
     * stopRecord removes it when the script stops recording early.
     */
    private Runnable stopRecordRunnable = new Runnable() {
        @Override
        public void run() {
            callback.stopRecord();
        }
    };
	
	public JSBridgeSupportImpl(Context context, Ant3DView ant3DView,
                               String resourcePath, String cloudId, BehaviourCallback behaviourCallback, JSBridgeSupportCallback callback) {
		this.context = context;
		this.ant3DView = ant3DView;
		this.cloudId = cloudId;
		// The current user id is captured once, at construction, and later goes into the key-value
		// group name built by salt().
		this.userId = AlipayUtils.getCurUserId();
		handler = new Handler(Looper.getMainLooper());
		mediaPlayers = new CopyOnWriteArraySet<MediaPlayer>();

        // A null resource path becomes "" and then "/", so resourcePath is never null after
        // construction.
        resourcePath = (resourcePath == null) ? "" : resourcePath;
        this.resourcePath = resourcePath;
        this.behaviourCallback = behaviourCallback;
        this.callback = callback;
        if (!(this.resourcePath.endsWith("/"))) {
            this.resourcePath = this.resourcePath + "/";
        }
        
        ConfigService configService = (ConfigService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        String remoteSwitch = configService.getConfig("ARScan_JS_Remote_Log");
        if("false".equals(remoteSwitch)) {
        	remoteLogEnabled = false;
        }

        // Clears ShareManager's static state whenever a new bridge is created.
        ShareManager.clear();
	}

	/**
	 * Replaces a value only when the new one is non-null and different. Unlike the constructor, it
	 * does not add a trailing slash to the resource path.
	 */
	public void update(String resourcePath, String cloudId) {
		if (resourcePath != null && !(resourcePath.equals(this.resourcePath))) {
			this.resourcePath = resourcePath;
		}
		if (cloudId != null && !(cloudId.equals(this.cloudId))) {
			this.cloudId = cloudId;
		}
	}

	public void updateCompatibleVersion(String compatibleVersion) {
		this.compatibleVersion = compatibleVersion;
	}

	public void updateBundleVersion(String bundleVersion) {
		this.bundleVersion = bundleVersion;
	}
	
	public void updateBundleAppId(String bundleAppId) {
		this.bundleAppId = bundleAppId;
	}

	public void updateOpenAppId(String openAppId) {
		this.openAppId = openAppId;
	}
	
    public void updateArUserAgent(String userAgent) {
        this.arUserAgent = userAgent;
    }

    public void updateParResId(Long parResId) {
        this.parResId = parResId;
    }
    
    /**
     * Reads fixed keys from the map. The string "null", in any letter case, is treated as no value
     * for the life id and life name, so an id of "NULL" leaves lifeId null and disables the follow
     * features.
     */
    public void updateRpcBizVars(Map<String, String> bizVars) {
    	rpcBizVars = bizVars;    	
    	if (bizVars != null) {
            lifeId = bizVars.get("publicId");
            lifeName = bizVars.get("publicName");
    		if ("null".equalsIgnoreCase(lifeId)) {
    			lifeId = null;
    		}
            if ("null".equalsIgnoreCase(lifeName)) {
                lifeName = null;
            }
            shortLink = bizVars.get("short");
            shareToken = bizVars.get("encode");
            preText = bizVars.get("preText");
            endText = bizVars.get("endText");
            preTitle = bizVars.get("preTitle");
    	}
    }
    
    public void updateLaunchOptions(Bundle bundle) {
    	launchOptions = bundle;
    }
    
    /**
     * Stores the values as strings, because getEnvProp returns them directly to scripts. Until
     * this is called, the screen keys answer CANCEL.
     */
    public void updateScreenSize(int screenWidth, int screenHeight, float pixelScale) {
    	this.screenWidth = String.valueOf(screenWidth);
        this.screenHeight = String.valueOf(screenHeight);
        this.screenScale = String.valueOf(pixelScale);
    }
    
    public void updateSystemVolume(String volumeStr) {
    	systemVolume = volumeStr;
    }
    
    public void setMotionDetector(MotionDetector motionDetector) {
    	this.motionDetector = motionDetector;
    }

    public void setCheckUrl(boolean checkUrl) {
        this.checkUrl = checkUrl;
    }

    /**
     * Triggers a campaign RPC with campInfo and arType from the params, both defaulting to "". It
     * answers OK with the result's errorCode on success, CANCEL with a JSON object of errorCode,
     * resultDesc and resultView on failure, and CANCEL with the exception text if the call throws.
     */
    public void drawCard(final String params, final JsContext retContext, final ICallBackToJS iCallBackToJS) {
		final JSONObject jo = JSON.parseObject(params);
		
		if (jo == null) {
			iCallBackToJS.onResult("CANCEL", "params == null", retContext);
			return;
		}

		final String campInfo = getStringOtp(jo, "campInfo", "");
		final String arType = getStringOtp(jo, "arType", "");

        RpcSubscriber<CampTriggerRespPB> rs = new RpcSubscriber<CampTriggerRespPB>() {
            @Override
            protected final void onSuccess(CampTriggerRespPB result) {
                notifySuccess(result);
            }

            private void notifySuccess(CampTriggerRespPB result) {
                super.onSuccess(result);

                Logger.d(TAG, "startTriggerRpc onSuccess");
                iCallBackToJS.onResult("OK", result.errorCode, retContext);
            }

            @Override
            protected final void onFail(CampTriggerRespPB result) {
                notifyFail(result);
            }

            private void notifyFail(CampTriggerRespPB result) {
                super.onFail(result);

                Logger.e(TAG, "startTriggerRpc onFail");
                if (result != null) {
                    JSONObject retObj = new JSONObject();
                    retObj.put("errorCode", result.errorCode);
                    retObj.put("resultDesc", result.errorMsg);
                    retObj.put("resultView", result.errorMsg);

                    String errorJson = JSON.toJSON(retObj).toString();
                    Logger.e(TAG, "startTriggerRpc onFail " + errorJson);
                    iCallBackToJS.onResult("CANCEL", errorJson, retContext);
                } else {
                    iCallBackToJS.onResult("CANCEL", null, retContext);
                }
            }

            @Override
            protected final void onException(Exception e, RpcTask task) {
                super.onException(e, task);

                Logger.e(TAG, "startTriggerRpc onException:" + e);
                iCallBackToJS.onResult("CANCEL", e.toString(), retContext);
            }
        };

        // No loading indicator, network-error prompt or warning is shown. Every outcome reaches
        // the script only through the callback.
        RpcRunConfig config = new RpcRunConfig();
        config.loadingMode = LoadingMode.UNAWARE;
        config.showNetError = false;
        config.showWarn = false;
        RpcRunner<CampTriggerRespPB> rpcRunner = new RpcRunner<CampTriggerRespPB>(
                config,
                new RpcRunnable<CampTriggerRespPB>() {
                    @Override
                    public final CampTriggerRespPB execute(Object[] args) {
                        return triggerCampaign();
                    }

                    private CampTriggerRespPB triggerCampaign() {

                        // The RPC proxy is created inside execute, on whatever thread RpcRunner
                        // runs the task.
                        CampTriggerRpcService campTriggerRpcService = ServiceFactory.getRpcProxy(CampTriggerRpcService.class);

                        CampTriggerReqPB campTriggerReqPB = new CampTriggerReqPB();
                        campTriggerReqPB.campInfo = campInfo;
                        campTriggerReqPB.arType = arType;

                        return campTriggerRpcService.trigger(campTriggerReqPB);
                    }
                }, rs);

        rpcRunner.start();
	}

	/**
	 * Shows a toast on the UI thread if the context is an Activity that is not finishing, and
	 * answers OK whether or not the toast was shown.
	 */
	public void toast(final String params, final JsContext retContext, final ICallBackToJS iCallBackToJS) {
		JSONObject jo = (JSONObject)JSON.parse(params);
		
		if (jo == null) {
			iCallBackToJS.onResult("CANCEL", "params == null", retContext);
			return;
		}

		final String content = getStringOtp(jo, "content", "");
		// Only the exact value "duration_short", or a missing duration, gives the short toast. Any
		// other string, such as "long", gives LENGTH_LONG.
		final int duration = getStringOtp(jo, "duration", "duration_short").equals("duration_short") ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG;
		
		if (context instanceof Activity && !((Activity)context).isFinishing()) {
			((Activity)context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AUToast.makeToast(context, 0, content, duration).show();
				}
			});
		}
		iCallBackToJS.onResult("OK", "", retContext);
	}

	/**
	 * Stores one string pair in a SharedPreferences group scoped by salt(). A missing key or value
	 * is rejected with CANCEL, and on success the stored value is echoed back.
	 */
	public void putKeyValue(final String params, final JsContext retContext, final ICallBackToJS iCallBackToJS) {
		JSONObject jo = (JSONObject)JSON.parse(params);
		
		if (jo == null) {
			iCallBackToJS.onResult("CANCEL", "params == null", retContext);
			return;
		}

		String key = getStringOtp(jo, "key", null);
		String value = getStringOtp(jo, "value", null);
		
		if (key == null || value == null) {
			iCallBackToJS.onResult("CANCEL", "null can NOT be used as key or value", retContext);
			return;
		}

		LoggerFactory.getTraceLogger().debug(TAG, "KV groupd group_ar" + salt());
		APSharedPreferences spm = SharedPreferencesManager.getInstance(context, "group_ar" + salt());
		spm.putString(key, value);
		// apply() writes to disk asynchronously. A getKeyValue call right after this one still
		// reads the new value from the in-memory preferences.
		spm.apply();
		iCallBackToJS.onResult("OK", value, retContext);
	}

	/**
	 * Scopes storage per app and per user. When bundleAppId is empty the cloud id is used instead:
	 * with cloudId "c1" and userId "u1" the group becomes "group_arc1#u1", and with bundleAppId
	 * "b1" it becomes "group_arb1#u1".
	 */
	private String salt() {
		return TextUtils.isEmpty(bundleAppId) ? (cloudId + "#" + userId) : (bundleAppId + "#" + userId);
	}

	/**
	 * Reads from the same salt()-scoped group that putKeyValue writes. When the key is absent, the
	 * script's "default" is returned, which may be null, and the answer is still OK.
	 */
	public void getKeyValue(final String params, final JsContext retContext, final ICallBackToJS iCallBackToJS) {
		JSONObject jo = (JSONObject)JSON.parse(params);
		
		if (jo == null) {
			iCallBackToJS.onResult("CANCEL", "params == null", retContext);
			return;
		}

		String key = getStringOtp(jo, "key", null);
		String defaultValue = getStringOtp(jo, "default", null);

		if (key == null) {
			iCallBackToJS.onResult("CANCEL", "null can NOT be used as key", retContext);
			return;
		}
		
		LoggerFactory.getTraceLogger().debug(TAG, "KV groupd group_ar" + salt());
		String value = SharedPreferencesManager.getInstance(context, "group_ar" + salt()).getString(key, defaultValue);
		iCallBackToJS.onResult("OK", value, retContext);
	}

    /**
     * Refuses to play while the app is in the background. Otherwise it strips "../" sequences from
     * the file name, resolves it through the 3D view, and plays it with a new MediaPlayer that
     * releases itself on completion.
     */
    public void playAudio(final String params, final JsContext retContext, final ICallBackToJS iCallBackToJS) {
        if (!callback.isAppInForeground()) {
            iCallBackToJS.onResult("CANCEL", "app is not in foreground", retContext);
            return;
        }

        JSONObject jo = (JSONObject)JSON.parse(params);

        if (jo == null) {
            iCallBackToJS.onResult("CANCEL", "params == null", retContext);
            return;
        }

        String fileName = getStringOtp(jo, "file", "");
        fileName = filterPath(fileName);

        if (TextUtils.isEmpty(fileName)) {
            iCallBackToJS.onResult("CANCEL", "file name is empty", retContext);
            return;
        }

        MediaPlayer mediaPlayer = null;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(getFullPath(fileName));
            mediaPlayer.setOnCompletionListener(this);
            // The player joins the set before prepare, so the catch block can take it out again;
            // the stop and pause methods also reach a player while it is still preparing.
            mediaPlayers.add(mediaPlayer);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            if (mediaPlayer != null) {
                mediaPlayers.remove(mediaPlayer);
                mediaPlayer.release();
            }
            iCallBackToJS.onResult("CANCEL", e.toString(), retContext);
            return;
        }
        iCallBackToJS.onResult("OK", "", retContext);
    }

    /**
     * Pauses only players that are playing. resumeAudioRaw then restarts every player in the set,
     * paused or not.
     */
    public void pauseAudioRaw() {
        for (MediaPlayer mp : mediaPlayers) {
            try {
                if (mp.isPlaying()) {
                    mp.pause();
                }
            } catch (Throwable tt) {
                Logger.e(TAG, "stop audio failed ", tt);
            }
        }
    }

    public void resumeAudioRaw() {
        for (MediaPlayer mp : mediaPlayers) {
            try {
                mp.start();
            } catch (Throwable tt) {
                Logger.e(TAG, "stop audio failed ", tt);
            }
        }
    }

    /**
     * Stops and releases every player and empties the set without answering any script. stopAudio
     * does the same and then answers OK.
     */
    public void stopAudioRAW() {
        for (MediaPlayer mp : mediaPlayers) {
            mediaPlayers.remove(mp);
            try {
                mp.stop();
                mp.release();
            } catch (Throwable tt) {
                Logger.e(TAG, "stop audio failed ", tt);
            }
        }
    }

    public void stopAudio(String params, JsContext retContext, ICallBackToJS iCallBackToJS) {
        for (MediaPlayer mp : mediaPlayers) {
            mediaPlayers.remove(mp);
            try {
                mp.stop();
                mp.release();
            } catch (Throwable tt) {
                Logger.e(TAG, "stop audio failed ", tt);
            }
        }
        iCallBackToJS.onResult("OK", "", retContext);
    }

	/**
	 * Shows either the custom image dialog or the standard dialog on the UI thread, recording a
	 * coupon-card behaviour first. If the context is not a live Activity, nothing is shown and the
	 * script gets no answer.
	 */
	public void confirm(final String params, final JsContext retContext, final ICallBackToJS iCallBackToJS) {
        final JSONObject jo = JSON.parseObject(params);

        if (jo == null) {
            iCallBackToJS.onResult("CANCEL", "params == null", retContext);
            return;
        }

        String type = getStringOtp(jo, "type", "std");

        if ("custom".equals(type)) {
            if (context instanceof Activity && !((Activity)context).isFinishing()) {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        behaviourCallback.onBehaviour(K.SHOW_COUPON_CARD, bundleAppId);
                        showCustomConfirm(jo, retContext, iCallBackToJS);
                    }
                });
            }
        } else {
            if (context instanceof Activity && !((Activity)context).isFinishing()) {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        behaviourCallback.onBehaviour(K.SHOW_COUPON_CARD, bundleAppId);
                        showStdConfirm(jo, retContext, iCallBackToJS);
                    }
                });
            }
        }
	}

    /**
     * Builds a full-screen ConfirmView over the Activity's content view with only a background
     * image. Tapping anywhere on it answers OK, while the close button and back press answer
     * CANCEL, and each path removes the view first.
     */
    private void showCustomConfirm(JSONObject jo, final JsContext retContext, final ICallBackToJS iCallBackToJS) {
        try {

            String backImageName = getStringOtp(jo, "backgroundImageName", "");

            ViewGroup content = (ViewGroup)((Activity)context).getWindow().getDecorView().findViewById(android.R.id.content);

            final ConfirmView confirmView = new ConfirmView(context);
            confirmView.setBackPressListener(new ConfirmView.BackPressListener() {
                @Override
                public void onBackPressed() {
                    dismissConfirm(confirmView);
                    iCallBackToJS.onResult("CANCEL", "close clicked", retContext);
                }
            });

            confirmView.addView(LayoutInflater.from(context).inflate(R.layout.ar_custom_confirm_view, content, false));

            ImageView customImageView = (ImageView)confirmView.findViewById(R.id.custom_image_view);

            // The full path comes from getFullPath, so a missing image gives null, decodeFile
            // returns null, and the image view keeps its layout default.
            String backgroundImageNameFull = filterPath(getFullPath(backImageName));

            Bitmap customImage = BitmapFactory.decodeFile(backgroundImageNameFull);
            if (customImage != null) {
                customImageView.setImageBitmap(customImage);
            }

            confirmView.findViewById(R.id.close_image_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissConfirm(confirmView);
                    iCallBackToJS.onResult("CANCEL", "close clicked", retContext);
                }
            });

            // Makes the overlay consume taps so they do not reach the AR view underneath.
            confirmView.setClickable(true);
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissConfirm(confirmView);
                    iCallBackToJS.onResult("OK", "possitive buttom clicked", retContext);
                    behaviourCallback.onBehaviour(K.CLICK_COUPON_RECEIVE, bundleAppId);
                }
            });

            confirmView.setClickable(true);

            content.addView(confirmView);
        } catch (Throwable e) {
            iCallBackToJS.onResult("CANCEL", String.valueOf(e), retContext);
        }
    }

    /**
     * Builds the standard dialog with a round title avatar, title and content text and images, a
     * main button, an optional link to the card pocket, and an optional life-follow checkbox. The
     * main button answers OK and, when the checkbox is ticked, also starts a follow request.
     */
    private void showStdConfirm(final JSONObject jo, final JsContext retContext, final ICallBackToJS iCallBackToJS) {
        try {
            // A one-element array, so the anonymous listeners below can change the flag after the
            // method has returned.
            final boolean[] needAddLifeFollow = {false};

            String titleImageName = getStringOtp(jo, "titleImageName", "");
            String titleText = getStringOtp(jo, "titleText", "");
            String contentImageName = getStringOtp(jo, "contentImageName", "");
            String contentText = getStringOtp(jo, "contentText", "");
            String buttonText = getStringOtp(jo, "buttonText", "");

            ViewGroup content = (ViewGroup)((Activity)context).getWindow().getDecorView().findViewById(android.R.id.content);

            final ConfirmView confirmView = new ConfirmView(context);
            confirmView.setBackPressListener(new ConfirmView.BackPressListener() {
                @Override
                public void onBackPressed() {
                    dismissConfirm(confirmView);
                    iCallBackToJS.onResult("CANCEL", "close clicked", retContext);
                }
            });
            confirmView.addView(LayoutInflater.from(context).inflate(R.layout.ar_confirm_view, content, false));

            Bitmap image = BitmapFactory.decodeFile(filterPath(getFullPath(titleImageName)));

            ImageView titleImageView = (ImageView)confirmView.findViewById(R.id.title_image_view);
            if(image != null) {
                // Crops the title image into a circle of 41 dp. A white circle is drawn first, and
                // SRC_IN then draws the scaled image only where the circle is opaque. With a
                // density of 3, d is 123 px, and the circle has centre (61,61) and radius 61,
                // since the division is integer.
                int d = PhotoUtil.dp2px(context, 41);
                Bitmap dst = Bitmap.createBitmap(d, d, Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(dst);
                Paint p = new Paint();
                p.setAntiAlias(true);
                p.setColor(Color.WHITE);
                c.drawCircle(d / 2, d / 2, d / 2, p);
                p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                c.drawBitmap(image, new Rect(0, 0, image.getWidth(), image.getHeight()), new Rect(0, 0,
                        d, d), p);
                titleImageView.setImageBitmap(dst);
            } else {
                titleImageView.setImageResource(R.drawable.avatar_default);
            }

            ((TextView)confirmView.findViewById(R.id.title_text_view)).setText(titleText);

            image = BitmapFactory.decodeFile(filterPath(getFullPath(contentImageName)));
            ImageView contentImageView = (ImageView)confirmView.findViewById(R.id.content_image_view);
            if (image != null) {
                contentImageView.setImageBitmap(image);
                contentImageView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the image's space in the layout when there is
                // no content image.
                contentImageView.setVisibility(View.INVISIBLE);
            }

            ((TextView)confirmView.findViewById(R.id.content_text_view)).setText(contentText);
            TextView buttonTextView = (TextView)confirmView.findViewById(R.id.button_text_view);
            buttonTextView.setText(buttonText);

            confirmView.findViewById(R.id.close_image_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissConfirm(confirmView);
                    iCallBackToJS.onResult("CANCEL", "close clicked", retContext);
                }
            });

            buttonTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The dialog is removed before the follow request starts. The follow bar is
                    // hidden only if processAddLifeFollow later reports success.
                    dismissConfirm(confirmView);

                    if (needAddLifeFollow[0]) {
                        processAddLifeFollow(new AddFollowCallback() {
                            @Override
                            public void onFinish(boolean success, String errInfo) {
                                if (success) {
                                    callback.showFollowBar(false, null);
                                }
                            }
                        });
                    }
                    iCallBackToJS.onResult("OK", "possitive buttom clicked", retContext);
                    behaviourCallback.onBehaviour(K.CLICK_COUPON_RECEIVE, bundleAppId);
                }
            });

            Boolean shouldShowPocket = jo.getBoolean("shouldShowPocket");
            shouldShowPocket = shouldShowPocket == null ? false : shouldShowPocket;

            TextView gotoCardView = (TextView)confirmView.findViewById(R.id.go_to_card_text_view);
            if (shouldShowPocket) {
                gotoCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the card-pocket app through its platformapi scheme and answers
                        // CANCEL, so the script sees that the main button was not used.
                        AlipayUtils.openUrl("walletapp://platformapi/startapp?appId=20000021");
                        dismissConfirm(confirmView);
                        iCallBackToJS.onResult("CANCEL", "goto card ", retContext);
                    }
                });
                gotoCardView.setVisibility(View.VISIBLE);
            } else {
                gotoCardView.setVisibility(View.GONE);
            }

            Boolean shouldShowLifeFollow = jo.getBoolean("showLifeFollow");
            shouldShowLifeFollow = shouldShowLifeFollow == null ? false : shouldShowLifeFollow;
            String lifeFollowTitle = getStringOtp(jo, "lifeTitle", "");
            // With no lifeTitle from the script, a title is built from lifeName. If lifeName is
            // also empty, the title stays empty and the checkbox is hidden even when
            // showLifeFollow is true.
            if (TextUtils.isEmpty(lifeFollowTitle)) {
            	String defaultTitle = getLifeFollowTitle(null);
            	if (!TextUtils.isEmpty(defaultTitle)) {
                	lifeFollowTitle = " 关注" + defaultTitle + "生活号";
            	}
            }
            final APCheckBox lifeFollowView = (APCheckBox) confirmView.findViewById(R.id.life_follow_checkbox);
            if (shouldShowLifeFollow && !TextUtils.isEmpty(lifeFollowTitle)) {
            	lifeFollowView.setVisibility(View.VISIBLE);
            	lifeFollowView.setText(lifeFollowTitle);
                lifeFollowView.setChecked(jo.getBooleanValue("lifeFollowChecked"));
                // The flag starts from the initial checked state and follows every click, so the
                // button reads the latest choice.
                needAddLifeFollow[0] = lifeFollowView.isChecked();
                lifeFollowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        needAddLifeFollow[0] = lifeFollowView.isChecked();
                    }
                });
            } else {
                lifeFollowView.setVisibility(View.GONE);
            }

            confirmView.setClickable(true);

            content.addView(confirmView);
        } catch (Exception ee) {
            Logger.e(TAG, "", ee);
        }
    }

    private void removeFromParent(View view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup)parent).removeView(view);
            }
        }
    }

    private void dismissConfirm(ConfirmView confirmView) {
        removeFromParent(confirmView);
    }

	/**
	 * Performs an HTTP request for the script on ARTaskExecutor. The answer is a JSON object with
	 * statusCode, header and data: OK for 200 and 304, CANCEL for any other status, and CANCEL
	 * with statusCode "555" and the exception text if anything throws.
	 */
	public void httpRequest(final String params, final JsContext retContext, final ICallBackToJS iCallBackToJS) {
		final JSONObject jo = JSON.parseObject(params);
		
		if (jo == null) {
			iCallBackToJS.onResult("CANCEL", "params == null", retContext);
			return;
		}

		ARTaskExecutor.execute(new Runnable() {

			@Override
			public void run() {
				String url = getStringOtp(jo, "url", "");
				String data = getStringOtp(jo, "data", "");
				String header = getStringOtp(jo, "header", "");
				String method = getStringOtp(jo, "method", "GET");
				
				behaviourCallback.onBehaviour(K.HTTP_REQUEST, url, bundleAppId);

				// The request is blocked only when the inspect RPC succeeded and reports the URL
				// as not accessible. A null result from a failed or missing RPC lets the request
				// go ahead.
				if (checkUrl) {
                    InspectResultPB inspectResult = checkURL(url, method, bundleAppId);
                    Logger.d(TAG, "checkURL result is " + inspectResult);
                    if (inspectResult != null && inspectResult.success && !inspectResult.isAccessible) {
                        Logger.d(TAG, "InspectManager says " + url + " is not available, not send http request");
                        iCallBackToJS.onResult("CANCEL", "{\"statusCode\":500}", retContext);
                        return;
                    }
                }

                JSONObject response = new JSONObject();
                try {
                    H5HttpUrlRequest h5HttpUrlRequest = new H5HttpUrlRequest(url);

                    String requestMethod = null;
                    // Keeps the script's method only if it matches one of
                    // RequestMethodConstants.METHODS exactly, letter case included. So "post" and
                    // an unknown method both fall back to GET.
                    for (String m : RequestMethodConstants.METHODS) {
                        if (m.equals(method)) {
                            requestMethod = m;
                        }
                    }
                    if (requestMethod == null) {
                        requestMethod = "GET";
                    }
                    h5HttpUrlRequest.setRequestMethod(requestMethod);
						
                    String dataContentType = "application/json";
                    // Every script header is copied onto the request. A Content-Type given in any
                    // letter case becomes the type used to encode the body, and that type is then
                    // set again under the canonical header name.
                    if (header != null) {
                        JSONObject headerJson = JSON.parseObject(header);
                        if (headerJson != null) {
                            for (String key : headerJson.keySet()) {
                                h5HttpUrlRequest.addHeader(key, headerJson.getString(key));
                                if (CONTENT_TYPE.equalsIgnoreCase(key)) {
                                    dataContentType = headerJson.getString(key);
                                }
                            }
                        }
                    }
                    h5HttpUrlRequest.addHeader(CONTENT_TYPE, dataContentType);
                        
                    // Attaches WebView cookies stored under the app-scoped host made by
                    // appendAppId2Host, so each AR app sees only its own cookies.
                    addCookie2Header(h5HttpUrlRequest);

                    if (!TextUtils.isEmpty(data)) {
                        if ("GET".equals(requestMethod)) {
                            JSONObject dataJson = JSON.parseObject(data);
                            if (dataJson != null && dataJson.size() > 0) {
                                Map<String, String> map = new HashMap<String, String>();
                                for (String key : dataJson.keySet()) {
                                    map.put(key, dataJson.getString(key));
                                }
                                String queryStr = HttpUtils.buildQuery(map, CHARSET_UTF8);
                                h5HttpUrlRequest.setUrl(url + (url.indexOf(QUESTION_MARK) == -1 ? QUESTION_MARK : '&') + queryStr);
                            }
                        } else {
                            // A JSON content type sends the data string unchanged as UTF-8 bytes.
                            // Any other type re-encodes the JSON object's fields as a form query
                            // string, which is empty when the data does not parse.
                            if (dataContentType.equalsIgnoreCase("application/json")) {
                                h5HttpUrlRequest.setReqData(data.getBytes(CHARSET_UTF8));
                            } else {
                                Map<String, String> map = new HashMap<String, String>();
                                JSONObject dataJson = JSON.parseObject(data);
                                if (dataJson != null) {
                                    for (String key : dataJson.keySet()) {
                                        map.put(key, dataJson.getString(key));
                                    }
                                }
                                String queryStr = HttpUtils.buildQuery(map, CHARSET_UTF8);
                                h5HttpUrlRequest.setReqData(queryStr.getBytes(CHARSET_UTF8));
                            }
                        }
                    }

                    h5HttpUrlRequest.addTags("bizId", "bizAR");

                    Future<?> future
                            = new H5NetworkManager(TransportEnvUtil.getContext()).enqueue(h5HttpUrlRequest);
                    H5HttpUrlResponse httpUrlResponse;
                    // A configured timeout of 0 or less waits for the response with no limit. A
                    // positive value such as 3000 makes the wait fail after 3000 ms with a
                    // TimeoutException, which reaches the catch block as status "555".
                    long timeout = ArConfigManager.getInstance().arScanJsapiRpcTimeout;
                    if (timeout <= 0) {
                        httpUrlResponse = (H5HttpUrlResponse) future.get();
                    } else {
                        httpUrlResponse = (H5HttpUrlResponse) future.get(timeout, TimeUnit.MILLISECONDS);
                    }

                    // Uses the URL the request ended up with, including any GET query, to store
                    // Set-Cookie headers under the same app-scoped host.
                    processRespCookie(h5HttpUrlRequest.getUrl(), httpUrlResponse);

                    boolean isGzip = false;
                    String contentEncoding = httpUrlResponse.getHeader().getHead(CONTENT_ENCODING);
                    isGzip = "gzip".equalsIgnoreCase(contentEncoding) ? true : false;

                    InputStream is = httpUrlResponse.getInputStream();
                    InputStream gzipIs = null;
                    if (isGzip) {
                        gzipIs = new GZIPInputStream(is);
                    }
                    InputStream realIs = gzipIs != null ? gzipIs : is;

                    response.put(STATUS_CODE, httpUrlResponse.getCode());
                    response.put(HEADER, JSON.toJSONString(httpUrlResponse.getHeader().getHeaders()));

                    String content = "";
                    // A 302 response keeps data as "" and its body is not read.
                    if (HttpURLConnection.HTTP_MOVED_TEMP != httpUrlResponse.getCode()) {
                        content = HttpUtils.getResponseAsString(realIs, httpUrlResponse.getContentType());
                    }
                    response.put(DATA, content);

                    if (HttpURLConnection.HTTP_OK != httpUrlResponse.getCode() && HttpURLConnection.HTTP_NOT_MODIFIED != httpUrlResponse.getCode()) {
                        iCallBackToJS.onResult("CANCEL", response.toJSONString(), retContext);
                    } else {
                        iCallBackToJS.onResult("OK", response.toJSONString(), retContext);
                    }
                    Logger.d(TAG, "httprequest response is " + response);
                } catch (Throwable e) {
                    Logger.e(TAG, "httprequest error", e);
                    response.put(STATUS_CODE, "555");
                    response.put(DATA, e.toString());
                    iCallBackToJS.onResult("CANCEL", response.toJSONString(), retContext);
                }
			}
		});
	}

    /**
     * Looks up cookies for the URL after its host has been given the bundle app id.
     */
    private void addCookie2Header(H5HttpUrlRequest h5HttpUrlRequest) {
        String url = appendAppId2Host(h5HttpUrlRequest.getUrl());
        String cookie = CookieManager.getInstance().getCookie(url);
        if (!TextUtils.isEmpty(cookie)) {
            h5HttpUrlRequest.addHeader("Cookie", cookie);
        }
    }

    /**
     * Copies every value of any response header whose lower-cased name contains "set-cookie" into
     * the WebView CookieManager under the app-scoped URL.
     */
    private void processRespCookie(String url, H5HttpUrlResponse httpUrlResponse) {
        Map<String, List<String>> map = httpUrlResponse.getHeader().toMultimap();
        //append macroapp id to host
        String cookieUrl = appendAppId2Host(url);
        if (map != null) {
            for (String k : map.keySet()) {
                if (k.toLowerCase().contains("set-cookie")) {
                    List<String> headers = map.get(k);
                    if (headers != null) {
                        for (String header : headers) {
                            CookieManager.getInstance().setCookie(cookieUrl, header);
                        }
                    }
                }
            }
        }
    }

    private String appendAppId2Host(String originalUrl) {
        //append macroapp id to host
        String url = originalUrl;
        if(!TextUtils.isEmpty(originalUrl)) {
            String[] hostAndPath = getHostAndPath(Uri.parse(originalUrl));
            if (hostAndPath != null) {
                String host = hostAndPath[0].substring(1, hostAndPath[0].length());
                // String.replace changes every occurrence of the host text in the URL, including
                // any copy in the path or query.
                url = originalUrl.replace(host, host + bundleAppId);
            }
        }
        return url;
    }

    /**
     * Returns the lower-cased host and the path without a query. A host with exactly one dot gets
     * a leading dot ("example.com" becomes ".example.com"). A dotless host of a file URL becomes
     * "localhost". It returns null when either part is missing or the path does not start with
     * "/".
     */
    private String[] getHostAndPath(Uri uri) {
        String[] ss = null;
        if (uri.getHost() != null && uri.getPath() != null) {
            ss = new String[2];
            ss[0] = uri.getHost().toLowerCase();
            ss[1] = uri.getPath();
            if (TextUtils.isEmpty(ss[1])) {
                ss[1] = "/";
            }

            int index = ss[0].indexOf(PERIOD);
            if (index == -1) {
                if (uri.getScheme().equalsIgnoreCase("file")) {
                    ss[0] = "localhost";
                }
            } else if (index == ss[0].lastIndexOf(PERIOD)) {
                ss[0] = PERIOD + ss[0];
            }
            if (ss[1].charAt(0) != PATH_DELIM) {
                ss = null;
            } else {
                index = ss[1].indexOf(QUESTION_MARK);
                if (index != -1) {
                    ss[1] = ss[1].substring(0, index);
                }
            }
        }
        return ss;
    }

    /**
     * Shows a loading dialog on the UI thread, then checks the URL on ARTaskExecutor and opens it.
     * It answers OK and then asks the host to close AR through the "processCloseAR" event. Missing
     * params or an empty url dismiss the dialog and answer CANCEL.
     */
    public void openUrl(final String params, final JsContext retContext, final ICallBackToJS iCallBackToJS) {
        handler.post(new Runnable() {
        	public void run() {
        		final AUProgressDialog dialog = new AUProgressDialog(context);
        		dialog.setMessage(context.getString(R.string.loading_txt));
        		dialog.show();
        		
        		ARTaskExecutor.execute(new Runnable() {
        			@Override
        			public void run() {
        				JSONObject jo = JSON.parseObject(params);
        				
        		        if (jo == null) {
        		            dialog.dismiss();
        		            iCallBackToJS.onResult("CANCEL", "params == null", retContext);
        		            return;
        		        }

        		        String url = getStringOtp(jo, "url", "");
        		        if (TextUtils.isEmpty(url)) {
        		        	dialog.dismiss();
        		            iCallBackToJS.onResult("CANCEL", "url not set", retContext);
        		            return;
        		        }

                        if (checkUrl) {
                            InspectResultPB inspectResult = checkURL(url, "GET", bundleAppId);
                            Logger.d(TAG, "checkURL result is " + inspectResult);
                            // A blocked URL is swapped for the inspect service's defaultUrl only
                            // when one is given. With no default, the original URL still opens.
                            if (inspectResult != null && inspectResult.success && !inspectResult.isAccessible) {
                                if (!TextUtils.isEmpty(inspectResult.defaultUrl)) {
                                    Logger.d(TAG, "InspectManager says " + url + " is not available, default url " + inspectResult.defaultUrl + " will be used");
                                    url = inspectResult.defaultUrl;
                                }
                            }
                        }

        		        dialog.dismiss();
        		        AlipayUtils.openGeneralUrl(url);
        		        iCallBackToJS.onResult("OK", "success", retContext);
                        behaviourCallback.onBehaviour(K.OPEN_URL, url, bundleAppId);
                        if (callback != null) {
                            callback.onEvent("processCloseAR", null);
                        }
        			}
        		});
        	}
        });
    }

    /**
     * Synchronous inspect RPC with a 5 s timeout, so it must run off the main thread, as both
     * callers do. It returns null when the RPC service or proxy is missing or the call throws.
     */
    private static InspectResultPB checkURL(String url, String method, String appId) {
        InspectResultPB result = null;
        InspectManager inspectManager = null;
        try {
            RpcService rpcService = (RpcService) AlipayApplication.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
            if (rpcService != null) {
                inspectManager = rpcService.getRpcProxy(InspectManager.class);
                rpcService.getRpcInvokeContext(inspectManager).setTimeout(5000L);
            }
            if (inspectManager != null) {
                InspectReqPB request = new InspectReqPB();
                request.service = url;
                request.method = method;
                request.appId = appId;
                result = inspectManager.checkUrl(request);
            }
        } catch (Exception e) {
            Logger.e(TAG, "Exception occurred in checkUrl RPC", e);
        }
        return result;
    }

    public void setEnvProp(String params, JsContext retContext, ICallBackToJS iCallBackToJS) {
    	iCallBackToJS.onResult("CANCEL", "not supported yet", retContext);
    }

    /**
     * Answers a named environment value. The answer is CANCEL whenever the value is empty or null,
     * for example screenWidth before updateScreenSize has been called, or "poseSupport", which is
     * always "".
     */
    public void getEnvProp(String params, JsContext retContext, ICallBackToJS iCallBackToJS) {
        JSONObject jo = JSON.parseObject(params);

        if (jo == null) {
            iCallBackToJS.onResult("CANCEL", "params == null", retContext);
            return;
        }

        String key = getStringOtp(jo, "key", "");
        String ret = "";

        switch (key) {
            case "alipayVersion":
                ret = "";

                try {
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    ret = packageInfo.versionName;
                } catch (Exception e) {
                    Logger.e(TAG, "", e);
                }
                break;
            case "alipayCompatibleVersion":
                ret = this.compatibleVersion;
                break;
            case "alipayBundleVersion":
                ret = this.bundleVersion;
                break;
            case "trackMode":
                // Dereferences ant3DView without a null check. The render size keys below do check
                // it and report 0.
                ret = "" + ant3DView.getCurrentTrackMode().mode;
                break;
            case "arUserAgent":
                ret = this.arUserAgent;
                break;
            case "systemVolume":
            	ret = systemVolume;
            	break;
            case "slamSupport":
                int isSupported = SlamRecognitionInstance.getInstance().isSupported();
                // The SLAM instance reports support with the int value 1. Any other value becomes
                // "false".
                if (1 == isSupported) {
                    ret = "true";
                } else {
                    ret = "false";
                }
                break;
            case "frontCamera":
                if (CameraManager.hasFrontFacingCamera()) {
                    ret = "true";
                } else {
                    ret = "false";
                }
                break;
            case "faceTrackSupport":
                if (FalconARKitRecManager.getInstance().isSupportFace()) {
                    ret = "true";
                } else {
                    ret = "false";
                }
                break;
            case "serverTime":
                TimeService mts = (TimeService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TimeService.class.getName());
                if (mts != null) {
                    // Server time from TimeService as a string of milliseconds. When the service
                    // is missing, the value stays "" and the answer is CANCEL.
                    ret = String.valueOf(mts.getServerTimeMayOffline());
                }
                break;
            case "screenWidth":
                ret = screenWidth;
                break;
            case "screenHeight":
                ret = screenHeight;
                break;
            case "screenScale":
                ret = screenScale;
                break;
            case "poseSupport":
                ret = "";
                break;
            case "renderAbility":
                ret = "" + Ant3DConfig.getRenderAbility();
                break;
            case "renderWidth":
                ret = "" + (ant3DView != null ? ant3DView.getWidth() : 0);
                break;
            case "renderHeight":
                ret = "" + (ant3DView != null ? ant3DView.getHeight() : 0);
                break;
            default:
                // Prefixed keys read host data: "rpc_publicId" strips the 4-character "rpc_" and
                // reads rpcBizVars "publicId", and "launch_scene" strips the 7-character "launch_"
                // and reads launch option "scene".
                if (rpcBizVars != null && !TextUtils.isEmpty(key) && key.startsWith("rpc_")) {
                    ret = rpcBizVars.get(key.substring(4));
                } else if (launchOptions != null && !TextUtils.isEmpty(key) && key.startsWith("launch_")) {
                    ret = launchOptions.getString(key.substring(7));
                } else {
                    ret = "";
                }
        }
        iCallBackToJS.onResult(TextUtils.isEmpty(ret) ? "CANCEL" : "OK", ret, retContext);
    }

    /**
     * Asks the host to restart scanning and answers OK at once, without waiting for the restart to
     * finish.
     */
    public void exit(String params, JsContext retContext, ICallBackToJS iCallBackToJS) {
        callback.restartScan();
        iCallBackToJS.onResult("OK", "", retContext);
    }

    /**
     * Requests an OAuth auth code on ARTaskExecutor through the Nebula open-auth provider. The app
     * id defaults to openAppId, the scope list and extra info are copied from the JSON, and OK is
     * answered only when the result holds a non-empty "authcode" or "authCode".
     */
    public void auth(final String params, final JsContext retContext, final ICallBackToJS iCallBackToJS) {
        ARTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject jo = JSON.parseObject(params);

                if (jo == null) {
                    iCallBackToJS.onResult("CANCEL", "params == null", retContext);
                    return;
                }

                String appId = getStringOtp(jo, "appId", openAppId);
                String isvAppId = getStringOtp(jo, "isvAppId", "");
                JSONArray scopeNicksJson = jo.getJSONArray("scopeNicks");
                JSONObject extInfoJson = jo.getJSONObject("extInfo");

                List<String> scopeNicks = null;
                Map<String, Object> extInfo = null;

                if (scopeNicksJson != null && scopeNicksJson.size() > 0) {
                    scopeNicks = new ArrayList<String>();
                    for (int i = 0; i < scopeNicksJson.size(); i++) {
                        scopeNicks.add(scopeNicksJson.getString(i));
                    }
                }
                if (extInfoJson != null && extInfoJson.size() > 0) {
                    extInfo = new HashMap<String, Object>();
                    for (String key : extInfoJson.keySet()) {
                        extInfo.put(key, extInfoJson.getString(key));
                    }
                }

                // If no H5OpenAuthProvider is registered, the script never gets an answer.
                H5OpenAuthProvider h5OpenAuthProvider = (H5OpenAuthProvider) H5Utils.getProvider(H5OpenAuthProvider.class.getName());
                if (h5OpenAuthProvider != null) {
                    String callbackUrl = "https://" + appId + ".real.example";
                    h5OpenAuthProvider.getAuthCode((Activity)context, appId, "10000007", callbackUrl, scopeNicks, isvAppId, extInfo, false, new H5OpenAuthProvider.OnGetAuthListener() {
                        @Override
                        public void onResult(JSONObject result) {
                            Logger.d(TAG, "auth result is " + (result != null ? result.toJSONString() : null));
                            if (result == null || (TextUtils.isEmpty(result.getString("authcode")) && TextUtils.isEmpty(result.getString("authCode")))) {
                                iCallBackToJS.onResult("CANCEL", result != null ? result.toJSONString() : "{}", retContext);
                            } else {
                                // The grant is recorded under openAppId, not under the appId that
                                // was authorized, so getAuthUserInfo unlocks for the bridge's open
                                // app.
                                setOpenAuthGrantFlag(openAppId, true);
                                iCallBackToJS.onResult("OK", result.toJSONString(), retContext);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns the nickname, avatar, user id and gender only after auth has succeeded for this user
     * and openAppId in this process. Each missing field is sent as "".
     */
    public void getAuthUserInfo(String params, JsContext retContext, ICallBackToJS iCallBackToJS) {
        boolean authed = getOpenAuthGrantFlag(openAppId);
        if (!authed) {
            JSONObject result = new JSONObject();
            result.put("error", "unauthorized error");
            iCallBackToJS.onResult("CANCEL", result.toJSONString(), retContext);
        } else {
            JSONObject result = new JSONObject();
            JSONObject userInfoJo = new JSONObject();
            UserInfo userInfo = AlipayUtils.getCurUserInfo();

            ContactAccount contactAccount = AlipayUtils.getMyContactAccount();
            if (userInfo != null && userInfo.getNick() != null) {
                userInfoJo.put("nickName", userInfo.getNick());
            } else {
                userInfoJo.put("nickName", "");
            }
            if (userInfo != null && userInfo.getUserAvatar() != null) {
                userInfoJo.put("avatar", userInfo.getUserAvatar());
            } else {
                userInfoJo.put("avatar", "");
            }
            if (userInfo != null && userInfo.getUserId() != null) {
                userInfoJo.put("userId", userInfo.getUserId());
            } else {
                userInfoJo.put("userId", "");
            }
            if (contactAccount != null && contactAccount.gender != null) {
                userInfoJo.put("gender", contactAccount.gender);
            } else {
                userInfoJo.put("gender", "");
            }

            result.put("userInfo", userInfoJo);
            iCallBackToJS.onResult("OK", result.toJSONString(), retContext);
        }
    }

    public void isLifeFollow(String params, JsContext retContext, ICallBackToJS iCallBackToJS) {
    }

    public void addLifeFollow(String params, JsContext retContext, ICallBackToJS iCallBackToJS) {
    }

    /**
     * 控制底部关注条是否显示
     */
    public void showLifeFollowTip(String params, JsContext retContext, ICallBackToJS iCallBackToJS) {

        // With no life id from the biz vars, the follow bar cannot be shown, and the call still
        // answers OK.
        if (TextUtils.isEmpty(lifeId)) {
            Logger.e(TAG, "showLifeFollowTip error: this.lifeId empty");
            iCallBackToJS.onResult("OK", "", retContext);
            return;
        }

        try {
            if (!TextUtils.isEmpty(params)) {
                JSONObject jo = JSON.parseObject(params);
                Boolean lifeShow = jo.getBoolean("lifeShow");
                lifeShow = lifeShow == null ? false : lifeShow;
                String lifeFollowTitle = getLifeFollowTitle(getStringOtp(jo, "lifeTitle", ""));

                // The bar is shown only when the user is not already following and a title is
                // available from lifeTitle or lifeName. A lifeShow of false or a missing value
                // hides it.
                if (lifeShow) {
                    if (!isLifeFollowed() && !TextUtils.isEmpty(lifeFollowTitle)) {
                        callback.showFollowBar(true, lifeFollowTitle);
                    }
                } else {
                    callback.showFollowBar(false, null);
                }
            }
        } catch (Throwable t) {
            Logger.e(TAG, "showLifeFollowTip exception:" + t);
        }

        iCallBackToJS.onResult("OK", "", retContext);
    }

    /**
     * Returns yaw, pitch and roll from the motion detector the host set. With no detector set, it
     * answers CANCEL.
     */
    public void getDevicePose(String params, JsContext retContext, ICallBackToJS iCallBackToJS) {
    	if (motionDetector == null) {
    		iCallBackToJS.onResult("CANCEL", "", retContext);
    		return;
    	}

    	JSONObject retJson = new JSONObject();
    	retJson.put("yaw", motionDetector.getYaw());
    	retJson.put("pitch", motionDetector.getPitch());
    	retJson.put("roll", motionDetector.getRoll());
    	iCallBackToJS.onResult("OK", retJson.toJSONString(), retContext);
    }

    public void renderAnimation(String params, JsContext retContext, ICallBackToJS iCallBackToJS) {
        JSONObject result = new JSONObject();
    	if (!TextUtils.isEmpty(params)) {
    		JSONObject paramObj = JSON.parseObject(params);
			// The animation name is read from the "factorId" field. Params that do not parse to an
			// object throw here instead of reaching the CANCEL path.
			String animationName = paramObj.getString("factorId");
			if (!TextUtils.isEmpty(animationName)) {
				callback.renderAnimation(animationName);
				iCallBackToJS.onResult("OK", result.toJSONString(), retContext);
				return;
			}
    	}
    	result.put("error", "invalid params: " + params);
    	iCallBackToJS.onResult("CANCEL", result.toJSONString(), retContext);
    }

    public void showRecordPannel(String params, JsContext retContext, ICallBackToJS iCallBackToJS) {
        if (TextUtils.isEmpty(params)) {
            iCallBackToJS.onResult("CANCEL", "", retContext);
            return;
        }
        
        JSONObject paramsJson = JSON.parseObject(params);
        String isShow = paramsJson.getString("isShow");
        String defaultType = paramsJson.getString("defaultType");
        
        // Only the string "true", in any letter case, shows the recording panel. Any other value
        // hides it.
        callback.showRecordingUI("true".equalsIgnoreCase(isShow), defaultType);
        
        iCallBackToJS.onResult("OK", "", retContext);
    }
    
    /**
     * Starts a screenshot ("PIC") or a video recording (any other type) through the host. The
     * result is copied into resourcePath under a name made from the current milliseconds, and the
     * script gets that file name. Empty params return without any answer.
     */
    public void startRecord(String params, JsContext retContext, ICallBackToJS iCallBackToJS) {
        if (TextUtils.isEmpty(params)) {
            return;
        }

        if (isRecording) {
            iCallBackToJS.onResult("CANCEL", "Recording in progress!", retContext);
            return;
        }
        // Set before any work begins. Each of the four listener callbacks below clears it, so a
        // failed or finished capture allows the next one.
        isRecording = true;

        JSONObject paramsJson = JSON.parseObject(params);
        String recordType = paramsJson.getString("type");
        boolean saveAlbum = paramsJson.getBooleanValue("saveAlbum");

        JSONObject extra = paramsJson.getJSONObject("extra");
        boolean recordAudio = false;
        // Format flags come from "extra": "png" selects PNG over JPG, "low" PNG quality selects
        // the 565 option, and "true" strings turn on audio and hide the watermark.
        boolean isPNG = extra != null && "png".equals(extra.getString("format"));
        recordAudio = extra != null && "true".equalsIgnoreCase(extra.getString("audioRecording"));
        boolean is565 = extra != null && "low".equalsIgnoreCase(extra.getString("pngQuality"));
        float pngScale = 0.0F;
        try {
            if (extra != null && extra.containsKey("pngScale")) {
                pngScale = extra.getFloat("pngScale");
            }
        } catch(Throwable t) {
            Logger.e(TAG, "startRecord exception:" + t);
        }
        boolean hideWatermark = extra != null && "true".equalsIgnoreCase(extra.getString("hideWatermark"));

        if ("PIC".equalsIgnoreCase(recordType)) {
            final String format = isPNG ? "png" : "jpg";
            callback.startScreenShot(new MyScreenShotListener() {
                @Override
                public void onError(int errorCode) {
                    isRecording = false;
                    iCallBackToJS.onResult("CANCEL", "", retContext);
                }

                @Override
                public void onSuccess(final String fileName) {
                    isRecording = false;
                    ARTaskExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            boolean copyResult = false;
                            String destFileName = null;
                            if (fileName != null) {
                                destFileName = System.currentTimeMillis() + "." + format;
                                File oriFile = new File(fileName);
                                // Copies the capture into the resource folder. The original is
                                // then deleted, or added to the gallery when saveAlbum is set, so
                                // the gallery entry points at the original path.
                                copyResult = FileUtils.copyFile(oriFile, new File(resourcePath, destFileName));
                                if (!saveAlbum) {
                                    oriFile.delete();
                                } else {
                                    FileUtil.addImageToGallery(context.getApplicationContext(), fileName, "png".equals(format));
                                }
                            }

                            if (copyResult) {
                                iCallBackToJS.onResult("OK", destFileName, retContext);
                            } else {
                                iCallBackToJS.onResult("CANCEL", "", retContext);
                            }
                        }
                    });
                }
            }, format, is565, pngScale, hideWatermark);
        } else {
            callback.startRecord(recordAudio, new Ant3DView.OnRecordListener() {
                @Override
                public void onError(VideoRecordRsp mVideoRecordRsp) {
                    isRecording = false;
                    iCallBackToJS.onResult("CANCEL", "", retContext);
                }

                @Override
                public void onFinish(final VideoRecordRsp mVideoRecordRsp) {
                    isRecording = false;
                    ARTaskExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                        	boolean copyResult = false;
                        	String destFileName = null;
                            try {
                                if (mVideoRecordRsp != null && mVideoRecordRsp.mPath != null) {
                                    String fileName = mVideoRecordRsp.mPath;
                                    destFileName = System.currentTimeMillis() + ".mp4";
                                    File oriFile = new File(fileName);
                                    // Copies the video to "<millis>.mp4" and writes its first
                                    // frame next to it as "<millis>.png" at PNG quality 100.
                                    copyResult = FileUtils.copyFile(oriFile, new File(resourcePath, destFileName));
                                    File thumbFile = new File(resourcePath, destFileName.replace(".mp4", ".png"));
                                    FileOutputStream fo = null;

                                    try {
                                        fo = new FileOutputStream(thumbFile);
                                        Bitmap bmp = UiUtils.getVideoFirstFrame(fileName);
                                        if (null != bmp) {
                                            // The non-short-circuit & runs compress even when the
                                            // copy failed. If no first frame can be read,
                                            // copyResult keeps the copy's outcome alone.
                                            copyResult = copyResult & bmp.compress(Bitmap.CompressFormat.PNG, 100, fo);
                                        }
                                    } catch (FileNotFoundException e) {
                                        copyResult = false;
                                    } finally {
                                        IOUtil.closeStream(fo);
                                    }
                                    if (!saveAlbum) {
                                        oriFile.delete();
                                    } else {
                                        // When saving to the album, the original is copied to a
                                        // new screenshot file and that copy is registered as
                                        // "video/mp4". The original is kept in that case.
                                        File file = FileUtil.generateScreenShotFile(".mp4");
                                        if(null == file || !FileUtils.copyFile(oriFile, file)){
                                            Logger.d(TAG, "copyFile error");
                                        }else{
                                            FileUtil.addToGallery(context.getApplicationContext(), file.getPath(), "video/mp4");
                                        }
                                    }
                                }
                            } catch (Throwable e) {
                                Logger.e(TAG, "startRecord error", e);
                            }
                            if (copyResult) {
                                iCallBackToJS.onResult("OK", destFileName, retContext);
                            } else {
                                iCallBackToJS.onResult("CANCEL", "", retContext);
                            }
                        }
                    });
                }

            }, hideWatermark);

            // Removing the earlier auto-stop first leaves one pending stop. With a maximum
            // duration of 15 seconds, it fires after 15000 ms.
            handler.removeCallbacks(stopRecordRunnable);
            handler.postDelayed(stopRecordRunnable, (long)(AlipayUtils.getMaxRecordDuration() * 1000.0F));
        }
    }
    
    /**
     * Only type "VIDEO", in any letter case, cancels the auto-stop and stops the recording. Other
     * types, and empty params, just answer OK.
     */
    public void stopRecord(String params, JsContext retContext, ICallBackToJS iCallBackToJS) {
    	if (!TextUtils.isEmpty(params)) {
            JSONObject paramsJson = JSON.parseObject(params);
            String recordType = paramsJson.getString("type");
            if ("VIDEO".equalsIgnoreCase(recordType)) {
                handler.removeCallbacks(stopRecordRunnable);
                callback.stopRecord();
            }
    	}
        iCallBackToJS.onResult("OK", "", retContext);
    }
    
    /**
     * Shares a picture or video from the resource folder on the UI thread. The path has "../"
     * removed, is resolved, and must exist, or the answer is CANCEL. A type other than "PIC" or
     * "VIDEO" starts no share, and no answer follows.
     */
    public void startShare(final String params, final JsContext retContext, final ICallBackToJS iCallBackToJS) {
    	handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(params)) {
                    iCallBackToJS.onResult("CANCEL", "", retContext);
                    return;
                }

                JSONObject paramsJson = JSON.parseObject(params);
                String type = paramsJson.getString("type");
                String fileName = getFullPath(filterPath(paramsJson.getString("path")));
                if (TextUtils.isEmpty(fileName) || !new File(fileName).exists()) {
                    iCallBackToJS.onResult("CANCEL", "", retContext);
                    return;
                }

                String title = null;
                String content = null;
                JSONObject extra = paramsJson.getJSONObject("extra");
                if (extra != null) {
                    title = extra.getString("title");
                    content = extra.getString("content");
                }

                ShareManager shareManager = new ShareManager();
                if ("PIC".equals(type)) {
                    ShareModel shareModel = new ShareModel.Builder()
                            .shareType(ShareManager.SHARE_TYPE_IMAGE)
                            .title(title)
                            .content(content)
                            .picPath(fileName)
                            .arAppId(bundleAppId)
                            .build();
                    shareManager.doShare(context, shareModel, behaviourCallback);
                } else if ("VIDEO".equals(type)) {
                    ShareModel shareModel = new ShareModel.Builder()
                            .shareType(ShareManager.SHARE_TYPE_VIDEO)
                            .title(title)
                            .content(content)
                            .videoPath(fileName)
                            .arAppId(bundleAppId)
                            .build();
                    shareManager.doShare(context, shareModel, behaviourCallback);
                }
                // The listener is attached after doShare has started. The script gets OK with the
                // chosen app id or CANCEL on failure.
                shareManager.setOnShareListener(new ShareManager.OnShareListener() {
                    @Override
                    public void onShare(String appId) {
                        iCallBackToJS.onResult("OK", appId, retContext);
                    }

                    @Override
                    public void onFail() {
                        iCallBackToJS.onResult("CANCEL", "", retContext);
                    }
                });
            }
        });
    }

    /**
     * Shares the AR app itself with a link, using shortLink and shareToken from the biz vars, both
     * required. Missing texts fall back to string resources, and a missing thumbnail falls back to
     * the default drawable. A remote config value of "false" disables sharing.
     */
    public void shareApp(final String params, final JsContext retContext, final ICallBackToJS iCallBackToJS) {
    	handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(params)) {
                    iCallBackToJS.onResult("CANCEL", "", retContext);
                    return;
                }

                if ("false".equalsIgnoreCase(AlipayUtils.getConfig("AR_SHARE_ENABLE_CONFIG"))) {
                    Logger.d(TAG, "shareApp: config is disabled");
                    iCallBackToJS.onResult("CANCEL", "", retContext);
                    return;
                }

                JSONObject jsonObject = JSON.parseObject(params);
                String title = jsonObject.getString("title");
                String content = jsonObject.getString("content");
                String thumbnailName = getFullPath(filterPath(jsonObject.getString("thumbnail")));

                if (TextUtils.isEmpty(shortLink) || TextUtils.isEmpty(shareToken)) {
                    Logger.d(TAG, "shareApp: shortLink or shareToken is null");
                    iCallBackToJS.onResult("CANCEL", "", retContext);
                    return;
                }

                if (TextUtils.isEmpty(title)) {
                    title = context.getResources().getString(R.string.def_share_title);
                }
                if (TextUtils.isEmpty(content)) {
                    content = context.getResources().getString(R.string.def_share_content);
                }
                // Defaults are written into the fields, so later shareApp calls reuse the preText
                // and preTitle filled in by the first one.
                if (TextUtils.isEmpty(preText)) {
                    preText = context.getResources().getString(R.string.def_pre_text);
                }
                if (TextUtils.isEmpty(preTitle)) {
                    preTitle = title;
                }

                ShareModel shareModel = new ShareModel.Builder()
                        .shareType(ShareManager.SHARE_TYPE_APP)
                        .title(title)
                        .content(content)
                        .thumbnail(decodeBitmap(thumbnailName, R.drawable.app_thumbnail_default))
                        .arAppId(bundleAppId)
                        .parResId(parResId)
                        .shortLink(shortLink)
                        .shareToken(shareToken)
                        .preText(preText)
                        .endText(endText)
                        .preTitle(preTitle)
                        .build();
                ShareManager shareManager = new ShareManager();
                shareManager.doShare(context, shareModel, behaviourCallback);
                shareManager.setOnShareListener(new ShareManager.OnShareListener() {
                    @Override
                    public void onShare(String appId) {
                        iCallBackToJS.onResult("OK", appId, retContext);
                    }

                    @Override
                    public void onFail() {
                        iCallBackToJS.onResult("CANCEL", "", retContext);
                    }
                });
            }
        });
    }

    /**
     * Prefers the file when it exists and falls back to the resource id. Either way the alpha is
     * flattened onto white. Returns null only when neither source gives a bitmap.
     */
    private Bitmap decodeBitmap(String fileName, int thumbnailDef) {
        if (!TextUtils.isEmpty(fileName) && new File(fileName).exists()) {
            return replaceTransparentColorBits(BitmapFactory.decodeFile(fileName));
        }

        if (thumbnailDef != 0) {
            return replaceTransparentColorBits(BitmapFactory.decodeResource(context.getResources(), thumbnailDef));
        }
        return null;
    }

    /**
     * Fills a mutable ARGB copy with white and draws the source over it, so transparent pixels
     * become white and opaque ones keep their colour.
     */
    private static Bitmap replaceTransparentColorBits(Bitmap srcBitmap) {
        if (srcBitmap == null) {
            return null;
        }
        Bitmap bitmap = srcBitmap.copy(Bitmap.Config.ARGB_8888, true/* isMutable */);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(srcBitmap, 0, 0, null);
        return bitmap;
    }


    /**
     * Answers "1" when the host reports the front camera and "0" for any other facing.
     */
    public void getDeviceCamera(String params, JsContext retContext, ICallBackToJS iCallBackToJS) {
        boolean front = Camera.CameraInfo.CAMERA_FACING_FRONT == callback.getCameraFacing();
        iCallBackToJS.onResult("OK", front ? "1" : "0", retContext);
    }
    
    /**
     * Uses the bridge's convention cam 1 for front and 0 for back. The same facing answers OK at
     * once, a request for front on a device without one answers CANCEL, and otherwise OK is
     * answered only if the switch ends on the requested id. Empty params get no answer.
     */
    public void switchDeviceCamera(String params, JsContext retContext, ICallBackToJS iCallBackToJS) {
    	if (!TextUtils.isEmpty(params)) {
    		JSONObject paramsJson = JSON.parseObject(params);
    		final int cam = paramsJson.getIntValue("cam");
    		boolean frontCam = (Camera.CameraInfo.CAMERA_FACING_FRONT == callback.getCameraFacing());
    		int currCam = frontCam ? 1 : 0;
    		boolean hasFrontCam = CameraManager.hasFrontFacingCamera();
    		if (currCam == cam) {
                iCallBackToJS.onResult("OK", "Same camera facing", retContext);
    		} else if (1 == cam && !hasFrontCam){
                iCallBackToJS.onResult("CANCEL", "No front facing camera", retContext);
    		} else {
    			callback.switchCamera(new SwitchCameraListener() {
                                          @Override
                                          public void onSwitchFinished(boolean success, int currCamId) {
                                              Logger.d(TAG, "onSwitchFinished, success:" + success + ", currCamId:" + currCamId);
                                              if (success && (cam == currCamId)) {
                                                  iCallBackToJS.onResult("OK", "", retContext);
                                              } else {
                                                  iCallBackToJS.onResult("CANCEL", "", retContext);
                                              }
                                          }
                                      });
    		}

    	}
    }

    public void startFaceSwap(String params, JsContext retContext, ICallBackToJS iCallBackToJS) {
    	iCallBackToJS.onResult("OK", "", retContext);
    }

    public void stopFaceSwap(String params, JsContext retContext, ICallBackToJS iCallBackToJS) {
    	iCallBackToJS.onResult("OK", "", retContext);
    }
    
    /**
     * Sets a 3D node's text and answers OK when nodeId and text are both non-empty, even when
     * there is no 3D view to apply it to.
     */
    public void renderText(String params, JsContext retContext, ICallBackToJS iCallBackToJS) {
        if (!TextUtils.isEmpty(params)) {
            JSONObject paramsJson = JSON.parseObject(params);
            String nodeId = paramsJson.getString("nodeId");
            String text = paramsJson.getString("text");
            if (!TextUtils.isEmpty(nodeId) && !TextUtils.isEmpty(text)) {
                if (ant3DView != null) {
                    ant3DView.setNodeText(nodeId, text);
                }
                iCallBackToJS.onResult("OK", "", retContext);
                return;
            }
        }
        iCallBackToJS.onResult("CANCEL", "", retContext);
    }
    
    /**
     * Passes a named event with its extra string to the host. No answer is sent back to the
     * script.
     */
    public void sendEvent(String params, JsContext retContext, ICallBackToJS iCallBackToJS) {
    	if (!TextUtils.isEmpty(params)) {
            JSONObject paramsJson = JSON.parseObject(params);
            String name = paramsJson.getString("name");
            String extra = paramsJson.getString("extra");

            if (callback != null) {
                callback.onEvent(name, extra);
            }
        }
    }

    /**
     * Answers OK only when the 3D view reports the node as visible on screen. Empty params or a
     * missing view give CANCEL.
     */
    public void screenVisible(String params, JsContext retContext, ICallBackToJS iCallBackToJS) {
        boolean ret = false;
        if (!TextUtils.isEmpty(params)) {
            JSONObject paramsJO = JSON.parseObject(params);
            String nodeId = paramsJO.getString("nodeId");

            if (ant3DView != null) {
                ret = ant3DView.isNodeVisiableInScreen(nodeId);
            }
            Logger.d(TAG, "screenVisible, nodeId:" + nodeId + ", ret:" + ret);
        }

        iCallBackToJS.onResult(ret ? "OK" : "CANCEL", "", retContext);
    }

    /**
     * Writes a key-value log line tagged with bundleAppId. No answer is sent, whether logging is
     * on or off.
     */
    public void remoteLog(String params, JsContext retContext, ICallBackToJS iCallBackToJS) {
        if (!remoteLogEnabled) {
            return;
        }

        if (!TextUtils.isEmpty(params)) {
            JSONObject paramsJson = JSON.parseObject(params);
            String logKey = paramsJson.getString("logKey");
            String logValue = paramsJson.getString("logValue");

            AlipayUtils.logJsLog(bundleAppId, logKey, logValue);
        }
    }

    public void hitPlane(String params, JsContext retContext, ICallBackToJS iCallBackToJS) {
        if (!TextUtils.isEmpty(params)) {
            JSONObject paramsJson = JSON.parseObject(params);

            int x = paramsJson.getIntValue("x");
            int y = paramsJson.getIntValue("y");

            // Hit-tests the screen point against detected planes and returns only the first hit as
            // JSON. No hits give CANCEL with "{}".
            List<HitResult> ret = ant3DView.getPlaneHitResult(x, y);

            if (ret != null && ret.size() > 0) {
                String retString = JSON.toJSONString(ret.get(0));
                iCallBackToJS.onResult("OK", retString, retContext);
                return;
            } else {
                Logger.e(TAG, "hitPlane, ant3DView return empty!");
            }
        }
        iCallBackToJS.onResult("CANCEL", "{}", retContext);
    }

    public void enablePoseDetect(String params, JsContext retContext, ICallBackToJS iCallBackToJS) {
    }

    public void poseScore(String params, JsContext retContext, ICallBackToJS iCallBackToJS) {
        iCallBackToJS.onResult("OK", "", retContext);
    }

    @Override
    public void updateUserData(final String params, final JsContext retContext, final ICallBackToJS iCallBackToJS) {
        if (TextUtils.isEmpty(params)) {
            iCallBackToJS.onResult("CANCEL", "invalid request", retContext);
            return;
        }

        JSONObject paramsJson = JSON.parseObject(params);

        String sceneCode = paramsJson.getString("sceneCode");
        String actionCode = paramsJson.getString("actionCode");
        JSONObject reqData = paramsJson.getJSONObject("bizData");

        if (TextUtils.isEmpty(sceneCode) || TextUtils.isEmpty(actionCode)) {
            iCallBackToJS.onResult("CANCEL", "invalid request", retContext);
            return;
        }

        Map reqDataMap = new HashMap();
        if (reqData != null && reqData.size() > 0) {
            for (String key : reqData.keySet()) {
                reqDataMap.put(key, reqData.get(key).toString());
            }
        }
        reqDataMap.put("appid", bundleAppId);

        final RankingReqPB req = new RankingReqPB();

        req.sceneCode = sceneCode;
        req.actionCode = actionCode;
        // The ranking date is the server time formatted as an eight-digit year, month and day.
        // When no server time is available, rankingDate is left unset.
        Date date = TimeUtils.getServerTimeMayOffline();
        if (date != null) {
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
            req.rankingDate = df.format(date);
        }

        req.bizExtMap = new MapStringString();
        req.bizExtMap.entries = new ArrayList<EntryStringString>();

        for (Map.Entry entry : (Set<Map.Entry>) reqDataMap.entrySet()) {
            EntryStringString ss = new EntryStringString();
            ss.key = entry.getKey().toString();
            ss.value = entry.getValue().toString();
            req.bizExtMap.entries.add(ss);
        }

        ARTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                invokeRankingRpc(req, retContext, iCallBackToJS);
            }
        });
    }

    /**
     * Runs the ranking RPC with a 5 s timeout. On success the result map's entries become a JSON
     * object, or "{}" when there are none. On failure it answers CANCEL with the server's
     * resultView, else the exception message, else "".
     */
    private void invokeRankingRpc(RankingReqPB req, JsContext retContext, ICallBackToJS iCallBackToJS) {
        RankingResultPB result = null;
        String errMsg = null;
        RankingManager rankingManager = null;
        // Invoke RPC
        try {
            RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
            if (rpcService != null) {
                rankingManager = (RankingManager) rpcService.getRpcProxy(RankingManager.class);
                rpcService.getRpcInvokeContext(rankingManager).setTimeout(5000L);
            }

            if (rankingManager != null) {
                result = rankingManager.ranking(req);
            }
        } catch (Exception e) {
            Logger.e(TAG, "Exception occurred in invokeRankingRpc", e);
            errMsg = e.getMessage();
        }

        if (result != null && result.success) {
            JSONObject retJsonObj = null;
            if (result.resultMap != null && result.resultMap.entries != null) {
                retJsonObj = new JSONObject();
                for (EntryStringString entry : result.resultMap.entries) {
                    retJsonObj.put(entry.key, entry.value);
                }
            }

            String retStr = retJsonObj != null ? retJsonObj.toJSONString() : "{}";

            iCallBackToJS.onResult("OK", retStr, retContext);
        } else {
            if (result != null && !TextUtils.isEmpty(result.resultView)) {
                errMsg = result.resultView;
            }
            iCallBackToJS.onResult("CANCEL", errMsg != null ? errMsg : "", retContext);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.stop();
        mp.release();
        mediaPlayers.remove(mp);
    }
    
    private static void setOpenAuthGrantFlag(String openAppId, boolean flag) {
    	// Keys are the current user id concatenated with openAppId. With user "u1" and app "a1"
    	// the key is "u1a1", so a grant given to one user is not seen by another.
    	String key = AlipayUtils.getCurUserId() + openAppId;
    	sOpenAuthGrantFlag.put(key, Boolean.valueOf(flag));
    }

    private static boolean getOpenAuthGrantFlag(String openAppId) {
    	String key = AlipayUtils.getCurUserId() + openAppId;
    	return Boolean.TRUE.equals(sOpenAuthGrantFlag.get(key));
    }

    /**
     * Answers false with no life id and true once a follow has succeeded in this bridge. Otherwise
     * it asks PublicPlatformService, which is a blocking query, and treats a missing service or
     * any error as not followed.
     */
    public boolean isLifeFollowed() {
        if (TextUtils.isEmpty(lifeId)) {
            Logger.e(TAG, "isLifeFollow false: lifeId empty");
            return false;
        } else if (lifeFollowSuccess) {
            return true;
        }

        try {
            LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
            PublicPlatformService ppService = (PublicPlatformService)agent.getMicroApplicationContext().findServiceByInterface(PublicPlatformService.class.getName());
            boolean isFollow = false;
            if (ppService != null) {
            	isFollow = ppService.isFollow(AlipayUtils.getCurUserId(), lifeId);
            }
            return isFollow;
        } catch (Throwable t) {
            Logger.e(TAG, "isLifeFollow exception:" + t);
        }
        return false;
	}

    public String getLifeId() {
		return lifeId;
	}

    /**
     * Returns the given title if it is non-empty, otherwise lifeName, otherwise null. Callers
     * treat a null or empty result as having no title.
     */
    public String getLifeFollowTitle(String lifeTitle) {
        String ret = lifeTitle;
        if (TextUtils.isEmpty(ret)) {
            if (!TextUtils.isEmpty(lifeName)) {
                ret = lifeName;
            } else {
                ret = null;
            }
        }
        return ret;
    }

	/**
	 * Starts the follow request on ARTaskExecutor, so the callback runs on a background thread. It
	 * reports false at once when there is no life id or when a follow already succeeded.
	 */
	public void processAddLifeFollow(final AddFollowCallback callback) {
		if (TextUtils.isEmpty(lifeId)) {
            Logger.e(TAG, "addLifeFollow error: lifeId empty");
            if (callback != null) {
				callback.onFinish(false, "");
			}
            return;
        }

        if (lifeFollowSuccess) {
        	if (callback != null) {
				callback.onFinish(false, "");
			}
            return;
        }

    	//  invoke public platform API
        ARTaskExecutor.execute(new Runnable() {
            public void run() {
				String errInfo = "";
		    	try {
		            PublicPlatformService publicPlatformService = (PublicPlatformService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(PublicPlatformService.class.getName());
		            FollowReq followReq = new FollowReq();
		            followReq.followObjectId = lifeId;
		            followReq.followType = "PUBLIC";
		            followReq.sourceId = "ARScan";
                    if (publicPlatformService != null) {
                        AddFollowResult result = publicPlatformService.addFollow(followReq);
                        if (result != null) {
                            Logger.d(TAG, "addLifeFollow result.resultCode:" + result.resultCode);
                            Logger.d(TAG, "addLifeFollow result.success:" + result.success);
                            // Stores the server's success flag. A true value makes isLifeFollowed
                            // short-circuit and turns away later follow attempts.
                            lifeFollowSuccess = result.success;
                            errInfo = result.resultMsg;
                        } else {
                            Logger.e(TAG, "addLifeFollow result is null");
                        }
                    }
		        } catch (Throwable t) {
		            Logger.e(TAG, "addLifeFollow exception:" + t);
		        }
		        if (callback != null) {
					callback.onFinish(lifeFollowSuccess, errInfo);
				}
            }
        });
    }

	public JSBridgeSupportCallback getCallback() {
		return callback;
	}

	/**
	 * Returns the field as a string, or the default when the key is absent or null. The empty
	 * string is returned as it is, without falling back to the default.
	 */
	private String getStringOtp(JSONObject jo, String key, String defaultStr) {
        String ret = jo.getString(key);
	    return ret != null ? ret : defaultStr;
	}

	/**
	 * Removes "../" until none is left, since one pass can create a new sequence: "....//x"
	 * becomes "../x" after the first pass and "x" after the second. Null and "" come back
	 * unchanged.
	 */
	private String filterPath(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return fileName;
        }
        String ret = fileName;
        while (ret.contains("../")) {
            ret = ret.replace("../", "");
        }
        return ret;
	}

	/**
	 * Resolves a script-relative name through the 3D view. It returns null when there is no view,
	 * when the name is null, or when the resolved file does not exist, so callers see a missing
	 * file as null and not as a bad path.
	 */
	private String getFullPath(String fileName) {
		String fullpath = null;
		if (fileName != null && ant3DView != null) {
            fullpath = ant3DView.getFullPath(fileName);
        	Logger.d(TAG, "getFullPath, path:" + fileName + ", fullPath:" + fullpath);
            if (TextUtils.isEmpty(fullpath) || !new File(fullpath).exists()) {
            	Logger.e(TAG, "getFullPath fullPath not exist!");
            	fullpath = null;
            }
        }
        return fullpath;
    }

}
