/*
 * Debug overlay that samples once a second on a Timer thread after startRefresh() is called. It
 * reads this process's CPU share from /proc, total memory from AppInfo, and par and engine figures
 * from a MonitorDataCallback. The sampling and the CPU delta bookkeeping happen off the main
 * thread, while the text updates are posted to the view. Nothing is sampled until setDataCallback
 * supplies a callback, and stopRefresh() cancels the timer. Values above fixed limits are drawn in
 * red.
 */
package com.alipay.mobile.scan.arplatform.app.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.R;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public class MonitorView extends FrameLayout {
    private static final String TAG = "MonitorView";

    /**
     * data callback
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
    public interface MonitorDataCallback {
        // get par zip file size（Byte）
        long getParSize();

        // get par download time（ms）
        long getParDownTime();

        // get par unpack time（ms）
        long getParUnpackTime();

        // get par load time(ms)
        long getParLoadTime();

        // get dag frame rate(fps)
        long getEngineFps();
    }

    private TextView tvParSize;         // par zip file size
    private TextView tvParDownCost;     // download time
    private TextView tvParUnpackCost;   // unpack time
    private TextView tvParLoadCost;     // load time
    private TextView tvFps;             // dag engine FPS
    private TextView tvCpu;             // cpu usage
    private TextView tvMemory;       // memory usage

    /**
     * Null until setDataCallback; refreshData skips each tick while it is null.
     */
    private MonitorDataCallback callback = null;
    /**
     * Non-null only between startRefresh and stopRefresh.
     */
    private Timer timer;

    public MonitorView(Context context) {
        super(context);
        init();
    }

    public MonitorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MonitorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.monitor_view, this, true);
        tvParSize = (TextView) findViewById(R.id.tv_par_size);
        tvParDownCost = (TextView) findViewById(R.id.tv_par_down_cost);
        tvParUnpackCost = (TextView) findViewById(R.id.tv_par_unpack_cost);
        tvParLoadCost = (TextView) findViewById(R.id.tv_par_load_cost);
        tvFps = (TextView) findViewById(R.id.tv_fps);
        tvCpu = (TextView) findViewById(R.id.tv_cpu);
        tvMemory = (TextView) findViewById(R.id.tv_memory);
    }

    // read from /proc/stat, get the total cpu time
    private long getTotalCpuTime() {
        long res = -1L;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 1000);
            String s = reader.readLine();
            reader.close();

            // index 0: "cpu" label, index 1: empty (double space after the label)
            // 2: user, 3: nice, 4: system, 5: idle, 6: iowait, 7: irq, 8: softirq cpu time
            String[] split = s.split(" ");
            long usertime = Long.parseLong(split[2]);
            long nicetime = Long.parseLong(split[3]);
            long systemtime = Long.parseLong(split[4]);
            long idletime = Long.parseLong(split[5]);
            long iowaittime = Long.parseLong(split[6]);
            long irqtime = Long.parseLong(split[7]);
            long softirqtime = Long.parseLong(split[8]);
            // Sums the seven listed fields of the aggregate cpu line, in jiffies. If the file
            // can't be read or a field doesn't parse, -1 stays as the result.
            res = usertime + nicetime + systemtime + idletime + iowaittime + irqtime + softirqtime;
        } catch (Exception e) {
            Logger.e(TAG, String.valueOf(e));
        }
        return res;
    }

    // 读取cpu统计文件，时间单位jiffies
    private long getAppCpuTime() {
        long res = -1L;
        try {
            int pid = android.os.Process.myPid();
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + pid + "/stat")), 1000);
            String s = reader.readLine();
            reader.close();

            // Indices 13 to 16 are the 14th to 17th fields of /proc/<pid>/stat: utime, stime, and
            // the waited-for children's cutime and cstime. Any failure leaves -1.
            String[] split = s.split(" ");
            long utime = Long.parseLong(split[13]);
            long stime = Long.parseLong(split[14]);
            long cutime = Long.parseLong(split[15]);
            long cstime = Long.parseLong(split[16]);
            res = utime + stime + cutime + cstime;
        } catch (Exception e) {
            Logger.e(TAG, String.valueOf(e));
        }
        return res;
    }

    /**
     * Previous samples, kept between timer ticks so refreshData can compute a difference; -1 means
     * there is no usable earlier sample.
     */
    private long totalCpuTime = -1L;
    private long processCpuTime = -1L;

    private void refreshData() {
        if (callback != null) {
            long totalTime = getTotalCpuTime();
            long appTime = getAppCpuTime();
            long cpuCost = 0L;
            // CPU share is the process's jiffies gained since the last tick divided by the total
            // jiffies gained, as a percent. Example: previous total 1000 and app 100, now 1200 and
            // 130, gives 100*30/200 = 15. On the first tick both stored values are -1, so 0 is
            // shown. A failed read stores -1, and the next tick shows 0 again.
            if (totalCpuTime > 0 && processCpuTime > 0) {
                cpuCost = (long) (100f * (appTime - processCpuTime) / (totalTime - totalCpuTime));
            }
            totalCpuTime = totalTime;
            processCpuTime = appTime;

            // Sampled on the timer thread. The posted runnable divides it by 1024 and labels it
            // MB, so the value is treated as KB.
            long memoryCost = AppInfo.getInstance().getTotalMemory();
            final long finalCpuCpost = cpuCost;
            // TextViews may only change on the UI thread, so the display work is posted. The
            // callback getters are therefore called on the UI thread, not the timer thread.
            post(new Runnable() {
                @Override
                public void run() {
                    tvParSize.setText(String.format(Locale.getDefault(), "PAR文件大小: %.2f MB", callback.getParSize() / 1024.0 / 1024));
                    // 3145728 bytes is 3 MB; larger par files are shown in red.
                    tvParSize.setTextColor(Color.parseColor(callback.getParSize() > 3145728 ? "#ff0000" : "#f2f2f2"));

                    tvParDownCost.setText(String.format(Locale.getDefault(), "PAR下载耗时: %d ms", callback.getParDownTime()));
                    tvParUnpackCost.setText(String.format(Locale.getDefault(), "PAR解压耗时: %d ms", callback.getParUnpackTime()));
                    tvParLoadCost.setText(String.format(Locale.getDefault(), "PAR加载耗时: %d ms", callback.getParLoadTime()));
                    tvFps.setText(String.format(Locale.getDefault(), "帧率: %d fps", callback.getEngineFps()));
                    tvCpu.setText(String.format(Locale.getDefault(), "cpu占用: %d %%", finalCpuCpost));
                    // Above 60 percent the CPU line turns red.
                    tvCpu.setTextColor(Color.parseColor(finalCpuCpost > 60 ? "#ff0000" : "#f2f2f2"));

                    tvMemory.setText(String.format(Locale.getDefault(), "内存占用: %.2f MB", memoryCost / 1024.0));
                    // 200 * 1024 in the same KB unit is 200 MB.
                    tvMemory.setTextColor(Color.parseColor(memoryCost > 200 * 1024 ? "#ff0000" : "#f2f2f2"));
                }
            });
        }
    }

    /**
     * Runs refreshData immediately and then every 1000 ms on the Timer's own background thread.
     */
    public void startRefresh() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                refreshData();
            }
        }, 0, 1000);
    }

    /**
     * Cancels the timer so no further ticks run. The stored CPU samples are kept, so a later
     * startRefresh computes its first share against them.
     */
    public void stopRefresh() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void setDataCallback(MonitorDataCallback callback) {
        this.callback = callback;
    }
}
