/*
 * Backs the log ListView with a list of log Bundles, each holding an "actionTime" and an
 * "actionParam" Bundle with LEVEL, TAG and MSG. formatLog turns one entry into text and is shared
 * by getView, the panel's long-press copy, and formatLogs for copying the whole list. The list is
 * replaced with setDataProvider or grown with offer, and both refresh the view.
 */
package com.alibaba.ariver.commonability.map.app.ui.debug;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.ariver.commonability.map.R;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地图日志列表 Adapter
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class H5MapLogAdapter extends BaseAdapter {
    /**
     * Formats times in the device's default time zone with millisecond precision.
     */
    protected SimpleDateFormat mDateFormat = new SimpleDateFormat("HH:mm:ss.SSS");
    /**
     * Letters shown for LEVEL values 0 to 3 in each formatted line.
     */
    protected Map<Integer, String> mLogLevelMap = new HashMap<Integer, String>() {{
        put(0, "D");
        put(1, "I");
        put(2, "W");
        put(3, "E");
    }};

    protected List<Bundle> mDataProvider;

    public H5MapLogAdapter(List<Bundle> dataProvider) {
        mDataProvider = dataProvider;
    }

    public List<Bundle> getDataProvider() {
        return mDataProvider;
    }

    public void setDataProvider(List<Bundle> dataProvider) {
        // The identity check means passing the same list instance again does not refresh the view,
        // even if its contents changed.
        if (mDataProvider != dataProvider) {
            mDataProvider = dataProvider;
            notifyDataSetChanged();
        }
    }

    /**
     * 添加数据
     */
    public void offer(Bundle item) {
        // Keeps at most 888 entries by dropping the oldest before adding. This changes the list
        // instance currently set, which is the one given to the constructor or to setDataProvider.
        if (mDataProvider == null) {
            mDataProvider = new ArrayList<>();
        } else if (mDataProvider.size() >= 888) {
            mDataProvider.remove(0);
        }
        mDataProvider.add(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataProvider != null ? mDataProvider.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mDataProvider != null ? mDataProvider.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_map_debug_log_list, null);
        }

        TextView logText = convertView.findViewById(R.id.log);
        Bundle logBundle = mDataProvider.get(position);
        // Missing actionParam or LEVEL counts as level 0. Level 3 is drawn red, level 2 blue, and
        // every other level dark gray.
        Bundle actionParamBundle = BundleUtils.getParcelable(logBundle, "actionParam");
        int level = BundleUtils.getInt(actionParamBundle, "LEVEL", 0);
        if (level == 3) {
            logText.setTextColor(0xffff0000);
        } else if (level == 2) {
            logText.setTextColor(0xff0000ff);
        } else {
            // 默认
            logText.setTextColor(0xff333333);
        }
        logText.setText(formatLog(logBundle));
        return convertView;
    }

    /**
     * Format log
     */
    public CharSequence formatLog(Bundle logData) {
        // Builds "time level[/tag:] message". For example, an entry at 10:15:30.123 with LEVEL 2,
        // TAG "Map" and MSG "ok" gives "10:15:30.123 W/Map: ok", and the same entry with no tag
        // gives "10:15:30.123 W ok".
        Bundle actionParamBundle = BundleUtils.getParcelable(logData, "actionParam");
        long logTime = BundleUtils.getLong(logData, "actionTime");
        Date date = new Date(logTime);
        StringBuilder sb = new StringBuilder();
        // Date Time
        sb.append(mDateFormat.format(date));
        // Empty
        sb.append(' ');
        // Log Level(D/I/W/E)
        int level = BundleUtils.getInt(actionParamBundle, "LEVEL", 0);
        sb.append(mLogLevelMap.get(level));
        // Log Tag(Optional)
        String tag = BundleUtils.getString(actionParamBundle, "TAG", "");
        if (!TextUtils.isEmpty(tag)) {
            sb.append('/').append(tag).append(':');
        }
        // Empty
        sb.append(' ');
        // Log Message
        String message = BundleUtils.getString(actionParamBundle, "MSG", "");
        sb.append(message);
        return sb;
    }

    /**
     * Format logs
     */
    protected CharSequence formatLogs() {
        // Joins the formatted entries with newlines and adds no trailing newline; an empty or null
        // list gives an empty string.
        StringBuilder sb = new StringBuilder();
        int nLength = getCount();
        for (int i = 0; i < nLength; ++i) {
            Bundle logData = mDataProvider.get(i);
            if (i != 0) {
                sb.append('\n');
            }
            sb.append(formatLog(logData));
        }
        return sb;
    }
}
