/*
 * Holds the per-bundle AR behaviour switches and builds them from a ParBundle's list of key/value
 * config entries. fromParBundle starts from the field defaults, walks the list once and overwrites
 * the field for each recognised key. It ignores unknown keys and null entries, and a later entry
 * with the same key replaces an earlier one. Flags become true only for the exact string "1".
 * Numeric fields keep their default when the text does not parse, and the face-track limit is
 * clamped to its range. A final step turns face tracking off for the image and hybrid track modes.
 */
package com.alipay.mobile.scan.arplatform.config;

import android.text.TextUtils;

import com.alipay.android.phone.pb.ParBundle;
import com.alipay.android.phone.pb.ParBundleConfig;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.squareup.wire.Wire;

import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public class ParConfig {
    /**
     * Values meant for KEY_CAMERA_INIT_FACING; fromParBundle stores initCameraFacing exactly as
     * given.
     */
    public static final String CAMERA_FACING_BACK = "0";
    public static final String CAMERA_FACING_FRONT = "1";
    /**
     * Bounds for faceTrackMax; fromParBundle clamps parsed values into this range.
     */
    public static final int FACE_TRACK_MAX = 3;
    public static final int FACE_TRACK_MIN = 1;
    /**
     * Config keys recognised by fromParBundle, each mapped to one field below.
     */
    public static final String KEY_ACTION_CLICK = "action.click";
    public static final String KEY_ACTION_END = "action.end";
    public static final String KEY_ANIMATION_AUTOSTART = "animation.autostart";
    public static final String KEY_ANIMATION_REPEATCOUNT = "animation.repeatcount";
    public static final String KEY_AUDIO_RECORD_MODE = "audio.record-mode";
    public static final String KEY_CAMERA_INIT_FACING = "camera.position";
    public static final String KEY_CAMERA_SWITCH = "camera.switch";
    public static final String KEY_DRAGGABLE = "gesture.draggable";
    public static final String KEY_FACE_BEAUTY = "track.face.beauty";
    public static final String KEY_FACE_BLINK = "track.face.blink";
    public static final String KEY_FACE_MOUTH = "track.face.mouth";
    public static final String KEY_FACE_SMILE = "track.face.smile";
    public static final String KEY_FACE_TRACK = "track.face";
    public static final String KEY_FACE_TRACK_MAX = "track.face.max";
    public static final String KEY_LIFE_SHOW_FOLLOW = "life.show-follow";
    public static final String KEY_ROTATABLE = "gesture.rotatable";
    public static final String KEY_SCALABLE = "gesture.scalable";
    public static final String KEY_TRACK_ATTITUDE = "track.attitude";
    public static final String KEY_TRACK_MODE = "track.mode";
    public static final String KEY_TRACK_SLAM_RANGE = "track.slam.range";
    public static final String KEY_UI_RECORDING = "ui.recording";
    public static final String KEY_UI_RECORDING_DEF_TYPE = "ui.recording.defaultType";
    public static final String KEY_VIDEO_BACKGROUND_SCALE = "video.background-scale";
    public static final String KEY_VIDEO_SCALE = "video.scale";
    /**
     * Mode strings for uiRecordMode; the screenshot mode is the default.
     */
    public static final String RECORD_MODE_RECORDING = "VIDEO";
    public static final String RECORD_MODE_SCREENSHOT = "PIC";
    public static final String SHARE_MODE_PIC = "PIC";
    public static final String SHARE_MODE_VIDEO = "VIDEO";
    /**
     * Codes for trackAttitude, which is stored verbatim from the bundle; portrait is the default.
     */
    public static final String TRACK_ATTITUDE_CENTER = "1";
    public static final String TRACK_ATTITUDE_COHERENT = "2";
    public static final String TRACK_ATTITUDE_GRAVITY = "4";
    public static final String TRACK_ATTITUDE_PORTAIT = "0";
    public static final String TRACK_ATTITUDE_SMART = "3";
    /**
     * Codes for trackMode; the default hybrid mode on its own rules out face tracking.
     */
    public static final String TRACK_MODE_GYROSCOPE = "1";
    public static final String TRACK_MODE_HYBRID = "2";
    public static final String TRACK_MODE_IMAGE = "3";
    public static final String TRACK_MODE_NONE = "0";
    public static final String TRACK_MODE_SLAM = "4";
    public String actionClickUrl;
    public String actionEndUrl;
    /**
     * These defaults hold when the bundle is null or lacks the key. A flag key that is present
     * with any value other than "1" sets its flag false, even where the default is true.
     */
    public boolean animationAutoStart = true;
    public int animationRepeatCount = 1;
    public boolean audioRecording = true;
    public boolean blinkDetect = false;
    public boolean draggable = true;
    public boolean faceBeauty = false;
    public boolean faceSmile = false;
    public boolean faceTrack = false;
    /**
     * Stays between 1 and 3 after fromParBundle.
     */
    public int faceTrackMax = FACE_TRACK_MAX;
    public String initCameraFacing;
    public boolean mouthDetect = false;
    public boolean rotatable = true;
    public boolean scalable = true;
    public boolean showCamSwitch = false;
    public boolean showLifeFollow = false;
    public boolean trackSlamRange = false;
    public String trackAttitude = TRACK_ATTITUDE_PORTAIT;
    public String trackMode = TRACK_MODE_HYBRID;
    public boolean uiRecording = true;
    public String uiRecordMode = RECORD_MODE_SCREENSHOT;
    public double videoBgScale = 1.0d;
    public double videoScale = 1.0d;

    /**
     * Never returns null; a null parBundle yields all defaults.
     */
    public static ParConfig fromParBundle(ParBundle parBundle) {
        ParConfig parConfig = new ParConfig();
        if (parBundle != null) {
            // Wire.get substitutes the default list when bundleConfig is null, so the loop needs
            // no null check on the list.
            List<ParBundleConfig> list = Wire.get(parBundle.bundleConfig, ParBundle.DEFAULT_BUNDLECONFIG);
            for (ParBundleConfig parBundleConfig : list) {
                if (parBundleConfig != null) {
                    if (TextUtils.equals(KEY_ROTATABLE, parBundleConfig.configKey)) {
                        // Example: "1" keeps rotation on, while "0", "true" or a null value turns
                        // it off.
                        parConfig.rotatable = "1".equals(parBundleConfig.configValue);
                    } else if (TextUtils.equals(KEY_DRAGGABLE, parBundleConfig.configKey)) {
                        parConfig.draggable = "1".equals(parBundleConfig.configValue);
                    } else if (TextUtils.equals(KEY_SCALABLE, parBundleConfig.configKey)) {
                        parConfig.scalable = "1".equals(parBundleConfig.configValue);
                    } else if (TextUtils.equals(KEY_TRACK_MODE, parBundleConfig.configKey)) {
                        // Stored unchecked; a value outside the codes above simply never matches
                        // the face-track test at the end.
                        parConfig.trackMode = parBundleConfig.configValue;
                    } else if (TextUtils.equals(KEY_TRACK_ATTITUDE, parBundleConfig.configKey)) {
                        parConfig.trackAttitude = parBundleConfig.configValue;
                    } else if (TextUtils.equals(KEY_ACTION_CLICK, parBundleConfig.configKey)) {
                        parConfig.actionClickUrl = parBundleConfig.configValue;
                    } else if (TextUtils.equals(KEY_ACTION_END, parBundleConfig.configKey)) {
                        parConfig.actionEndUrl = parBundleConfig.configValue;
                    } else if (TextUtils.equals(KEY_UI_RECORDING, parBundleConfig.configKey)) {
                        parConfig.uiRecording = "1".equals(parBundleConfig.configValue);
                    } else if (TextUtils.equals(KEY_UI_RECORDING_DEF_TYPE, parBundleConfig.configKey)) {
                        parConfig.uiRecordMode = parBundleConfig.configValue;
                    } else if (TextUtils.equals(KEY_ANIMATION_AUTOSTART, parBundleConfig.configKey)) {
                        parConfig.animationAutoStart = "1".equals(parBundleConfig.configValue);
                    } else if (TextUtils.equals(KEY_ANIMATION_REPEATCOUNT, parBundleConfig.configKey)) {
                        // A non-numeric value leaves the default of 1.
                        try {
                            parConfig.animationRepeatCount = Integer.parseInt(parBundleConfig.configValue);
                        } catch (Exception e) {
                        }
                    } else if (TextUtils.equals(KEY_VIDEO_SCALE, parBundleConfig.configKey)) {
                        // Unparsable text keeps the scale at 1.0; the background scale below
                        // behaves the same way.
                        try {
                            parConfig.videoScale = Double.parseDouble(parBundleConfig.configValue);
                        } catch (Exception e) {
                        }
                    } else if (TextUtils.equals(KEY_VIDEO_BACKGROUND_SCALE, parBundleConfig.configKey)) {
                        try {
                            parConfig.videoBgScale = Double.parseDouble(parBundleConfig.configValue);
                        } catch (Exception e) {
                        }
                    } else if (TextUtils.equals(KEY_LIFE_SHOW_FOLLOW, parBundleConfig.configKey)) {
                        parConfig.showLifeFollow = "1".equals(parBundleConfig.configValue);
                    } else if (TextUtils.equals(KEY_AUDIO_RECORD_MODE, parBundleConfig.configKey)) {
                        parConfig.audioRecording = "1".equals(parBundleConfig.configValue);
                    } else if (TextUtils.equals(KEY_FACE_TRACK, parBundleConfig.configKey)) {
                        parConfig.faceTrack = "1".equals(parBundleConfig.configValue);
                    } else if (TextUtils.equals(KEY_FACE_TRACK_MAX, parBundleConfig.configKey)) {
                        // Examples: "5" becomes 3, "0" or "-2" becomes 1, and "2" stays 2. Text
                        // that does not parse, including null, becomes 3.
                        try {
                            parConfig.faceTrackMax = Integer.parseInt(parBundleConfig.configValue);
                            if (parConfig.faceTrackMax <= 0) {
                                parConfig.faceTrackMax = FACE_TRACK_MIN;
                            } else if (parConfig.faceTrackMax > FACE_TRACK_MAX) {
                                parConfig.faceTrackMax = FACE_TRACK_MAX;
                            }
                        } catch (Exception e) {
                            parConfig.faceTrackMax = FACE_TRACK_MAX;
                        }
                    } else if (TextUtils.equals(KEY_FACE_BEAUTY, parBundleConfig.configKey)) {
                        parConfig.faceBeauty = "1".equals(parBundleConfig.configValue);
                    } else if (TextUtils.equals(KEY_CAMERA_INIT_FACING, parBundleConfig.configKey)) {
                        parConfig.initCameraFacing = parBundleConfig.configValue;
                    } else if (TextUtils.equals(KEY_CAMERA_SWITCH, parBundleConfig.configKey)) {
                        parConfig.showCamSwitch = "1".equals(parBundleConfig.configValue);
                    } else if (TextUtils.equals(KEY_TRACK_SLAM_RANGE, parBundleConfig.configKey)) {
                        parConfig.trackSlamRange = "1".equals(parBundleConfig.configValue);
                    } else if (TextUtils.equals(KEY_FACE_SMILE, parBundleConfig.configKey)) {
                        parConfig.faceSmile = "1".equals(parBundleConfig.configValue);
                    } else if (TextUtils.equals(KEY_FACE_BLINK, parBundleConfig.configKey)) {
                        parConfig.blinkDetect = "1".equals(parBundleConfig.configValue);
                    } else if (TextUtils.equals(KEY_FACE_MOUTH, parBundleConfig.configKey)) {
                        parConfig.mouthDetect = "1".equals(parBundleConfig.configValue);
                    }
                }
            }
            // Runs after all entries, so key order does not matter here. Face tracking survives
            // only when trackMode is neither "2" nor "3"; for example, "4" keeps it while the
            // default hybrid mode drops it.
            if (parConfig.faceTrack && (TRACK_MODE_IMAGE.equals(parConfig.trackMode) || TRACK_MODE_HYBRID.equals(parConfig.trackMode))) {
                parConfig.faceTrack = false;
            }
        }
        return parConfig;
    }
}
