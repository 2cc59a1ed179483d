/*
 * Serializable holder for one period's chart data: start and end strings, a list of ChartStepBean
 * entries and totals kept as strings.
 */
package com.zenvabex.asiangameshz.data.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class StepVpBean implements Serializable {
    private String startTime;
    private String endTime;
    /**
     * Starts as an empty list, so callers can add to it without a null check, though setStepList
     * may replace it with null.
     */
    private ArrayList<ChartStepBean> stepList = new ArrayList<>();
    /**
     * The totals default to the text "0" and hasData to false, so an untouched instance reads as
     * an empty period.
     */
    private String allStep = "0";
    private String allKm = "0";
    private boolean hasData;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public ArrayList<ChartStepBean> getStepList() {
        return stepList;
    }

    public void setStepList(ArrayList<ChartStepBean> stepList) {
        this.stepList = stepList;
    }

    public String getAllStep() {
        return allStep;
    }

    public void setAllStep(String allStep) {
        this.allStep = allStep;
    }

    public String getAllKm() {
        return allKm;
    }

    public void setAllKm(String allKm) {
        this.allKm = allKm;
    }

    public boolean isHasData() {
        return hasData;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }
}
