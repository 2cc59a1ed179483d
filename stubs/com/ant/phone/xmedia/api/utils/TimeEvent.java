// Stand-in for the xmedia engines' timing record: costs by name.
package com.ant.phone.xmedia.api.utils;

import java.util.HashMap;
import java.util.Map;

public class TimeEvent {
    private final Map<String, Long> costs = new HashMap<>();

    public synchronized void setCost(String name, long cost) {
        costs.put(name, cost);
    }

    public synchronized Map<String, Long> getCosts() {
        return new HashMap<>(costs);
    }

    public synchronized long getCost(String name) {
        Long cost = costs.get(name);
        return cost == null ? 0 : cost;
    }
}
