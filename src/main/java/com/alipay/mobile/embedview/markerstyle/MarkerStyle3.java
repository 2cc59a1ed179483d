/*
 * Renders a map marker bitmap from text-style options, optionally drawn together with an image
 * fetched through the page. applyOptions copies the JSON options into fields, and loadIcon later
 * passes those fields to H5MapUtils.getIconWithString2 and delivers the bitmap to the callback.
 * applyOptions should run before loadIcon, or the fields keep their Java defaults (null text, zero
 * font size and gravity). isReady always returns true, so this style never makes callers wait.
 */
package com.alipay.mobile.embedview.markerstyle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.WebResourceResponse;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.embedview.H5MapUtils;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.appcenter.api.H5ContentProvider;

import java.io.IOException;
import java.io.InputStream;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-mobilecommon-map")
public class MarkerStyle3 extends MarkerStyle {

    private String text;
    private int gravity;
    private String iconPath;
    private String color;
    private float fontSize;
    private String bgColor;

    MarkerStyle3(H5Page h5Page, Context context) {
        super(h5Page, context);
    }

    @Override
    final MarkerStyle applyOptions(JSONObject options) {
        // Options are read only while the context is still held; otherwise every field keeps its
        // earlier value and the same instance is returned.
        Context context = contextRef.get();
        if (context != null) {
            iconPath = options.getString("icon");
            text = options.getString("text");
            // A missing key falls back to a default colour, but a key that is present with a null
            // value stays null.
            color = options.containsKey("color") ? options.getString("color") : "#33B276";
            bgColor = options.containsKey("bgColor") ? options.getString("bgColor") : "#FFFFFF";

            // Only "left" and "right" are recognised; any other value, or no value at all, centres
            // the text.
            String _gravity = options.getString("gravity");
            if (TextUtils.equals(_gravity, "left")) {
                gravity = Gravity.LEFT;
            } else if (TextUtils.equals(_gravity, "right")) {
                gravity = Gravity.RIGHT;
            } else {
                gravity = Gravity.CENTER;
            }

            // "small" maps to 10, "large" to 14, and anything else, including an absent key, to
            // 12.
            String _fontType = options.getString("fontType");
            if (TextUtils.equals(_fontType, "small")) {
                fontSize = 10;
            } else if (TextUtils.equals(_fontType, "large")) {
                fontSize = 14;
            } else {
                fontSize = 12;
            }
        }
        return this;
    }

    @Override
    final boolean isReady() {
        return true;
    }

    @Override
    final void loadIcon(final Callback callback) {
        // With no icon path, the text alone is rendered with a null image and the callback fires
        // synchronously with 0.
        if (TextUtils.isEmpty(iconPath)) {
            Bitmap bmp = H5MapUtils.getIconWithString2(contextRef.get(), fontSize, gravity, text, color, bgColor, null);
            callback.call(bmp, 0);
        } else {
            H5MapUtils.loadImgFromPkg(pageRef.get(), iconPath, new H5ContentProvider.ResponseListen() {
                @Override
                public void onGetResponse(WebResourceResponse webResourceResponse) {
                    // A null response means the callback is never invoked for this request.
                    if (webResourceResponse != null) {
                        InputStream data = webResourceResponse.getData();
                        Bitmap icon;
                        try {
                            icon = BitmapFactory.decodeStream(data);
                        } finally {
                            if (data != null) {
                                try {
                                    data.close();
                                } catch (IOException ignored) {
                                }
                            }
                        }
                        // If the stream cannot be decoded, icon is null and is passed on
                        // unchanged, as in the text-only branch.
                        Bitmap bmp = H5MapUtils.getIconWithString2(contextRef.get(), fontSize, gravity, text, color, bgColor, icon);
                        callback.call(bmp, 0);
                    }
                }
            });
        }
    }
}
