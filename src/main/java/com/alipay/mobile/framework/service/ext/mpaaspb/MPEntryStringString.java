/*
 * Wire protobuf message carrying a single string key/value pair under tags 1 and 2. fillTagValue
 * sets a field by tag number, the copy constructor copies both fields, and equals/hashCode compare
 * both fields, treating null as a valid value.
 */
package com.alipay.mobile.framework.service.ext.mpaaspb;

import com.mpaas.thirdparty.squareup.wire.Message;
import com.mpaas.thirdparty.squareup.wire.ProtoField;

public final class MPEntryStringString extends Message {

	public static final String DEFAULT_KEY = "";
	public static final String DEFAULT_VALUE = "";

	public static final int TAG_KEY = 1;
	public static final int TAG_VALUE = 2;

	/**
	 * string
	 */
	@ProtoField(tag = 1, type = Message.Datatype.STRING)
	public String key;

	/**
	 * string
	 */
	@ProtoField(tag = 2, type = Message.Datatype.STRING)
	public String value;

	public MPEntryStringString(MPEntryStringString message) {
		super(message);
		if (message != null) {
			key = message.key;
			value = message.value;
		}
	}

	public MPEntryStringString() {
	}

	@Override
	public final  MPEntryStringString fillTagValue(int tag, Object value) {
		// Tags other than 1 and 2 are ignored; the value is cast to String, so a non-string object
		// throws ClassCastException.
		switch (tag) {
		case TAG_KEY:
			this.key = (String) value;
			break;
		case TAG_VALUE:
			this.value = (String) value;
			break;
		}
		return this;
	}

	@Override
	public final boolean equals(Object object) {
		if (object == this) {
			return true;
		}

		if (!(object instanceof MPEntryStringString)) {
			return false;
		}

		MPEntryStringString o = (MPEntryStringString) object;

		return equals(key, o.key) && equals(value, o.value);
	}

	@Override
	public final int hashCode() {
		// The result is cached in the inherited hashCode field, where 0 means not yet computed;
		// for example key and value both null give 0, which is recomputed on every call.
		int result = hashCode;

		if (result == 0) {
			result = key != null ? key.hashCode() : 0;
			result = result * 37 + (value != null ? value.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}
}
