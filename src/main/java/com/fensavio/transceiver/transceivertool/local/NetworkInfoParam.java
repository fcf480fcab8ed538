/*
 * Holds what a speed test should measure and can be built only through its Builder, whose defaults
 * are a 5000 ms run and an empty host list.
 */
package com.fensavio.transceiver.transceivertool.local;

import java.util.ArrayList;

/**
 * What a speed test measures: the hosts (names or addresses) and how long it may run, in ms.
 */
public class NetworkInfoParam {
    private final int duration;
    private final ArrayList<String> ips;

    private NetworkInfoParam(Builder builder) {
        this.duration = builder.duration;
        this.ips = builder.ips;
    }

    public int getDuration() {
        return duration;
    }

    public ArrayList<String> getIps() {
        return ips;
    }

    public static class Builder {
        private int duration = 5000;
        private ArrayList<String> ips = new ArrayList<>();

        public Builder duration(int duration) {
            this.duration = duration;
            return this;
        }

        /**
         * A null list becomes an empty one, so getIps never returns null; a given list is kept as
         * it is, not copied, so later changes to it show in the built param.
         */
        public Builder ips(ArrayList<String> ips) {
            this.ips = ips != null ? ips : new ArrayList<>();
            return this;
        }

        public NetworkInfoParam build() {
            return new NetworkInfoParam(this);
        }
    }
}
