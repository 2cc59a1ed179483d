// Stand-in for the ant3d engine's environment texturing plug-in (it maps the camera image onto scene nodes in the
// native renderer, not rebuilt): keeps its nodes and whether it is on.
package com.alipay.android.phone.plugin.impl;

import com.alipay.android.phone.alice.GameProcessor;

public class EnvironmentTexturingPlugin {
    private String[] nodes;
    private boolean enabled;
    private Object source;

    public EnvironmentTexturingPlugin(GameProcessor processor) {
    }

    public void setNodes(String[] nodes, boolean enable) {
        this.nodes = nodes;
        this.enabled = enable;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setSource(Object source) {
        this.source = source;
    }

    public void render() {
    }

    public void release() {
        nodes = null;
        source = null;
        enabled = false;
    }
}
