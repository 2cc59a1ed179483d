package com.zenvabex.asiangameshz.api.model;

/**
 * The current code's name for data.bean.LastStepBean: the user's last uploaded walk record.
 */
public class LastStepBean extends com.zenvabex.asiangameshz.data.bean.LastStepBean {
}
