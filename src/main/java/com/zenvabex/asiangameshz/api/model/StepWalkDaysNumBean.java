/*
 * Holds the backend's count of consecutive exchange days; as an int it is 0 until set.
 */
package com.zenvabex.asiangameshz.api.model;

import java.io.Serializable;

/**
 * 连续兑换的天数：{"dayNum": n}
 */
public class StepWalkDaysNumBean implements Serializable {
    private int dayNum;

    public int getDayNum() {
        return dayNum;
    }
}
