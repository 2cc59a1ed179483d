package com.zenvabex.asiangameshz.api.model;

import java.io.Serializable;

/**
 * The user's energy total as the backend sends it: {"es_integral_count": {"integralCount": n}}.
 */
public class EnergyBean implements Serializable {
    private EsIntegralCountBean es_integral_count;

    public EsIntegralCountBean getEs_integral_count() {
        return es_integral_count;
    }

    public static class EsIntegralCountBean implements Serializable {
        private int integralCount;

        public int getIntegralCount() {
            return integralCount;
        }
    }
}
