package com.zenvabex.asiangameshz.api.model;

/**
 * The current code's name for data.bean.StepBean: the daily walk records (Es_walkList).
 */
public class StepBean extends com.zenvabex.asiangameshz.data.bean.StepBean {
}
