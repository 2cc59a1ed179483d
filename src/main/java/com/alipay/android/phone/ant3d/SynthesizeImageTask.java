/*
 * Composes an image for an H5TexelPlugin call and answers it. Both URLs are resolved to local
 * files and decoded, and the image is scaled into the roi on a copy of the template. One result,
 * success or error, goes back through the bridge context.
 */
package com.alipay.android.phone.ant3d;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.util.LogUtil2;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.nebula.resourcehandler.H5ResourceHandlerUtil;

import java.io.ByteArrayOutputStream;

/**
 * Synthesizes an image: the template with the image drawn into its roi ([left, top, width, height] as fractions of
 * the template; the whole template without one), answered as a Base64 JPEG. An image or template that can't be read
 * is answered with error 1.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class SynthesizeImageTask implements Runnable {
    private static final String TAG = "SynthesizeImageTask";
    private final H5TexelPlugin.Params mParams;
    private final H5BridgeContext mContext;

    public SynthesizeImageTask(H5TexelPlugin.Params params, H5BridgeContext context) {
        mParams = params;
        mContext = context;
    }

    @Override
    public void run() {
        // mode and biz are echoed back even when decoding fails.
        H5TexelPlugin.Result result = new H5TexelPlugin.Result();
        result.mode = mParams.mode;
        result.extra.put("biz", mParams.biz);
        Bitmap image = decode(mParams.imageURL);
        Bitmap template = decode(mParams.templateURL);
        if (image == null || template == null) {
            result.error = 1;
            // When both fail, the message names imageURL.
            result.msg = "cannot read " + (image == null ? "imageURL" : "templateURL");
        } else {
            // Canvas needs a mutable bitmap, and copying also leaves the decoded template
            // untouched.
            Bitmap output = template.copy(Bitmap.Config.ARGB_8888, true);
            float[] roi = mParams.roi != null && mParams.roi.length == 4 ? mParams.roi : new float[] {0, 0, 1, 1};
            float width = output.getWidth();
            float height = output.getHeight();
            // The whole image is stretched to the rect without keeping its aspect. A 1000x800
            // template with roi [0.1, 0.2, 0.5, 0.5] gets the rect (100, 160, 600, 560).
            new Canvas(output).drawBitmap(image, null,
                    new RectF(roi[0] * width, roi[1] * height, (roi[0] + roi[2]) * width, (roi[1] + roi[3]) * height), null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // JPEG drops alpha, and NO_WRAP below keeps the Base64 on one line.
            output.compress(Bitmap.CompressFormat.JPEG, 90, out);
            result.image = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
            result.msg = "success";
        }
        LogUtil2.info(TAG, "synthesize " + mParams + " error = " + result.error);
        mContext.sendBridgeResult((JSONObject) JSON.toJSON(result));
    }

    private static Bitmap decode(String url) {
        String path = H5ResourceHandlerUtil.apUrlToFilePath(url);
        // A URL with no file path gives null, which run reports as unreadable.
        return path == null ? null : BitmapFactory.decodeFile(path);
    }
}
