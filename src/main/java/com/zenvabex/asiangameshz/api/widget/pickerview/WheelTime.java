/*
 * Turns the three WheelView instances found in the given view into a year, month and day picker
 * whose items are plain integers. setPicker fills the wheels, then hooks the year and month wheels
 * so that any change rebuilds the day wheel for the new month. Wheel positions are indexes, so the
 * chosen date is START_YEAR plus the year index, the month index as is, and the day index plus
 * one.
 */
package com.zenvabex.asiangameshz.api.widget.pickerview;

import android.view.View;

import com.zenvabex.asiangameshz.api.R;
import com.zenvabex.asiangameshz.api.widget.pickerview.adapter.ArrayWheelAdapter;
import com.zenvabex.asiangameshz.api.widget.pickerview.lib.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 年月日三个滚轮组成的日期选择：换年或月时日的范围随之变化
 */
public class WheelTime {
    public enum Type {
        YEAR_MONTH_DAY
    }

    private static final int START_YEAR = 1900;

    private final WheelView wvYear;
    private final WheelView wvMonth;
    private final WheelView wvDay;

    public WheelTime(View view, Type type) {
        wvYear = view.findViewById(R.id.wv_year);
        wvMonth = view.findViewById(R.id.wv_month);
        wvDay = view.findViewById(R.id.wv_day);
    }

    /**
     * @param year  年
     * @param month 月，从 0 起
     * @param day   日
     */
    public void setPicker(int year, int month, int day) {
        int endYear = Calendar.getInstance().get(Calendar.YEAR);
        wvYear.setAdapter(new ArrayWheelAdapter<>(range(START_YEAR, Math.max(endYear, year))));
        // The year index is the offset from START_YEAR, so 2000 gives index 100.
        wvYear.setCurrentItem(year - START_YEAR);
        wvMonth.setAdapter(new ArrayWheelAdapter<>(range(1, 12)));
        wvMonth.setCurrentItem(month);
        // Must follow both setCurrentItem calls, because setDays reads the year and month wheels
        // to size the day list; the 1-based day becomes a 0-based index.
        setDays(day - 1);
        // The day index is read before setDays replaces the adapter, which resets it to 0. For
        // example, day 31 (index 30) followed by a switch to February 2001 gives 28 days, and the
        // index is clamped to 27.
        wvYear.setOnItemSelectedListener(index -> setDays(wvDay.getCurrentItem()));
        wvMonth.setOnItemSelectedListener(index -> setDays(wvDay.getCurrentItem()));
    }

    private void setDays(int dayIndex) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // clear() drops the current time's fields, and day 1 lets getActualMaximum measure the
        // whole month; year 2024 with month index 1 gives 29.
        calendar.set(START_YEAR + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        wvDay.setAdapter(new ArrayWheelAdapter<>(range(1, days)));
        wvDay.setCurrentItem(Math.min(dayIndex, days - 1));
    }

    private static List<Integer> range(int from, int to) {
        List<Integer> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(i);
        }
        return list;
    }

    public void setCyclic(boolean cyclic) {
        wvYear.setCyclic(cyclic);
        wvMonth.setCyclic(cyclic);
        wvDay.setCyclic(cyclic);
    }

    /**
     * 选中的日期，yyyy-MM-dd
     */
    public String getTime() {
        // Locale.US keeps the digits ASCII whatever the device locale is.
        return String.format(Locale.US, "%04d-%02d-%02d", START_YEAR + wvYear.getCurrentItem(),
                wvMonth.getCurrentItem() + 1, wvDay.getCurrentItem() + 1);
    }

    /**
     * 选中日期零点的毫秒数
     */
    public long getLongTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // After clear(), the hour, minute and second stay zero, so the result is midnight in the
        // default time zone.
        calendar.set(START_YEAR + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), wvDay.getCurrentItem() + 1);
        return calendar.getTimeInMillis();
    }

    /**
     * 三个滚轮都已停下
     */
    public boolean isE() {
        return !wvYear.isScrolling() && !wvMonth.isScrolling() && !wvDay.isScrolling();
    }
}
