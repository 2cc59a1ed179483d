/*
 * Serializable wrapper for an untyped list of Object elements, Es_integralList; it stays null
 * until the setter stores one.
 */
package com.zenvabex.asiangameshz.data.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkStatusBean implements Serializable{

    private ArrayList<Object> Es_integralList;

    public ArrayList<Object> getEs_integralList() {
        return Es_integralList;
    }

    public void setEs_integralList(ArrayList<Object> Es_integralList) {
        this.Es_integralList = Es_integralList;
    }
}
