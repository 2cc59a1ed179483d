package com.alibaba.ariver.tracedebug;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * TraceDebug tool constant。
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
public interface TDConstant {

  /**
   * Log tag。
   */
  String TRACE_DEBUG_TAG = "AriverTraceDebug:";

  /**
   * APPX host prefix。
   */
  String APPX_HOST_PREFIX = "https://appx";

  /**
   * websocket prefix。
   */
  String WEBSOCKET_HOST_URL_OPEN_CHANNEL_PREFIX =
          "wss://openchannel.alipay.com/group/connect/";

  /**
   * websocket url。
   */
  String WEBSOCKET_HOST_URL_OPEN_CHANNEL =
          WEBSOCKET_HOST_URL_OPEN_CHANNEL_PREFIX + "%s?scene=tinyAppDebug&roleType=TINYAPP&roleId=%s";

  /**
   * TRACE DEBUG ID。
   */
  String TRACE_DEBUG_ID = "ws-trace-debug-";

  /**
   * delay invokeEvent time（ms).
   */
  long INVOKE_TRACEDEBUG_JSEVENT_DELAYTIME = 3500L;

  /**
   * Delay auto audit(ms)。
   */
  long AUTO_AUDIT_DELAYTIME = 5000L;
}
