/*
 * Chooses the delay between engine calls for a task. A fixed config returns its timeInterval. An
 * adaptive config, honoured only below Android O, shifts the interval by the gap between averaged
 * app CPU load and the expected load. It then clamps the result to the configured range and stores
 * it back in the config, so each call builds on the last. CPU load is sampled at most every 500 ms
 * into a five-slot ring buffer and averaged. getInterval is synchronized, so concurrent callers do
 * not interleave updates to the samples.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.controller;

import android.os.Build;

import com.alipay.android.phone.multimedia.xmediacorebiz.api.params.XScheduleConfig;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.monitor.api.DevicePerformanceToolset;
import com.alipay.mobile.monitor.api.MonitorFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责引擎调用的调度，包括动态间隔控制
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product",
                Product = ":android-phone-multimedia-xmediacorebiz")
public class XScheduler {
    private int                           sampleIndex          = 0;
    /**
     * Interval change per unit of CPU error; static, so shared by every scheduler.
     */
    private static float                  GAIN                 = 1.6F;
    private List<Float>                   cpuSamples           = new ArrayList<Float>();
    private float                         cpuErrorSum          = 0;
    private DevicePerformanceToolset.DynamicCpuChecker cpuChecker;
    private long                          lastSampleTime;

    public XScheduler() {
        this.cpuChecker = MonitorFactory.getMonitorContext().
                getDevicePerformanceToolset().
                getDynamicCpuChecker();
    }

    /**
     * 根据 XScheduleConfig 获取任务的执行时间间隔，当为自适应间隔时，根据 {@link XScheduleConfig#expectCpu} 计算
     * @return 下一次任务的执行间隔
     */
    public final synchronized int getInterval(XScheduleConfig scheduleConfig) {
        // Returned unchanged when the config is null.
        int interval = 100;

        if (isAdaptive(scheduleConfig)) {
            interval = computeAdaptiveInterval(scheduleConfig);
        } else if (scheduleConfig != null) {
            interval = scheduleConfig.timeInterval;
        }

        return interval;
    }

    /**
     * 判断关联Config是否是动态间隔，同时会受到android版本的影响
     * @return 返回是否自适应间隔
     */
    private static boolean isAdaptive(XScheduleConfig scheduleConfig) {
        boolean adaptive = false;
        // Any adaptive value other than 1 means a fixed interval.
        if (scheduleConfig != null && scheduleConfig.adaptive == 1) {
            // 仅在Android O以下开启自适应间隔
            adaptive = Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
        }

        return adaptive;
    }

    /**
     * 计算动态时间间隔，根据配置的期望CPU值计算实际轮询间隔时间
     * @return 返回自适应的间隔
     */
    private int computeAdaptiveInterval(XScheduleConfig scheduleConfig) {
        // 当前CPU水位 - 期望CPU水位，得到误差
        float curCpuError = getAverageCpuLoad() - scheduleConfig.expectCpu;
        //  标记总误差
        cpuErrorSum += curCpuError;
        //  间隔 = 当前间隔 + 当前CPU误差 * 增益
        int interval = (int) (scheduleConfig.timeInterval + (long) (GAIN * curCpuError));
        // Example: timeInterval 100, average load 60 and expectCpu 40 give an error of 20 and 100
        // + 32 = 132 before clamping. With no samples yet the average is -1, so expectCpu 40 gives
        // 100 + (long)(-65.6) = 35.
        if (interval < 0) {
            interval = 0;
        }
        //  对于间隔大于最大/小值，强制使用最值
        if (interval > scheduleConfig.maxInterval) {
            interval = scheduleConfig.maxInterval;
        }

        // The minimum is applied last, so it wins when minInterval exceeds maxInterval.
        if (interval < scheduleConfig.minInterval) {
            interval = scheduleConfig.minInterval;
        }
        // Writing back makes the next adaptive call start from this interval, so the config object
        // is changed in place and carries state between calls.
        scheduleConfig.timeInterval = interval;
        return interval;
    }

    /**
     * 获取当前支付宝的CPU水位，采用最近5个采样的平均值
     * @return 返回平均采样CPU
     */
    private float getAverageCpuLoad() {
        //  采样间隔不小于500ms
        if (System.currentTimeMillis() - lastSampleTime > 500) {
            // Without a fresh sample the stored samples are averaged again, so calls closer than
            // 500 ms apart see the same load.
            lastSampleTime = System.currentTimeMillis();
            sampleCpuLoad();
        }
        return averageCpuSamples();
    }

    /**
     * 采样，获取真实CPU并更新
     */
    private void sampleCpuLoad() {
        cpuChecker.update();
        float alipayCpuLoad = cpuChecker.getAlipayCpuLoad();
        // A negative reading is dropped and leaves the buffer unchanged.
        if (alipayCpuLoad < 0) {
            return;
        }
        if (cpuSamples.size() < 5) {
            cpuSamples.add(alipayCpuLoad);
            sampleIndex++;
        } else {
            // After five adds sampleIndex is 5 and wraps to 0 here. The sixth sample replaces slot
            // 0, the seventh slot 1, and so on, keeping the five most recent readings.
            if (sampleIndex > 4) {
                sampleIndex = 0;
            }
            //  存在给定的位置进行更新
            cpuSamples.set(sampleIndex++, Float.valueOf(alipayCpuLoad));
        }
    }

    /**
     * 计算平均采样的CPU
     * @return 平均CPU
     */
    private float averageCpuSamples() {
        // -1 makes the adaptive error negative, so the interval shrinks until real samples exist.
        if (cpuSamples.isEmpty()) {
            //   返回-1，表示平均失败
            return -1F;
        }
        float mean = 0.0F;
        for (float v : cpuSamples) {
            mean += v;
        }
        mean /= cpuSamples.size();
        return mean;
    }
}
