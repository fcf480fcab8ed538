/*
 * Holds the settings for one network probe run: the hosts to probe, ping count, interval, packet
 * size, timeouts and an event id. Values are set on the nested Builder, whose fields start with
 * defaults, and build() copies them into a new DetectConfig. The config then exposes them through
 * getters. The Builder's static getters read a builder's values without building it.
 */
package com.fensavio.transceiver.transceivertool.qos;

import com.fensavio.transceiver.transceivertool.net.IdGenerator;

import java.util.ArrayList;

public class DetectConfig {

    /**
     * 需要探测的服务器列表
     */
    private ArrayList<String> hosts = new ArrayList<String>();
    private int pingCount;
    private int intervalMs;
    private int packetSize;
    private int timeoutMs;
    private int flag;
    private String eventId;

    private DetectConfig(Builder builder) {
        this.intervalMs = builder.packetSize;
        this.pingCount = builder.pingCount;
        this.packetSize = builder.intervalMs;
        // The list reference is stored, not copied, so the config shares the caller's list. If
        // setHosts was never called this is null, which replaces the empty list from the field
        // initializer.
        this.hosts = builder.hosts;
        this.timeoutMs = builder.timeoutMs;
        this.flag = builder.sendTimeoutMs;
        this.eventId = builder.eventId;
    }

    public ArrayList<String> getHosts() {
        return hosts;
    }

    public int getPingCount() {
        return pingCount;
    }

    public int getIntervalMs() {
        return intervalMs;
    }

    public int getPacketSize() {
        return packetSize;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public int getFlag() {
        return flag;
    }

    public String getEventId() {
        return eventId;
    }

    /**
     * Each setter returns this so calls can be chained. build() may be called more than once; each
     * call makes a new config that shares the same hosts list and event id.
     */
    public static class Builder {
        private ArrayList<String> hosts;
        /**
         * Defaults are 10 pings, 500 ms interval, 32-byte packets, 10000 ms timeout (10*1000) and
         * 200 ms send timeout.
         */
        private int pingCount = 10;
        private int intervalMs = 500;
        private int packetSize = 32;
        private int timeoutMs = 10*1000;
        private int sendTimeoutMs = 200;
        /**
         * IdGenerator.generate runs once, when the Builder is constructed. Every config built from
         * one builder carries the same id unless setEventId is called between builds.
         */
        private String eventId = IdGenerator.generate();

        public static int getPacketSize(Builder builder) {
            return builder.packetSize;
        }

        public static int getPingCount(Builder builder) {
            return builder.pingCount;
        }

        public static int getIntervalMs(Builder builder) {
            return builder.intervalMs;
        }

        public static ArrayList getHosts(Builder builder) {
            return builder.hosts;
        }

        public static int getTimeoutMs(Builder builder) {
            return builder.timeoutMs;
        }

        public static int getSendTimeoutMs(Builder builder) {
            return builder.sendTimeoutMs;
        }

        public static String getEventId(Builder builder) {
            return builder.eventId;
        }

        public Builder() {
        }

        /**
         * There is no null check, so passing null makes build() produce a config whose getHosts
         * returns null.
         */
        public Builder setHosts(ArrayList<String> hosts) {
            this.hosts = hosts;
            return this;
        }

        public Builder setPingCount(int pingCount) {
            this.pingCount = pingCount;
            return this;
        }

        public Builder setIntervalMs(int intervalMs) {
            this.intervalMs = intervalMs;
            return this;
        }

        public Builder setPacketSize(int packetSize) {
            this.packetSize = packetSize;
            return this;
        }

        public Builder setTimeoutMs(int timeoutMs) {
            this.timeoutMs = timeoutMs;
            return this;
        }

        public Builder setSendTimeoutMs(int sendTimeoutMs) {
            this.sendTimeoutMs = sendTimeoutMs;
            return this;
        }

        public Builder setEventId(String eventId){
            this.eventId=eventId;
            return this;
        }

        public DetectConfig build() {
            return new DetectConfig(this);
        }
    }

}
