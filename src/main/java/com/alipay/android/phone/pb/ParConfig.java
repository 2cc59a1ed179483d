/*
 * Turns the key/value entries of a ParBundle into one object of typed settings for gestures,
 * tracking, click and end actions, recording, animation, video scale, audio, face effects and the
 * camera. Every setting starts from the field default declared here. fromParBundle walks the
 * bundle's entry list in order and overwrites a field only when an entry's key matches that
 * field's KEY_ constant. After all entries are read, it applies one cross-field rule that turns
 * face tracking off in image and hybrid track modes. valueToInt is a separate helper that parses
 * an int and falls back to zero.
 */
package com.alipay.android.phone.pb;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.squareup.wire.Wire;

import java.util.List;

/**
 * Config value is defined below:
 * key : track.mode
 *      TRACK_MODE_NONE : none track
 *      TRACK_MODE_GYROSCOPE : use gyroscope track
 *      TRACK_MODE_HYBRID : use true hybrid track (hybrid = gyroscope + image)
 *      TRACK_MODE_IMAGE : use fake hybrid track (Image only)
 *      TRACK_MODE_SLAM : use fake hybrid track (slam only)
 * key : track.attitude
 *      TRACK_ATTITUDE_CENTER : keep track(or click) position at the center of screen.
 *      TRACK_ATTITUDE_PORTAIT : keep track(or click) position when do track(or click).
 *      TRACK_ATTITUDE_COHERENT : keep track(or click) position always change with UI rect.
 *      TRACK_ATTITUDE_SMART : smart keep track(or click) position according to identify position.
 *      TRACK_ATTITUDE_GRAVITY : keep track(or click) position according to model gravity direction.
 *
 * key : ui.recording
 *      1(default) : allow recording
 *      0 : no recording button on UI
 *
 * key : ui.recording.defaultType
 *      PIC(default) : set default type to screen shot
 *      VIDEO : set default type to record video
 *
 */
@MpaasClassInfo(ExportJarName = "unknown",
        Level = "base-component",
        Product = ":android-phone-wallet-ant3d")
public class ParConfig {

    // GESTURE CONFG KEY
    public static final String KEY_ROTATABLE = "gesture.rotatable";
    public static final String KEY_DRAGGABLE = "gesture.draggable";
    public static final String KEY_SCALABLE = "gesture.scalable";
    public boolean rotatable = true;
    public boolean draggable = true;
    public boolean scalable = true;

    // MODEL CONFG KEY
    public static final String KEY_TRACK_MODE = "track.mode";
    public static final String KEY_TRACK_ATTITUDE = "track.attitude";
    public static final String TRACK_MODE_NONE = "0";
    public static final String TRACK_MODE_GYROSCOPE = "1";
    public static final String TRACK_MODE_HYBRID = "2";
    public static final String TRACK_MODE_IMAGE = "3";
    public static final String TRACK_MODE_SLAM = "4";
    public static final String TRACK_ATTITUDE_PORTAIT = "0";
    public static final String TRACK_ATTITUDE_CENTER = "1";
    public static final String TRACK_ATTITUDE_COHERENT = "2";
    public static final String TRACK_ATTITUDE_SMART = "3";
    public static final String TRACK_ATTITUDE_GRAVITY = "4";
    /**
     * The hybrid default matters beyond tracking: fromParBundle clears faceTrack in hybrid mode,
     * so a bundle that sets track.face to "1" but leaves out track.mode ends up with face tracking
     * off.
     */
    public String trackMode = TRACK_MODE_HYBRID;
    public String trackAttitude = TRACK_ATTITUDE_PORTAIT;

    //ACTION CONFG KEY
    public static final String KEY_ACTION_CLICK = "action.click";
    public static final String KEY_ACTION_END = "action.end";
    public String actionClickUrl;
    public String actionEndUrl;

    // RECORD CONFIG KEY
    public static final String KEY_UI_RECORDING = "ui.recording";
    public static final String KEY_UI_RECORDING_DEF_TYPE = "ui.recording.defaultType";
    public static final String RECORD_MODE_RECORDING = "VIDEO";
    public static final String RECORD_MODE_SCREENSHOT = "PIC";
    public boolean uiRecording = true;
    /**
     * Holds the raw value of ui.recording.defaultType. PIC and VIDEO are the expected values, but
     * whatever string the bundle gives, null included, is stored.
     */
    public String uiRecordMode = RECORD_MODE_SCREENSHOT;

    // ANIMATION CONFG KEY
    public static final String KEY_ANIMATION_AUTOSTART = "animation.autostart";
    public static final String KEY_ANIMATION_REPEATCOUNT = "animation.repeatcount";
    public boolean animationAutoStart = true;
    /**
     * Stays at 1 when animation.repeatcount is absent or its value does not parse as an int.
     */
    public int animationRepeatCount = 1;

