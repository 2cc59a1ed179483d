/*
 * Mutable record for one chart point. All three values, step and distance included, are strings,
 * so callers must parse them before plotting or summing.
 */
package com.zenvabex.asiangameshz.mine.model;

import java.io.Serializable;

/**
 * 图表的一天：日期 yyyy-MM-dd、步数、距离（米）
 */
public class ChartStepBean implements Serializable {
    private String date;
    /**
     * Stored as text, so a non-numeric value fails only where it is parsed.
     */
    private String step;
    private String km;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getKm() {
        return km;
    }

    public void setKm(String km) {
        this.km = km;
    }
}
