package com.zenvabex.asiangameshz.data.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The user's sign-ins, oldest first: when each was made and the energy it gave.
 */
public class SignBean implements Serializable {

    private ArrayList<EsSigninListBean> Es_integralList;

    public ArrayList<EsSigninListBean> getEs_integralList() {
        return Es_integralList;
    }

    public static class EsSigninListBean implements Serializable {
        /** "yyyy-MM-dd HH:mm:ss" */
        private String behaviorTime;
        private int integral;

        public String getBehaviorTime() {
            return behaviorTime;
        }

        public int getIntegral() {
            return integral;
        }
    }
}