    // VIDEO CONFG KEY
    public static final String KEY_VIDEO_BACKGROUND_SCALE = "video.background-scale";
    public static final String KEY_VIDEO_SCALE = "video.scale";
    public double videoScale = 1.0;
    public double videoBgScale = 1.0;

    public static final String KEY_AUDIO_RECORD_MODE = "audio.record-mode";// 录制音频 1-有 0-无
    public static final String KEY_LIFE_SHOW_FOLLOW = "life.show-follow"; // 是否显示跟随按钮
    public boolean showLifeFollow = false;
    public boolean audioRecording = true;

    // FACE CONFIG KEY
    public static final String KEY_FACE_TRACK = "track.face";
    public static final String KEY_FACE_TRACK_MAX = "track.face.max"; // 取值限制在[1-3]
    public static final String KEY_FACE_SMILE = "track.face.smile"; // 微笑表情
    public static final String KEY_FACE_BLINK = "track.face.blink"; // 眨眼表情
    public static final String KEY_FACE_MOUTH = "track.face.mouth"; // 嘴巴张开
    public static final String KEY_FACE_BEAUTY = "track.face.beauty"; // 美白效果
    public static final String KEY_CAMERA_SWITCH = "camera.switch"; // 相机前后切换
    public static final String KEY_CAMERA_ENABLE = "camera.enable"; // 相机是否可用
    public static final String KEY_CAMERA_POSITION = "camera.position"; // 相机初始化方向
    public static final int CAMERA_BACK_ORIENTATION = 0;
    public static final int CAMERA_FRONT_ORIENTATION = 1;
    public boolean faceTrack = false;
    /**
     * Starts equal to FACE_TRACK_MAX, so an absent key and an unparseable value both give the
     * upper bound of 3.
     */
    public int faceTrackMax = 3;
    public boolean faceSmile = false;
    public boolean faceBlink = false;
    public boolean faceMouth = false;
    public boolean faceBeauty = false;
    public boolean showCamSwitch = false;
    public boolean cameraEnable = true;
    /**
     * 0 equals CAMERA_BACK_ORIENTATION. The parsed camera.position value is not checked against
     * the two orientation constants, so a value such as 5 is kept.
     */
    public int cameraPosition = 0;

    /**
     * Bounds for track.face.max. The lower clamp in fromParBundle writes the literal 1, which
     * equals FACE_TRACK_MIN.
     */
    public static final int FACE_TRACK_MIN = 1;
    public static final int FACE_TRACK_MAX = 3;


    // VALUE CONFIG KEY
    public static final String SHARE_MODE_PIC = "PIC";
    public static final String SHARE_MODE_VIDEO = "VIDEO";

