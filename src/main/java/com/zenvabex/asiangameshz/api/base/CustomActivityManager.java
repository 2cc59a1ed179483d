package com.zenvabex.asiangameshz.api.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open activities: BaseCustomActivity pushes itself when created and removes itself when destroyed.
 */
public class CustomActivityManager {
    private static final CustomActivityManager instance = new CustomActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    public static CustomActivityManager getInstance() {
        return instance;
    }

    public synchronized void pushActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** The activity on top of the stack, or null when none is open. */
    public synchronized Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** Finishes every activity on the stack. */
    public synchronized void popAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    /**
     * Finishes the activities above the top one of the given class, which is shown again (all of them when none is
     * open): after a password reset the login screen comes back, and the main screen under it stays.
     */
    public synchronized void popAllActivityExceptOne(Class<?> cls) {
        for (int i = activities.size() - 1; i >= 0 && !activities.get(i).getClass().equals(cls); i--) {
            activities.remove(i).finish();
        }
    }
}
