package com.zenvabex.asiangameshz.api.step.lib;

import android.app.Application;
import android.content.Intent;

/**
 * Starts the step counting service for the application.
 */
public class TodayStepManager {
    public static void init(Application application) {
        application.startService(new Intent(application, TodayStepService.class));
    }
}
