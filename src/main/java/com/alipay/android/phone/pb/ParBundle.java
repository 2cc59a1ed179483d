/*
 * Wire protobuf message describing a bundle through eight tagged fields: versions, type, a config
 * list, app id and version, and content files. fillTagValue sets one field by its tag number, the
 * copy constructor carries the same eight fields over, and equals and hashCode compare and hash
 * exactly those fields. The DEFAULT_ constants hold protobuf defaults, but nothing here assigns
 * them, so a new instance starts with every field null. contentFilesMap carries no ProtoField
 * annotation and is left out of the copy constructor, fillTagValue, equals and hashCode.
 */
package com.alipay.android.phone.pb;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Protobuf type {@code ParBundle}
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public final class ParBundle extends Message {
    public static final int TAG_BUNDLEVERSION = 1;
    public static final int TAG_MINORVERSION = 2;
    public static final int TAG_BUNDLETYPE = 3;
    public static final int TAG_BUNDLECONFIG = 4;
    public static final int TAG_APPVERSION = 5;
    public static final int TAG_APPID = 6;
    public static final int TAG_CONTENTFILES = 7;
    public static final int TAG_BUILDVERSION = 8;
    public static final String DEFAULT_APPID = "";
    public static final String DEFAULT_APPVERSION = "";
    public static final Integer DEFAULT_BUNDLEVERSION;
    public static final Integer DEFAULT_MINORVERSION;
    public static final Long DEFAULT_BUILDVERSION;
    public static final ParBundleType DEFAULT_BUNDLETYPE;
    public static final List<ParBundleConfig> DEFAULT_BUNDLECONFIG;
    public static final List<ParContentFile> DEFAULT_CONTENTFILES;

    static {
        DEFAULT_BUNDLEVERSION = Integer.valueOf(0);
        DEFAULT_MINORVERSION = Integer.valueOf(0);
        DEFAULT_BUILDVERSION = Long.valueOf(0L);
        DEFAULT_BUNDLETYPE = ParBundleType.Unknown;
        DEFAULT_BUNDLECONFIG = Collections.emptyList();
        DEFAULT_CONTENTFILES = Collections.emptyList();
    }

    @ProtoField(tag = TAG_BUNDLEVERSION, type = Datatype.INT32)
    public Integer bundleVersion;

    @ProtoField(tag = TAG_MINORVERSION, type = Datatype.INT32)
    public Integer minorVersion;

    @ProtoField(tag = TAG_BUNDLETYPE, type = Datatype.ENUM)
    public ParBundleType bundleType;

    @ProtoField(label = Label.REPEATED, tag = TAG_BUNDLECONFIG)
    public List<ParBundleConfig> bundleConfig;

    @ProtoField(tag = TAG_APPVERSION, type = Datatype.STRING)
    public String appVersion;

    @ProtoField(tag = TAG_APPID, type = Datatype.STRING)
    public String appId;

    @ProtoField(label = Label.REPEATED, tag = TAG_CONTENTFILES)
    public List<ParContentFile> contentFiles;

    @ProtoField(tag = TAG_BUILDVERSION, type = Datatype.INT64)
    public Long buildVersion;

    public Map<String, ParContentFile> contentFilesMap;

    /**
     * Passing null yields an instance with every field still null.
     */
    public ParBundle(ParBundle message) {
        super(message);
        if (message != null) {
            bundleVersion = message.bundleVersion;
            minorVersion = message.minorVersion;
            buildVersion = message.buildVersion;
            bundleType = message.bundleType;
            bundleConfig = copyOf(message.bundleConfig);
            appId = message.appId;
            appVersion = message.appVersion;
            contentFiles = copyOf(message.contentFiles);
        }
    }

    public ParBundle() {
    }

    public final ParBundle fillTagValue(int tag, Object value) {
        // Tags outside 1 to 8 fall through the switch and change nothing. A value of the wrong
        // type for a known tag throws ClassCastException at the cast. Returning this lets calls be
        // chained.
        switch (tag) {
            case TAG_BUNDLEVERSION:
                bundleVersion = (Integer) value;
                break;
            case TAG_MINORVERSION:
                minorVersion = (Integer) value;
                break;
            case TAG_BUNDLETYPE:
                bundleType = (ParBundleType) value;
                break;
            case TAG_BUNDLECONFIG:
                // The raw List cast is unchecked, so the element types are not verified here.
                bundleConfig = immutableCopyOf((List) value);
                break;
            case TAG_APPVERSION:
                appVersion = (String) value;
                break;
            case TAG_APPID:
                appId = (String) value;
                break;
            case TAG_CONTENTFILES:
                contentFiles = immutableCopyOf((List) value);
                break;
            case TAG_BUILDVERSION:
                buildVersion = (Long) value;
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ParBundle)) {
            return false;
        }
        ParBundle parBundle = (ParBundle) obj;
        // All eight protobuf fields must match through the inherited two-argument equals helper,
        // and the first mismatch makes the result false.
        if (!(equals(bundleVersion, parBundle.bundleVersion) && equals(minorVersion, parBundle.minorVersion) && equals(buildVersion, parBundle.buildVersion) && equals(bundleType, parBundle.bundleType) && equals(bundleConfig, parBundle.bundleConfig) && equals(appId, parBundle.appId) && equals(appVersion, parBundle.appVersion) && equals(contentFiles, parBundle.contentFiles))) {
            result = false;
        }
        return result;
    }

    @Override
    public final int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
        // hash that works out to 0 is recomputed on each call. Null scalars add 0 and null lists
        // add 1.
        int result = this.hashCode;
        if (result == 0) {
            result = this.bundleVersion != null ? this.bundleVersion.hashCode() : 0;
            result = ((this.minorVersion != null ? this.minorVersion.hashCode() : 0) + (result * 37)) * 37;
            result = (this.buildVersion != null ? this.buildVersion.hashCode() : 0) + result;
            result = ((this.bundleType != null ? this.bundleType.hashCode() : 0) + (result * 37)) * 37;
            result = (this.bundleConfig != null ? this.bundleConfig.hashCode() : 1) + result;
            result = ((this.appId != null ? this.appId.hashCode() : 0) + (result * 37)) * 37;
            result = (this.appVersion != null ? this.appVersion.hashCode() : 0) + result;
            // With every field null the steps give 0, 0, 0, 0, then 1 from bundleConfig, 1369
            // after the appId step, 1369 again, and finally 1369*37+1 = 50654.
            result = (result * 37) + (this.contentFiles != null ? this.contentFiles.hashCode() : 1);
            this.hashCode = result;
        }
        return result;
    }
}
