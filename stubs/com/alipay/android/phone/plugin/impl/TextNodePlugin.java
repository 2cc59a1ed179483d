// Stand-in for the ant3d engine's text node plug-in (it draws text into node textures of the native renderer, not
// rebuilt): keeps each node's text.
package com.alipay.android.phone.plugin.impl;

import android.view.ViewGroup;

import com.alipay.android.phone.alice.GameProcessor;

import java.util.HashMap;
import java.util.Map;

public class TextNodePlugin {
    private final Map<String, String> texts = new HashMap<>();

    public TextNodePlugin(ViewGroup urlContainer, GameProcessor processor) {
    }

    public void setText(String nodeId, String content) {
        texts.put(nodeId, content);
    }

    public void render() {
    }

    public void release() {
        texts.clear();
    }
}
