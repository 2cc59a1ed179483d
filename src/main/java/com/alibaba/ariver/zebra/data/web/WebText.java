package com.alibaba.ariver.zebra.data.web;

import android.webkit.WebResourceResponse;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class WebText extends WebResourceResponse {
    public final String text;

    /**
     * No data stream is passed, so the content is read from text and not from getData().
     */
    public WebText(String text) {
        super("text/*", "UTF-8", null);
        this.text = text;
    }
}
