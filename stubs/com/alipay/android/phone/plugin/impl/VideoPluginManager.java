// Stand-in for the ant3d engine's video plug-in (it decodes videos into node textures of the native renderer, not
// rebuilt): keeps each node's video source and whether it plays.
package com.alipay.android.phone.plugin.impl;

import android.os.Looper;

import com.alipay.android.phone.alice.GameProcessor;

import java.util.HashMap;
import java.util.Map;

public class VideoPluginManager {
    private final Map<String, Object> sources = new HashMap<>();
    private final Map<String, Boolean> playing = new HashMap<>();

    public VideoPluginManager(GameProcessor processor, Looper looper) {
    }

    public synchronized void setVideo(String nodeId, Object source, int count, String extra) {
        sources.put(nodeId, source);
        playing.put(nodeId, false);
    }

    public synchronized void play(String nodeId) {
        if (sources.containsKey(nodeId)) {
            playing.put(nodeId, true);
        }
    }

    public synchronized void pause(String nodeId) {
        playing.put(nodeId, false);
    }

    public synchronized void stop(String nodeId) {
        playing.remove(nodeId);
    }

    public synchronized void stopAll() {
        playing.clear();
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public synchronized void release() {
        sources.clear();
        playing.clear();
    }
}
