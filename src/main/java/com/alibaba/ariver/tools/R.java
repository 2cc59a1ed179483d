package com.alibaba.ariver.tools;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
public final class R {
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
    public static final class dimen {
        public static final int ariver_title_height = 1281884163;

        public dimen() {
        }
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
    public static final class raw {
        public static final int rvtools_inject_js = 1281687555;

        public raw() {
        }
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
    public static final class anim {
        public static final int ariver_fragment_translate_in_left_default = 1281622016;
        public static final int ariver_fragment_translate_in_right_default = 1281622017;
        public static final int ariver_fragment_translate_out_left_default = 1281622018;
        public static final int ariver_fragment_translate_out_right_default = 1281622019;

        public anim() {
        }
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
    public static final class string {
        public static final int api_error_no_storage_permission = 1281753088;
        public static final int app_name = 1281753117;
        public static final int ariver_engine_api_authorization_error = 1281753118;
        public static final int ariver_engine_api_forbidden_error = 1281753119;
        public static final int ariver_engine_api_user_not_grant = 1281753120;
        public static final int ariver_websocket_already_connected = 1281753141;
        public static final int ariver_websocket_cannot_send_until_connection_is_open = 1281753142;
        public static final int ariver_websocket_connection_timeout = 1281753143;
        public static final int ariver_websocket_error_writing_to_stream = 1281753144;
        public static final int ariver_websocket_invalid_sec_ws_accept_resp = 1281753145;
        public static final int ariver_websocket_not_wss = 1281753146;
        public static final int ariver_websocket_placeholder = 1281753147;
        public static final int ariver_websocket_server_spec_sec_ws_proto_not_req = 1281753148;
        public static final int ariver_websocket_ssl_handshake_error = 1281753149;
        public static final int ariver_websocket_unable_alloc_mem_to_read = 1281753150;
        public static final int ariver_websocket_unknow_error = 1281753151;
        public static final int ariver_websocket_url_empty = 1281753152;
        public static final int ariver_websocket_url_invalid = 1281753153;
        public static final int tiny_apologize_for_the_delay = 1281753155;
        public static final int tiny_being_init_authorization_panel = 1281753156;
        public static final int tiny_request_bluetooth_permission = 1281753111;
        public static final int tiny_request_camera_permission = 1281753112;
        public static final int tiny_request_clipboard_permission = 1281753157;
        public static final int tiny_request_contact_permission = 1281753113;
        public static final int tiny_request_location_permission = 1281753114;
        public static final int tiny_request_maincity_permission = 1281753158;
        public static final int tiny_request_photo_permission = 1281753115;
        public static final int tiny_request_record_permission = 1281753116;
        public static final int tiny_server_busy_error = 1281753159;
        public static final int tiny_user_cancel_authorization = 1281753160;

        public string() {
        }
    }
}
