// Stand-in for the monitor's device performance tools: the app's CPU load, from its own CPU time.
package com.alipay.mobile.monitor.api;

import android.os.Process;
import android.os.SystemClock;

public class DevicePerformanceToolset {
    public DynamicCpuChecker getDynamicCpuChecker() {
        return new DynamicCpuChecker();
    }

    public static class DynamicCpuChecker {
        private long lastCpuMs = Process.getElapsedCpuTime();
        private long lastWallMs = SystemClock.elapsedRealtime();
        private float load;

        /** Measures the load since the last update. */
        public synchronized void update() {
            long cpu = Process.getElapsedCpuTime();
            long wall = SystemClock.elapsedRealtime();
            if (wall > lastWallMs) {
                load = 100f * (cpu - lastCpuMs) / (wall - lastWallMs) / Runtime.getRuntime().availableProcessors();
            }
            lastCpuMs = cpu;
            lastWallMs = wall;
        }

        /** Percent of all cores. */
        public synchronized float getAlipayCpuLoad() {
            return load;
        }
    }
}
