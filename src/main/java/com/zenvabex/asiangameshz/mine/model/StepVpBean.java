/*
 * Holds a step summary: start and end times, a list of ChartStepBean entries, total steps and
 * distance as text, and a hasData flag, each behind a plain getter and setter. The list and totals
 * start with non-null defaults, so a bean that was never filled still reads as empty with zero
 * totals.
 */
package com.zenvabex.asiangameshz.mine.model;

import java.io.Serializable;
import java.util.ArrayList;

//步数实体
public class StepVpBean implements Serializable {
    private String startTime;
    private String endTime;
    /**
     * Starts empty, so getStepList returns a usable list until setStepList is passed null.
     */
    private ArrayList<ChartStepBean> stepList = new ArrayList<>();
    /**
     * Totals are kept as text and read "0" until set.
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
