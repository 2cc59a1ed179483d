// Stand-in for the mini-program container kernel (host, not rebuilt): the scene an app's package comes from, read from the start parameter "scene".
package com.alibaba.ariver.resource.api.models;

import android.os.Bundle;

public enum AppInfoScene {
    ONLINE, DEBUG, TRIAL;

    /** The scene of this name (any case), ONLINE if there is none. */
    public static AppInfoScene parse(String name) {
        for (AppInfoScene value : values()) {
            if (value.name().equalsIgnoreCase(name)) {
                return value;
            }
        }
        return ONLINE;
    }

    public static AppInfoScene extractScene(Bundle startParams) {
        String scene = startParams == null ? null : startParams.getString("scene");
        for (AppInfoScene value : values()) {
            if (value.name().equalsIgnoreCase(scene)) {
                return value;
            }
        }
        return ONLINE;
    }

    /** Whether the app starts from a development package (a scene other than ONLINE). */
    public static boolean isDevSource(Bundle startParams) {
        return extractScene(startParams) != ONLINE;
    }

    /** Whether the start parameter "isInnerCrawlingAntPlugin" is true. */
    public static boolean isInnerCrawlingAntPlugin(Bundle startParams) {
        return startParams != null && "true".equals(String.valueOf(startParams.get("isInnerCrawlingAntPlugin")));
    }
}
