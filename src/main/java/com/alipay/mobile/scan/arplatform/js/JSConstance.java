/*
 * Holds only public static final String constants: action names, JSON-style keys and fixed option
 * values, with no methods or state. Because each one is a compile-time constant, Java copies its
 * value into every class that references it. If a value changes, those classes must be recompiled,
 * or they keep the old string. Values mix snake_case, camelCase and upper case, so code comparing
 * strings must use the exact constant, not a reformatted name. No two constants share a value, so
 * a value maps back to one name.
 */
package com.alipay.mobile.scan.arplatform.js;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public class JSConstance {

    /**
     * The value is snake_case, while the neighbouring names such as HIT_PLANE hold camelCase
     * values, so the naming style cannot be inferred from the constant's name.
     */
    public static final String GET_DEVICE_POSE = "get_device_pose";

    public static final String HIT_PLANE = "hitPlane";

    public static final String ENABLE_POSE_DETECT = "enablePoseDetect";

    public static final String SWITCH_DEVICE_CAMERA = "switchDeviceCamera";

    public static final String GET_DEVICE_CAMERA = "getDeviceCamera";

    public static final String OPEN_URL = "open_url";

    public static final String SEND_EVENT = "sendEvent";

    public static final String STORE_PUT = "store_put";

    public static final String STORE_GET = "store_get";

    public static final String START_RECORD = "startRecord";

    public static final String STOP_RECORD = "stopRecord";
    /**
     * These two form a set/get pair in snake_case, like STORE_PUT and STORE_GET above.
     */
    public static final String SET_ENV_PROP = "set_env_prop";
    public static final String GET_ENV_PROP = "get_env_prop";

    public static final String SHOW_RECORD_PANEL = "showRecordPanel";

    public static final String SHARE_APP = "shareApp";

    public static final String RENDER_ANIMATION = "renderAnimation";
    public static final String RENDER_TEXT = "renderText";

    public static final String TOAST = "toast";

    public static final String LIFE_SHOW_FOLLOW_TIP = "show_life_follow_tip";

    public static final String LIFE_IS_FOLLOWED = "is_life_followed";

    public static final String LIFE_ADD_FOLLOW = "add_life_follow";
    /**
     * These two are the only upper-case values in the class, "OK" and "CANCEL".
     */
    public static final String RESULT_POS = "OK";
    public static final String RESULT_NEG = "CANCEL";
    public static final String CONFIRM = "confirm";
    public static final String EXIT = "exit";

    /**
     * TYPE_CUSTOM and TYPE_STD give the two shown values, "custom" and "std".
     */
    public static final String TYPE_CUSTOM = "custom";

    public static final String TYPE_STD = "std";

    /**
     * DURATION_SHORT and DURATION_LONG are the shown values. KEY_DURATION, with the value
     * "duration", is a key name rather than one of these options.
     */
    public static final String DURATION_SHORT = "duration_short";
    public static final String DURATION_LONG = "duration_long";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_KEY = "key";
    public static final String KEY_VALUE = "value";
    /**
     * The value is the plain word "default", even though the constant's name differs from it.
     */
    public static final String KEY_DEAFULT_VALUE = "default";
    public static final String KEY_FILE = "file";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_CAMPINFO = "campInfo";
    public static final String KEY_EXTINFO = "extInfo";
    public static final String KEY_NODE_ID = "nodeId";
    public static final String KEY_TEXT_STRING = "text";

    public static final String KEY_URL = "url";

    public static final String KEY_TYPE = "type";
    public static final String KEY_METHOD = "method";
    public static final String KEY_HEADER = "header";
    public static final String KEY_AR_USER_AGENT = "arUserAgent";
    public static final String KEY_SCREEN_WIDTH = "screenWidth";
    public static final String KEY_SCREEN_HEIGHT = "screenHeight";
    public static final String KEY_SCREEN_SCALE = "screenScale";
    public static final String KEY_RENDER_WIDTH = "renderWidth";
    public static final String KEY_RENDER_HEIGHT = "renderHeight";
    public static final String KEY_TRACK_MODE = "trackMode";
    public static final String KEY_BACKGROUNDIMAGENAME = "backgroundImageName";
    public static final String KEY_TITLETEXT = "titleText";
    public static final String KEY_CONTENTTEXT = "contentText";
    public static final String KEY_CONTENTIMAGENAME = "contentImageName";
    public static final String KEY_TITLEIMAGENAME = "titleImageName";
    public static final String KEY_BUTTONTEXT = "buttonText";
    public static final String KEY_LIFE_FOLLOW_SHOW = "lifeShow";

    /**
     * The audio pair uses snake_case values, "audio_play" and "audio_stop".
     */
    public static final String AUDIO_PLAY = "audio_play";
    public static final String AUDIO_STOP = "audio_stop";

    /**
     * The value is "request", not the constant's name.
     */
    public static final String HTTP_REQ = "request";

    public static final String DRAW_CARD = "draw_card";

    public static final String KEY_DATA = "data";

    public static final String SCREEN_VISIBLE = "screenVisible";
    public static final String KEY_POSE_SUPPORT = "poseSupport";
    public static final String KEY_SLAM_SUPPORT = "slamSupport";
    public static final String KEY_FACE_TRACK_SUPPORT = "faceTrackSupport";
    public static final String KEY_FRONT_CAMERA = "frontCamera";
    public static final String KEY_RENDER_ABILITY = "renderAbility";
    public static final String KEY_BUNDLE_VERSION = "alipayBundleVersion";
    public static final String KEY_COMPATIBLE_VERSION = "alipayCompatibleVersion";
    public static final String KEY_ALIPAY_VERSION = "alipayVersion";
    public static final String KEY_CONFIRM_SHOW_LIFE = "showLifeFollow";
    public static final String KEY_CONFIRM_LIFE_CHECKED = "lifeFollowChecked";
    /**
     * Unlike the other keys, this value and the next end in an underscore, so they read as
     * prefixes. For example, "rpc_" + "publicId" gives "rpc_publicId".
     */
    public static final String KEY_RPC_VAR_PREFIX = "rpc_";
    public static final String KEY_LAUNCH_VAR_PREFIX = "launch_";
    public static final String KEY_LIFE_ID_RPC_KEY = "publicId";
    public static final String KEY_LIFE_NAME_RPC_KEY = "publicName";
    public static final String KEY_LIFE_FOLLOW_TITLE = "lifeTitle";
    public static final String AUTH = "auth";
    public static final String KEY_SCOPE_NICKS = "scopeNicks";

    /**
     * The format values carry no leading dot: "png" and "jpg".
     */
    public static final String SCREENSHOT_FORMAT_PNG = "png";
    public static final String SCREENSHOT_FORMAT_JPG = "jpg";

    public static final String GET_AUTH_USER_INFO = "getAuthUserInfo";

    public static final String START_SHARE = "startShare";
    public static final String START_FACE_SWAP = "startFaceSwap";
    public static final String STOP_FACE_SWAP = "stopFaceSwap";
    public static final String UPDATE_USER_DATA = "updateUserData";
    public static final String KEY_SERVER_TIME = "serverTime";

    public static final String POSE_SCORE = "poseScore";
    public static final String REMOTE_LOG = "remoteLog";
    public static final String KEY_APPID = "appId";
    public static final String KEY_ISV_APPID = "isvAppId";
    public static final String KEY_ARTYPE = "arType";
    public static final String KEY_SYSTEM_VOLUME = "systemVolume";
    /**
     * The value is camelCase, as are most of the keys above.
     */
    public static final String KEY_SHOULDSHOWPOCKET = "shouldShowPocket";
}
