/*
 * Reads each map switch through RVMapConfigUtils.getConfigBooleanOfJSONObject, keyed by a config
 * group name and the container's app id, with the fallback given in code. Nothing is cached: each
 * getter reads the config anew, so a changed config takes effect on the next call. The defaults
 * split the switches into those on unless configured off and those off unless configured on.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.api.uitls.RVMapConfigUtils;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The map's switches, each the config group of its name ({"<appId>": 0|1, "default": 0|1}); the
 * value in code when the config has none.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class ConfigController extends H5MapController {

    /**
     * The container is kept by H5MapController as mMapContainer; every flag lookup takes its app
     * id from there.
     */
    public ConfigController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    /**
     * The app id is read at each call, so a flag follows whatever app the container holds at that
     * moment.
     */
    private boolean flag(String group, boolean defaultValue) {
        return RVMapConfigUtils.getConfigBooleanOfJSONObject(group, mMapContainer.getAppId(), defaultValue);
    }

    /**
     * Off unless the config group turns it on for this app or through its default entry.
     */
    public boolean isRestore2DEnabled() {
        return flag("ta_map_restore_2d_enabled", false);
    }

    public boolean isAutoBindPoiTap() {
        return flag("ta_map_auto_bind_poi_tap", false);
    }

    /**
     * On by default; isCallDestroyOnExitSync is a separate group that is off by default, so
     * changing one leaves the other as it was.
     */
    public boolean isCallDestroyOnExit() {
        return flag("ta_map_call_destroy_on_exit", true);
    }

    public boolean isCallDestroyOnExitSync() {
        return flag("ta_map_call_destroy_on_exit_sync", false);
    }

    public boolean isDebugToolsEnabled() {
        return flag("ta_map_debug_tools_enabled", true);
    }

    public boolean isDoDestroyOnDead() {
        return flag("ta_map_do_destroy_on_dead", true);
    }

    public boolean isDoNotifyRestore() {
        return flag("ta_map_do_notify_restore", true);
    }

    public boolean isDoPauseOnRenderByNebula() {
        return flag("ta_map_do_pause_on_render_by_nebula", false);
    }

    public boolean isFixCompassOnLoad() {
        return flag("ta_map_fix_compass_on_load", true);
    }

    /**
     * A separate group from isFixIncludePointsWithLimitRegion below; both default to on and can be
     * turned off independently.
     */
    public boolean isFixIncludePointsOnLoad() {
        return flag("ta_map_fix_include_points_on_load", true);
    }

    public boolean isFixIncludePointsWithLimitRegion() {
        return flag("ta_map_fix_include_points_with_limit_region", true);
    }

    public boolean isFixMapCenterOnLoad() {
        return flag("ta_map_fix_map_center_on_load", true);
    }

    public boolean isFixShowMapTextOnLoad() {
        return flag("ta_map_fix_show_map_text_on_load", true);
    }

    public boolean isIgnoreLatLngWithIncludePoints() {
        return flag("ta_map_ignore_lat_lng_with_include_points", false);
    }

    public boolean isLimitMapMaxSize() {
        return flag("ta_map_limit_map_max_size", false);
    }

    public boolean isMapAuthLocationByLbs() {
        return flag("ta_map_map_auth_location_by_lbs", false);
    }

    public boolean isMapAuthLocationEnabled() {
        return flag("ta_map_map_auth_location_enabled", false);
    }

    /**
     * On by default, unlike the other map_map_* switches around it, which are off unless
     * configured.
     */
    public boolean isMapDoCollisionEnabled() {
        return flag("ta_map_map_do_collision_enabled", true);
    }

    public boolean isMapMultiSensorsEnabled() {
        return flag("ta_map_map_multi_sensors_enabled", false);
    }

    public boolean isMapWorldVectorEnabled() {
        return flag("ta_map_map_world_vector_enabled", false);
    }

    public boolean isMoveToLocationByTimeout() {
        return flag("ta_map_move_to_location_by_timeout", true);
    }

    public boolean isPushMsgToTinyDebugPanel() {
        return flag("ta_map_push_msg_to_tiny_debug_panel", true);
    }

    public boolean isRenderSavedLocation() {
        return flag("ta_map_render_saved_location", true);
    }

    public boolean isShowLocationByCheck() {
        return flag("ta_map_show_location_by_check", false);
    }

    public boolean isShowRouteWithCheck() {
        return flag("ta_map_show_route_with_check", false);
    }

    public boolean isShowRouteWithDash() {
        return flag("ta_map_show_route_with_dash", false);
    }
}
