/*
 * Sends synthesizeImage events to H5TexelPlugin and reads its answers through a bridge context.
 * That context's sendBridgeResult collects each JSONObject into answers. image writes a
 * solid-color PNG into a temporary folder and returns it as a file URL, which gives the plugin a
 * small face picture and a larger template. The successful call is answered later, so the test
 * polls answers before decoding the Base64 JPEG it carries; a call without biz is answered with
 * error 2.
 */
package com.alipay.android.phone.ant3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class H5TexelPluginTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A CopyOnWriteArrayList, because the result may be added from another thread while the test
     * polls.
     */
    private final List<JSONObject> answers = new CopyOnWriteArrayList<>();
    private final H5BridgeContext context = new H5BridgeContext() {
        @Override
        public boolean sendBridgeResult(JSONObject result) {
            answers.add(result);
            return true;
        }

        @Override
        public Activity getActivity() {
            return null;
        }
    };

    private String image(String name, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return "file://" + file.getAbsolutePath();
    }

    @Test
    public void synthesizesTheImageIntoTheTemplate() throws Exception {
        H5TexelPlugin plugin = new H5TexelPlugin();
        H5EventFilter filter = new H5EventFilter();
        // onPrepare registers the plugin's actions on the filter; the check confirms
        // synthesizeImage is among them.
        plugin.onPrepare(filter);
        assertTrue(filter.hasAction(H5TexelPlugin.ACTION_SYNTHESIZE));

        // The pixel checks below expect the red face in the right half of the 100x50 template and
        // blue in the left half, which matches an roi starting at 0.5 of the width.
        JSONObject param = JSON.parseObject("{\"biz\":\"poster\",\"mode\":1,\"roi\":[0.5,0,0.5,1]}");
        param.put("imageURL", image("face.png", 10, 10, Color.RED));
        param.put("templateURL", image("frame.png", 100, 50, Color.BLUE));
        assertTrue(plugin.handleEvent(new H5Event("synthesizeImage", param, null), context));
        // Polls up to 300 times 10 ms, three seconds, for the answer.
        for (int i = 0; i < 300 && answers.isEmpty(); i++) {
            Thread.sleep(10);
        }
        JSONObject answer = answers.get(0);
        assertEquals(0, answer.getIntValue("error"));
        byte[] jpeg = Base64.decode(answer.getString("image"), Base64.DEFAULT);
        Bitmap result = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The output keeps the template's width of 100; pixel 20,25 lies in the still-blue left
        // half, and pixel 80,25 lies in the right half, now red from the face.
        assertEquals(100, result.getWidth());
        assertTrue(Color.blue(result.getPixel(20, 25)) > 200);
        assertTrue(Color.red(result.getPixel(80, 25)) > 200);
    }

    @Test
    public void aCallWithoutBizIsAnInvalidParam() {
        // Without biz the answer is already there when handleEvent returns, so no polling is
        // needed.
        new H5TexelPlugin().handleEvent(new H5Event("synthesizeImage", JSON.parseObject("{\"mode\":1}"), null), context);
        assertEquals(2, answers.get(0).getIntValue("error"));
    }
}
