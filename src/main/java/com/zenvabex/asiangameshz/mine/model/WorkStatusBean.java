/*
 * Wraps one list of untyped Object entries; the setter keeps the caller's reference, and the field
 * stays null until it is set.
 */
package com.zenvabex.asiangameshz.mine.model;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkStatusBean implements Serializable {
    private ArrayList<Object> Es_integralList;

    public ArrayList<Object> getEs_integralList() {
        return Es_integralList;
    }

    public void setEs_integralList(ArrayList<Object> es_integralList) {
        Es_integralList = es_integralList;
    }
}
