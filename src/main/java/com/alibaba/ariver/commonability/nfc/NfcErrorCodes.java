/*
 * Defines the NFC error answers as shared constants of a nested BridgeResponse.Error subclass, so
 * callers return one of these instances rather than building errors themselves.
 */
package com.alibaba.ariver.commonability.nfc;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The NFC JS API's errors, as answers {error, errorMessage}.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public final class NfcErrorCodes {

    /**
     * Only code inside NfcErrorCodes can create instances, since the constructor is private and
     * the class is final.
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
    public static final class NfcErrorCode extends BridgeResponse.Error {
        /**
         * All codes sit in the 13000 range. Some numbers, such as 13002 to 13009 and 13011, are
         * not used here, so a new error needs a number not yet listed to stay distinguishable.
         */
        public static final NfcErrorCode NOT_SUPPORTED = new NfcErrorCode(13000, "NFC is not supported");
        public static final NfcErrorCode NOT_ENABLED = new NfcErrorCode(13001, "NFC is not enabled");
        public static final NfcErrorCode IO_ERROR = new NfcErrorCode(13010, "io error");
        public static final NfcErrorCode INVALID_NDEF_RECORD = new NfcErrorCode(13012, "invalid ndef record");
        public static final NfcErrorCode NO_TAG_DISCOVERED = new NfcErrorCode(13013, "no tag discovered");
        public static final NfcErrorCode INVALID_TECH = new NfcErrorCode(13014, "invalid tech");
        public static final NfcErrorCode TECH_NOT_SUPPORTED = new NfcErrorCode(13015, "tech not supported");
        public static final NfcErrorCode CONNECT_FAILED = new NfcErrorCode(13016, "connect failed");
        public static final NfcErrorCode OPERATION_FAILED = new NfcErrorCode(13017, "operation failed");
        public static final NfcErrorCode DISCOVERY_ALREADY_STARTED = new NfcErrorCode(13018, "discovery already started");
        public static final NfcErrorCode DISCOVERY_NOT_STARTED = new NfcErrorCode(13019, "discovery not started");
        public static final NfcErrorCode INSTANCE_NOT_FOUND = new NfcErrorCode(13020, "tag instance not found");
        public static final NfcErrorCode ALREADY_CONNECTED = new NfcErrorCode(13021, "tech already connected");
        public static final NfcErrorCode NOT_CONNECTED = new NfcErrorCode(13022, "tech not connected");

        /**
         * The code and message go unchanged to the BridgeResponse.Error constructor.
         */
        private NfcErrorCode(int errorCode, String errorMessage) {
            super(errorCode, errorMessage);
        }
    }
}
