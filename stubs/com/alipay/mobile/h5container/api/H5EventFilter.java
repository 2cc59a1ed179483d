// Stand-in for the H5 container's event filter: the actions a plug-in takes.
package com.alipay.mobile.h5container.api;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class H5EventFilter {
    private final Set<String> actions = new HashSet<>();

    public void addAction(String action) {
        actions.add(action);
    }

    public void setEventsList(List<String> events) {
        actions.addAll(events);
    }

    public boolean hasAction(String action) {
        return actions.contains(action);
    }
}
