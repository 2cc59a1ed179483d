/*
 * Serializable wrapper around one walk record that reuses StepBean's static nested EsWalkListBean
 * type; Es_walk stays null until setEs_walk is called.
 */
package com.zenvabex.asiangameshz.data.bean;

import java.io.Serializable;

public class LastStepBean implements Serializable{

    /**
     * Es_walk : {"id":2,"userId":"121","deviceName":"121","walkCount":"121","lengthCount":"121","hotCount":"121","signTime":"2018-02-28","dayWalk":"10800","dayLength":"8","dayHot":"419"}
     */

    private StepBean.EsWalkListBean Es_walk;

    public StepBean.EsWalkListBean getEs_walk() {
        return Es_walk;
    }

    public void setEs_walk(StepBean.EsWalkListBean Es_walk) {
        this.Es_walk = Es_walk;
    }
}
