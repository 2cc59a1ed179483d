// Stand-in for the ant3d engine's audio plug-in (the engine's sound, not rebuilt): keeps each sound's source and
// whether it plays.
package com.alipay.android.phone.plugin.impl;

import com.alipay.android.phone.alice.GameProcessor;

import java.util.HashMap;
import java.util.Map;

public class AudioPluginManager {
    private final Map<String, Object> sources = new HashMap<>();
    private final Map<String, Boolean> playing = new HashMap<>();

    public AudioPluginManager(GameProcessor processor) {
    }

    public synchronized void setAudio(String path, String id, byte[] data) {
        sources.put(id, data != null ? data : path);
    }

    public synchronized void play(String id, byte[] data) {
        if (data != null || sources.containsKey(id)) {
            playing.put(id, true);
        }
    }

    public synchronized void pause(String id) {
        playing.put(id, false);
    }

    public synchronized void stop(String id) {
        playing.remove(id);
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
