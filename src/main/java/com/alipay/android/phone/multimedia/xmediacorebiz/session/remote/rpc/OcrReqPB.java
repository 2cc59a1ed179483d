package com.alipay.android.phone.multimedia.xmediacorebiz.session.remote.rpc;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The OCR request of alipay.mmtcapi.recoOCR: the uploaded image's cloud id, the app, the card side
 * and the OCR type.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public final class OcrReqPB extends Message {
    public static final int TAG_URL = 1;
    public static final int TAG_APPID = 2;
    public static final int TAG_SIDE = 3;
    public static final int TAG_OCRTYPE = 4;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String url;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String appId;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String side;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String ocrType;
}
