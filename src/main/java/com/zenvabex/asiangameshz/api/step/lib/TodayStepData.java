/*
 * Immutable value for one step reading; its three fields map to the today, date and step columns
 * in TodayStepDBHelper and to today, sportDate and stepNum in the JSON.
 */
package com.zenvabex.asiangameshz.api.step.lib;

/**
 * 一条计步记录：日期（yyyy-MM-dd）、记录时间（毫秒）和当天到此时的步数
 */
public class TodayStepData {
    private final String today;
    private final long date;
    private final long step;

    public TodayStepData(String today, long date, long step) {
        this.today = today;
        this.date = date;
        this.step = step;
    }

    public String getToday() {
        return today;
    }

    public long getDate() {
        return date;
    }

    public long getStep() {
        return step;
    }
}
