/*
 * Lists each switch with its config key and fallback. ConfigReader reads every constant and stores
 * one value per feature.
 */
package com.alipay.android.phone.config;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The ant3d SDK's switches: each has its config key and the value used when the config gives none.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public enum ArFeature {
    AR_ANT3DVIEW_INITSTATE("ar_ant3dview_initstate", 0),
    AR_AUDIO_PERMISSION_FORWARD("ar_audio_permission_forward", 0),
    AR_DO_GLFINISH("ar_do_glfinish", 0),
    /**
     * Every constant except this one and AR_MARKER_TRACKING_WAIT_TIME falls back to 0.
     */
    AR_GPU_ABILITY("ar_gpu_ability", -1),
    AR_MARKER_TRACKING_IS_SYNC("ar_marker_tracking_is_sync", 0),
    AR_MARKER_TRACKING_WAIT_TIME("ar_marker_tracking_wait_time", 30),
    AR_OIT("ar_oit", 0),
    AR_PREVIEW_AND_TRACK_SYNC("ar_preview_and_track_sync", 0),
    AR_REPORT_GPU_INFO("ar_report_gpu_info", 0),
    AR_REQUEST_SPECIAL_CAMERA_PERMISSION("ar_request_special_camera_permission", 0),
    AR_REUSE_RENDER_SURFACETEXTURE("ar_reuse_render_surfacetexture", 0),
    AR_SKIP_EGL_TERMINATE("ar_skip_egl_terminate", 0),
    AR_UPDATE_GAMESURFACE_IMMEDIATELY("ar_update_gamesurface_immediately", 0),
    AR_USE_HEVC_PICTURE("ar_use_hevc_picture", 0),
    AR_USE_ON_FIRSTFRAME_COMP("ar_use_on_firstframe_comp", 0),
    AR_USE_ON_FIRSTFRAME_COMP_DELAY("ar_use_on_firstframe_comp_delay", 0),
    AR_USE_RENDER_TEXTUREVIEW_1("ar_use_render_textureview_1", 0),
    AR_USE_STBLIB("ar_use_stblib", 0),
    AR_USE_UI_SCRIPTELEMENT("ar_use_ui_scriptelement", 0),
    AR_USE_V8_JSENGINE("ar_use_v8_jsengine", 0);

    /**
     * Looked up in the config service exactly as given. The config string is trimmed and parsed as
     * a whole number.
     */
    public final String key;
    /**
     * Held as a long. ConfigReader.getInt and its aliases cast it to int, so only values in int
     * range come through unchanged.
     */
    public final long defaultValue;

    ArFeature(String key, long defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }
}
