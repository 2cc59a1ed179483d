/*
 * Carries one sign flag as a Serializable holder. When unset, isSign returns false.
 */
package com.zenvabex.asiangameshz.h5.model;

import java.io.Serializable;

public class SignBean implements Serializable {

    /**
     * sign : false
     */

    private boolean sign;

    public boolean isSign() {
        return sign;
    }

    public void setSign(boolean sign) {
        this.sign = sign;
    }
}
