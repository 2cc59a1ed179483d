// Stand-in for the H5 container's service: creates pages and routes their bridge calls to the registered plug-ins.
package com.alipay.mobile.h5container.service;

import android.app.Activity;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.nebula.config.H5PluginConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class H5Service {
    public interface H5PageReadyListener {
        void getH5Page(H5Page page);
    }

    private final List<H5PluginConfig> configs = new ArrayList<>();
    private final List<H5Page> pages = new ArrayList<>();
    /** Plug-ins are made per page, on the first event their config lists. */
    private final Map<H5Page, Map<H5PluginConfig, Object[]>> plugins = new HashMap<>();

    /**
     * Adds the plug-ins that the program's registration lists under "h5.plugins", as bundle metainfo would:
     * comma-separated "class:event|event".
     */
    public H5Service() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        String listed = context == null ? null : context.getRegistration("h5.plugins");
        for (String entry : listed == null ? new String[0] : listed.split(",")) {
            String[] parts = entry.trim().split(":", 2);
            if (parts.length == 2) {
                H5PluginConfig config = new H5PluginConfig();
                config.className = parts[0].trim();
                config.scope = "page";
                config.setEvents(parts[1].trim());
                addPluginConfig(config);
            }
        }
    }

    public void addPluginConfig(H5PluginConfig config) {
        configs.add(config);
    }

    public H5Page createPage(Activity activity, H5Bundle bundle) {
        H5Page page = new H5Page(activity, bundle, this);
        pages.add(page);
        return page;
    }

    public void createPageAsync(Activity activity, H5Bundle bundle, H5PageReadyListener listener) {
        activity.runOnUiThread(() -> listener.getH5Page(createPage(activity, bundle)));
    }

    /** The page shown on screen that was created last, else the last one created. */
    public H5Page getTopH5Page() {
        pages.removeIf(p -> p.getActivity().isDestroyed());
        for (int i = pages.size() - 1; i >= 0; i--) {
            if (pages.get(i).getContentView().isShown()) {
                return pages.get(i);
            }
        }
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    /** Interception first, then handling, over the plug-ins in the order their configs were added. */
    public boolean dispatch(H5Event event, H5BridgeContext context) {
        List<H5Plugin> takers = new ArrayList<>();
        Map<H5PluginConfig, Object[]> made = plugins.computeIfAbsent(event.getH5page(), p -> new HashMap<>());
        for (H5PluginConfig config : configs) {
            if (!config.eventList.contains(event.getAction())) {
                continue;
            }
            Object[] pluginAndFilter = made.get(config);
            if (pluginAndFilter == null) {
                H5Plugin plugin;
                try {
                    plugin = (H5Plugin) Class.forName(config.className).newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("plug-in " + config.className, e);
                }
                H5EventFilter filter = new H5EventFilter();
                plugin.onPrepare(filter);
                pluginAndFilter = new Object[]{plugin, filter};
                made.put(config, pluginAndFilter);
            }
            if (((H5EventFilter) pluginAndFilter[1]).hasAction(event.getAction())) {
                takers.add((H5Plugin) pluginAndFilter[0]);
            }
        }
        for (H5Plugin plugin : takers) {
            if (plugin.interceptEvent(event, context)) {
                return true;
            }
        }
        for (H5Plugin plugin : takers) {
            if (plugin.handleEvent(event, context)) {
                return true;
            }
        }
        return false;
    }
}
