/*
 * Serializable energy history: a list of records, each with ids, an integral amount, a flag and a
 * behaviour time. It has getters only, so a missing list or string field stays null.
 */
package com.zenvabex.asiangameshz.mine.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 能量记录：{"es_integralList": [{behaviorTime, integral, integralFlag}]}
 */
public class EnergyListBean implements Serializable {
    private ArrayList<EsIntegralListBean> es_integralList;

    public ArrayList<EsIntegralListBean> getEs_integralList() {
        return es_integralList;
    }

    /**
     * 一条记录
     */
    public static class EsIntegralListBean implements Serializable {
        private String id;
        private String userId;
        /**
         * A primitive int, so an absent amount reads as 0.
         */
        private int integral;
        /**
         * A String rather than a boolean; its values are not checked or interpreted here.
         */
        private String integralFlag;
        /**
         * Kept as text; no date parsing or ordering happens in this class.
         */
        private String behaviorTime;

        public String getId() {
            return id;
        }

        public String getUserId() {
            return userId;
        }

        public int getIntegral() {
            return integral;
        }

        public String getIntegralFlag() {
            return integralFlag;
        }

        public String getBehaviorTime() {
            return behaviorTime;
        }

    }
}
