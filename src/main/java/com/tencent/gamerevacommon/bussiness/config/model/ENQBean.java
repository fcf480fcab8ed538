package com.tencent.gamerevacommon.bussiness.config.model;

import com.google.gson.annotations.SerializedName;

/**
 * A bandwidth round of the network probe (JSON): the measured bandwidth, negative on failure.
 */
public class ENQBean {
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("bandwidth")
        private double bandwidth;

        public double getBandwidth() {
            return bandwidth;
        }
    }
}
