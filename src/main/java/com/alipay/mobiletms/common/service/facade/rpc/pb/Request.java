/*
 * Wire protobuf message with one optional string field, birdParams, at tag 1. fillTagValue sets a
 * field by tag number, equality compares only birdParams, and hashCode caches its result in the
 * inherited hashCode field.
 */
package com.alipay.mobiletms.common.service.facade.rpc.pb;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-templatemanager")
public final class Request extends Message {
    public static final String DEFAULT_BIRDPARAMS = "";
    @ProtoField(tag = 1,type = Message.Datatype.STRING)
    public String birdParams;
    public static final int TAG_BIRDPARAMS = 1;

    public Request() {
    }

    public Request(Request message) {
        super(message);
        if(message != null) {
            this.birdParams = message.birdParams;
        }
    }

    /**
     * Unknown tags are ignored and the same instance is returned, so calls can be chained; a
     * non-String value for tag 1 throws ClassCastException.
     */
    public final Request fillTagValue(int tag, Object value) {
        switch(tag) {
            case TAG_BIRDPARAMS:
                this.birdParams = (String)value;
                break;
            default:
                break;
        }

        return this;
    }

    @Override
    public final boolean equals(Object other) {
        return other == this?true:(!(other instanceof Request)?false:equals(this.birdParams, ((Request)other).birdParams));
    }

    @Override
    public final int hashCode() {
        int result = this.hashCode;
        // Zero means not yet computed; a null birdParams hashes to 0, so that case is recomputed
        // on every call.
        if(result == 0) {
            result = this.birdParams != null?this.birdParams.hashCode():0;
            this.hashCode = result;
        }

        return result;
    }
}
