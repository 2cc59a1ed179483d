// Stand-in for the AR envelope module's image helper: the placeholder first, then the image from the image service.
package com.alipay.android.phone.arenvelope.widget;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;

public class ImageTools {
    public static void loadImage(String url, ImageView view, Drawable placeholder) {
        view.setImageDrawable(placeholder);
        MultimediaImageService service = MicroServiceUtil.getExtServiceByInterface(MultimediaImageService.class);
        if (service != null && url != null) {
            service.loadImage(url, view, null, null, "ARScan");
        }
    }
}
