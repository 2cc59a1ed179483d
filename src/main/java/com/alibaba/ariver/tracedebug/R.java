package com.alibaba.ariver.tracedebug;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
public final class R {

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
    public static final class anim {
        public static final int ariver_fragment_translate_in_left_default = 0x4c640000;
        public static final int ariver_fragment_translate_in_right_default = 0x4c640001;
        public static final int ariver_fragment_translate_out_left_default = 0x4c640002;
        public static final int ariver_fragment_translate_out_right_default = 0x4c640003;
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
    public static final class color {
        public static final int console_container_background = 0x4c670000;
        public static final int console_toggle_button_background = 0x4c670001;
        public static final int default_trace_debug_modal_bg_color = 0x4c670003;
        public static final int trace_debug_state_exit_button_color = 0x4c670005;
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
    public static final class dimen {
        public static final int ariver_title_height = 0x4c680003;
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
    public static final class drawable {
        public static final int trace_debug_exit_btn_bg = 0x4c620003;
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
    public static final class id {
        public static final int remote_debug_exit = 0x4c690004;
        public static final int remote_debug_text = 0x4c690003;
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
    public static final class layout {
        public static final int trace_debug_modal = 0x4c630002;
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
    public static final class string {
        public static final int api_error_no_storage_permission = 0x4c660000;
        public static final int tiny_trace_debug_connected = 0x4c660002;
        public static final int tiny_trace_debug_connecting = 0x4c660003;
        public static final int tiny_trace_debug_disconnected = 0x4c660004;
        public static final int tiny_trace_debug_experience_connect_interrupt = 0x4c660005;
        public static final int tiny_trace_debug_experience_connected = 0x4c660006;
        public static final int tiny_trace_debug_experience_disconnected = 0x4c660007;
        public static final int tiny_trace_debug_network_connect_interrupt = 0x4c660008;
        public static final int tiny_trace_debug_network_connected = 0x4c660009;
        public static final int tiny_trace_debug_network_disconnected = 0x4c66000a;
        public static final int trace_debug_exit = 0x4c66000b;
        public static final int app_name = 0x4c66001d;
        public static final int ariver_engine_api_authorization_error = 0x4c66001e;
        public static final int ariver_engine_api_forbidden_error = 0x4c66001f;
        public static final int ariver_engine_api_user_not_grant = 0x4c660020;
        public static final int ariver_websocket_already_connected = 0x4c660035;
        public static final int ariver_websocket_cannot_send_until_connection_is_open = 0x4c660036;
        public static final int ariver_websocket_connection_timeout = 0x4c660037;
        public static final int ariver_websocket_error_writing_to_stream = 0x4c660038;
        public static final int ariver_websocket_invalid_sec_ws_accept_resp = 0x4c660039;
        public static final int ariver_websocket_not_wss = 0x4c66003a;
        public static final int ariver_websocket_placeholder = 0x4c66003b;
        public static final int ariver_websocket_server_spec_sec_ws_proto_not_req = 0x4c66003c;
        public static final int ariver_websocket_ssl_handshake_error = 0x4c66003d;
        public static final int ariver_websocket_unable_alloc_mem_to_read = 0x4c66003e;
        public static final int ariver_websocket_unknow_error = 0x4c66003f;
        public static final int ariver_websocket_url_empty = 0x4c660040;
        public static final int ariver_websocket_url_invalid = 0x4c660041;
        public static final int tiny_apologize_for_the_delay = 0x4c660043;
        public static final int tiny_being_init_authorization_panel = 0x4c660044;
        public static final int tiny_request_bluetooth_permission = 0x4c660017;
        public static final int tiny_request_camera_permission = 0x4c660018;
        public static final int tiny_request_clipboard_permission = 0x4c660045;
        public static final int tiny_request_contact_permission = 0x4c660019;
        public static final int tiny_request_location_permission = 0x4c66001a;
        public static final int tiny_request_maincity_permission = 0x4c660046;
        public static final int tiny_request_photo_permission = 0x4c66001b;
        public static final int tiny_request_record_permission = 0x4c66001c;
        public static final int tiny_server_busy_error = 0x4c660047;
        public static final int tiny_user_cancel_authorization = 0x4c660048;
        public static final int tiny_trace_debug_connect_interrupt = 0x4c660001;
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
    public static final class raw {
        public static final int dom_size = 0x4c650000;
        public static final int dom_structure = 0x4c650001;
        public static final int images = 0x4c650002;
        public static final int single_image = 0x4c650004;
    }
}
