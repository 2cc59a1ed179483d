// Stand-in for the ant3d engine's bitmap node plug-in (it uploads bitmaps into node textures of the native renderer,
// not rebuilt): keeps each node's bitmap.
package com.alipay.android.phone.plugin.impl;

import android.graphics.Bitmap;

import com.alipay.android.phone.alice.GameProcessor;

import java.util.HashMap;
import java.util.Map;

public class BitmapNodePlugin {
    private final Map<String, Bitmap> bitmaps = new HashMap<>();

    public BitmapNodePlugin(GameProcessor processor) {
    }

    public void setBitmap(String nodeId, Bitmap bitmap) {
        bitmaps.put(nodeId, bitmap);
    }

    public void render() {
    }

    public void release() {
        bitmaps.clear();
    }
}
