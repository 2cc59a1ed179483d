/*
 * Wire protobuf message describing one file: name, type, encoding, raw bytes, loading type and an
 * encrypted file name, each bound to a fixed field tag. fillTagValue stores a value into the field
 * for a given tag. equals and hashCode cover all six fields, and the hash is cached in the
 * hashCode field inherited from Message.
 */
package com.alipay.android.phone.pb;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.squareup.wire.Message;

import com.squareup.wire.ProtoField;

import okio.ByteString;

@MpaasClassInfo(ExportJarName = "unknown",
        Level = "base-component",
        Product = ":android-phone-wallet-ant3d")
public final class ParContentFile extends Message {

	public static final String DEFAULT_ENCRYPTFILENAME = "";
	public static final String DEFAULT_FILENAME = "";
	public static final String DEFAULT_FILETYPE = "";

	/**
	 * These are the protobuf field numbers used on the wire, so changing one breaks decoding of
	 * data written with the old number. They need not follow declaration order.
	 */
	public static final int TAG_ENCODINGTYPE = 3;
	public static final int TAG_ENCRYPTFILENAME = 6;
	public static final int TAG_FILEBYTES = 4;
	public static final int TAG_FILENAME = 1;
	public static final int TAG_FILETYPE = 2;
	public static final int TAG_LOADINGTYPE = 5;

	public static final ParEncodingType DEFAULT_ENCODINGTYPE = ParEncodingType.None;
	public static final ByteString DEFAULT_FILEBYTES = ByteString.EMPTY;
	public static final ParLoadingType DEFAULT_LOADINGTYPE = ParLoadingType.DiskFile;

	@ProtoField(tag = TAG_FILENAME, type = Message.Datatype.STRING)
	public String fileName;

	@ProtoField(tag = TAG_FILETYPE, type = Message.Datatype.STRING)
	public String fileType;

	@ProtoField(tag = TAG_ENCODINGTYPE, type = Message.Datatype.ENUM)
	public ParEncodingType encodingType;

	@ProtoField(tag = TAG_FILEBYTES, type = Message.Datatype.BYTES)
	public ByteString fileBytes;

	@ProtoField(tag = TAG_LOADINGTYPE, type = Message.Datatype.ENUM)
	public ParLoadingType loadingType;

	@ProtoField(tag = TAG_ENCRYPTFILENAME, type = Message.Datatype.STRING)
	public String encryptFileName;

	public ParContentFile() {
	}

	/**
	 * Copies field references; the String, enum and Okio ByteString values are immutable types. A
	 * null source leaves every field null.
	 */
	public ParContentFile(ParContentFile source) {
		super(source);
		if (source != null) {
			this.fileName = source.fileName;
			this.fileType = source.fileType;
			this.encodingType = source.encodingType;
			this.fileBytes = source.fileBytes;
			this.loadingType = source.loadingType;
			this.encryptFileName = source.encryptFileName;
		}
	}

	/**
	 * Sets the field for tag and returns this for chaining. An unknown tag is ignored, and a value
	 * of the wrong type for a known tag throws ClassCastException.
	 */
	public final ParContentFile fillTagValue(int tag, Object value) {
		switch (tag) {
			case TAG_FILENAME:
				this.fileName = (String) value;
				break;
			case TAG_FILETYPE:
				this.fileType = (String) value;
				break;
			case TAG_ENCODINGTYPE:
				this.encodingType = (ParEncodingType) value;
				break;
			case TAG_FILEBYTES:
				this.fileBytes = (ByteString) value;
				break;
			case TAG_LOADINGTYPE:
				this.loadingType = (ParLoadingType) value;
				break;
			case TAG_ENCRYPTFILENAME:
				this.encryptFileName = (String) value;
				break;
			default:break;
		}
		return this;
	}

	@Override
	public final boolean equals(Object object) {
		if (object == this) {
			return true;
		}
		if (!(object instanceof ParContentFile)) {
			return false;
		}
		ParContentFile other = (ParContentFile) object;
		// Two messages are equal only when each of the six fields matches, with null matching
		// null.
		return equals(this.fileName, other.fileName)
				&& equals(this.fileType, other.fileType)
				&& equals(this.encodingType, other.encodingType)
				&& equals(this.fileBytes, other.fileBytes)
				&& equals(this.loadingType, other.loadingType)
				&& equals(this.encryptFileName, other.encryptFileName);
	}

	@Override
	public final int hashCode() {
		// A cached value of 0 means not yet computed, so a message whose combined hash is exactly
		// 0 is recomputed on each call with the same result. Fields are folded in declaration
		// order with multiplier 37, and a null field contributes 0.
		int result = hashCode;
		if (result == 0) {
			result = this.fileName != null ? this.fileName.hashCode() : 0;
			result = result * 37
					+ (this.fileType != null ? this.fileType.hashCode() : 0);
			result = result * 37
					+ (this.encodingType != null ? this.encodingType.hashCode()
					: 0);
			result = result * 37
					+ (this.fileBytes != null ? this.fileBytes.hashCode() : 0);
			result = result * 37
					+ (this.loadingType != null ? this.loadingType.hashCode()
					: 0);
			result = result * 37
					+ (this.encryptFileName != null ? this.encryptFileName
					.hashCode() : 0);
			// The hash is stored once, so fields need to be set before the first hashCode call; a
			// later fillTagValue does not refresh it.
			hashCode = result;
		}
		return result;
	}

}