    /**
     * Returns a ParConfig holding every default when bundle is null, so callers get a non-null
     * result either way.
     */
    public static ParConfig fromParBundle(ParBundle bundle) {
        ParConfig result = new ParConfig();
        if (bundle != null) {
            // Wire.get substitutes ParBundle.DEFAULT_BUNDLECONFIG when the bundle's list field is
            // null. The loop below therefore needs no null check on the list, and null entries
            // inside it are skipped one by one.
            List<ParBundleConfig> configList = Wire.get(bundle.bundleConfig,
                    ParBundle.DEFAULT_BUNDLECONFIG);
            // Entries are applied in list order, so if a key appears twice the later entry wins.
            for (ParBundleConfig cfg : configList) {
                if (null != cfg) {
                    if (TextUtils.equals(KEY_ROTATABLE, cfg.configKey)) {
                        // Boolean keys are true only for the exact string "1". "0", "true", "yes",
                        // an empty string and a null value all give false, so a present but
                        // malformed entry turns a default-true flag such as rotatable off.
                        result.rotatable = "1".equals(cfg.configValue);
                    } else if (TextUtils.equals(KEY_DRAGGABLE, cfg.configKey)) {
                        result.draggable = "1".equals(cfg.configValue);
                    } else if (TextUtils.equals(KEY_SCALABLE, cfg.configKey)) {
                        result.scalable = "1".equals(cfg.configValue);
                    } else if (TextUtils.equals(KEY_TRACK_MODE, cfg.configKey)) {
                        // Track mode and attitude are stored as given, including null, without
                        // being checked against the TRACK_ constants.
                        result.trackMode = cfg.configValue;
                    } else if (TextUtils.equals(KEY_TRACK_ATTITUDE, cfg.configKey)) {
                        result.trackAttitude = cfg.configValue;
                    } else if (TextUtils.equals(KEY_ACTION_CLICK, cfg.configKey)) {
                        result.actionClickUrl = cfg.configValue;
                    } else if (TextUtils.equals(KEY_ACTION_END, cfg.configKey)) {
                        result.actionEndUrl = cfg.configValue;
                    } else if (TextUtils.equals(KEY_UI_RECORDING, cfg.configKey)) {
                        result.uiRecording = "1".equals(cfg.configValue);
                    } else if (TextUtils.equals(KEY_UI_RECORDING_DEF_TYPE, cfg.configKey)) {
                        result.uiRecordMode = cfg.configValue;
                    } else if (TextUtils.equals(KEY_ANIMATION_AUTOSTART, cfg.configKey)) {
                        result.animationAutoStart = "1".equals(cfg.configValue);
                    } else if (TextUtils.equals(KEY_ANIMATION_REPEATCOUNT, cfg.configKey)) {
                        // A value that fails to parse, such as "2x" or null, is caught here. The
                        // field keeps its previous value, which is either the default or the value
                        // from an earlier entry.
                        try {
                            result.animationRepeatCount = Integer.parseInt(cfg.configValue);
                        } catch (Exception e) {
                        }
                    } else if (TextUtils.equals(KEY_VIDEO_SCALE, cfg.configKey)) {
                        try {
                            result.videoScale = Double.parseDouble(cfg.configValue);
                        } catch (Exception e) {
                        }
                    } else if (TextUtils.equals(KEY_VIDEO_BACKGROUND_SCALE, cfg.configKey)) {
                        try {
                            result.videoBgScale = Double.parseDouble(cfg.configValue);
                        } catch (Exception e) {
                        }
                    } else if (TextUtils.equals(KEY_LIFE_SHOW_FOLLOW, cfg.configKey)) {
                        result.showLifeFollow = "1".equals(cfg.configValue);
                    } else if (TextUtils.equals(KEY_AUDIO_RECORD_MODE, cfg.configKey)) {
                        result.audioRecording = "1".equals(cfg.configValue);
                    } else if (TextUtils.equals(KEY_FACE_TRACK, cfg.configKey)) {
                        result.faceTrack = "1".equals(cfg.configValue);
                    } else if (TextUtils.equals(KEY_FACE_TRACK_MAX, cfg.configKey)) {
                        // Clamps the face count into 1..3. For example, "0" or "-2" becomes 1, "7"
                        // becomes 3 and "2" stays 2. Unlike the other numeric keys, an unparseable
                        // value here falls back to 3 rather than keeping the earlier value.
                        try {
                            result.faceTrackMax = Integer.parseInt(cfg.configValue);
                            if (result.faceTrackMax <= 0) {
                                result.faceTrackMax = 1;
                            } else if (result.faceTrackMax > FACE_TRACK_MAX) {
                                result.faceTrackMax = FACE_TRACK_MAX;
                            }
                        } catch (Exception e) {
                            result.faceTrackMax = FACE_TRACK_MAX;
                        }
                    } else if (TextUtils.equals(KEY_FACE_SMILE, cfg.configKey)) {
                        result.faceSmile = "1".equals(cfg.configValue);
                    } else if (TextUtils.equals(KEY_FACE_BLINK, cfg.configKey)) {
                        result.faceBlink = "1".equals(cfg.configValue);
                    } else if (TextUtils.equals(KEY_FACE_MOUTH, cfg.configKey)) {
                        result.faceMouth = "1".equals(cfg.configValue);
                    } else if (TextUtils.equals(KEY_FACE_BEAUTY, cfg.configKey)) {
                        result.faceBeauty = "1".equals(cfg.configValue);
                    } else if (TextUtils.equals(KEY_CAMERA_SWITCH, cfg.configKey)) {
                        result.showCamSwitch = "1".equals(cfg.configValue);
                    }

                    // These two checks sit outside the else-if chain and run for every entry.
                    // Their keys differ from all keys above, so each entry still sets at most one
                    // field.
                    if (TextUtils.equals(KEY_CAMERA_ENABLE, cfg.configKey)) {
                        result.cameraEnable = "1".equals(cfg.configValue);
                    }
                    if (TextUtils.equals(KEY_CAMERA_POSITION, cfg.configKey)) {
                        try {
                            result.cameraPosition = Integer.parseInt(cfg.configValue);
                        } catch (Exception e) {
                        }
                    }
                }
            }
            //图像或混合跟踪模式下关闭人脸跟踪
            if (result.faceTrack) {
                // Runs after all entries are read, so the final track.mode decides the outcome no
                // matter where track.face appeared in the list. For example, track.face "1" with
                // track.mode "3" or "2" ends with faceTrack false, while with track.mode "1" it
                // stays true.
                if (TRACK_MODE_IMAGE.equals(result.trackMode) || TRACK_MODE_HYBRID.equals(result.trackMode)) {
                    result.faceTrack = false;
                }
            }
        }
        return result;
    }

    /**
     * Parses value as a decimal int and returns 0 when it is null or not a valid int, so a stored
     * 0 cannot be told apart from a failed parse.
     */
    public static int valueToInt(String value) {
        int result = 0;
        try {
            result = Integer.parseInt(value);
        } catch (Exception e) {
        }
        return result;
    }
}
