// Stand-in for the H5 container's plug-in registration: the plug-in class and the "|"-separated events it takes.
package com.alipay.mobile.nebula.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class H5PluginConfig {
    public String bundleName;
    public String className;
    public String scope;
    public List<String> eventList = new ArrayList<>();

    public void setEvents(String events) {
        eventList = new ArrayList<>(Arrays.asList(events.split("\\|")));
    }
}
