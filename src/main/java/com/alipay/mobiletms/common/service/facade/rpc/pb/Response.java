/*
 * Wire protobuf message carrying a repeated string field, templateJsonList, at tag 1, the payload
 * returned by querySyncTpls. fillTagValue sets the list by tag number, equality compares only the
 * list, and hashCode caches its result.
 */
package com.alipay.mobiletms.common.service.facade.rpc.pb;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-templatemanager")
public final class Response extends Message {
    @ProtoField(label = Message.Label.REPEATED, tag = 1,type = Message.Datatype.STRING)
    public List<String> templateJsonList;
    public static final int TAG_TEMPLATEJSONLIST = 1;
    public static final List<String> DEFAULT_TEMPLATEJSONLIST = Collections.emptyList();

    public Response() {
    }

    public Response(Response message) {
        super(message);
        if(message != null) {
            this.templateJsonList = copyOf(message.templateJsonList);
        }
    }

    public final Response fillTagValue(int tag, Object value) {
        switch(tag) {
            case TAG_TEMPLATEJSONLIST:
                this.templateJsonList = immutableCopyOf((List)value);
                break;
            default:
                break;
        }

        return this;
    }

    @Override
    public final boolean equals(Object other) {
        return other == this?true:(!(other instanceof Response)?false:equals(this.templateJsonList, ((Response)other).templateJsonList));
    }

    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if(result == 0) {
            // A null list hashes to 1 rather than 0, so the cached value sticks instead of being
            // recomputed; an empty list also hashes to 1 under the List contract, so null and an
            // empty list give the same hash.
            result = this.templateJsonList != null?this.templateJsonList.hashCode():1;
            this.hashCode = result;
        }

        return result;
    }
}
