package com.alipay.mpaasadapter;

public final class R {
    /**
     * Resource ids with the same values as the ui package copy; keep both in step.
     */
    public static final class drawable {
        public static final int location = 0x22020000;
        public static final int marker = 0x22020001;
    }

    /**
     * Resource ids with the same values as the ui package copy; keep both in step.
     */
    public static final class id {
        public static final int aptitlebar = 0x22050001;
        public static final int container = 0x22050000;
    }

    /**
     * Resource id with the same value as the ui package copy; keep both in step.
     */
    public static final class layout {
        public static final int activity_h5map = 0x22030000;
    }

    /**
     * Resource ids with the same values as com.alipay.mpaasadapter.ui.R.string. Keep both tables in
     * step with the packaged resources.
     */
    public static final class string {
        public static final int app_name = 0x22040000;
        public static final int get_location_auth_failed = 0x22040001;
        public static final int get_location_failed = 0x22040002;
        public static final int get_location_net_failed = 0x22040003;
        public static final int locate_failed = 0x22040004;
        public static final int locate_failed_auth = 0x22040005;
        public static final int locate_failed_gps = 0x22040006;
        public static final int locate_net_error = 0x22040007;
        public static final int locate_timeout = 0x22040008;
        public static final int notagreeuseloc = 0x22040009;
        public static final int webar_permission_camera_allow = 0x2204000a;
        public static final int webar_permission_camera_content = 0x2204000b;
        public static final int webar_permission_camera_deny = 0x2204000c;
        public static final int webar_permission_camera_title = 0x2204000d;
    }
}
