/*
 * Process-wide singleton that holds the settings and shared state of a repeating ping monitor,
 * which the PingMonitor$1 loop reads and updates. By default each round sends one ping with a 500
 * ms timeout and a packet-size argument of 50, and rounds start every 1000 ms. The static
 * accessors let the loop read settings and record each round's start and end times. stopMonitor
 * clears running, interrupts the monitor thread and stops NetworkChangeMonitor.
 */
package com.fensavio.transceiver.transceivertool.qos;

import com.fensavio.transceiver.transceivertool.code.ErrorCode;
import com.fensavio.transceiver.transceivertool.net.LogUtil2;
import com.fensavio.transceiver.transceivertool.net.NetworkChangeMonitor;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 持续对网络进行探测
 */

public class PingMonitor {
    private Thread monitorThread = null;
    /**
     * The loop checks this before each round; stopMonitor clears it.
     */
    private boolean running = false;
    private int intervalMs = 1000;
    /**
     * Overwritten every round and used to pace the loop and to bound the network-change query.
     */
    private long startTime = 0;
    private long endTime = 0;
    private int timeoutMs = 500;
    private int pingCount = 1;
    private int packetSize = 50;

    /**
     * Shared report map that the loop clears and refills every round; it is public so the loop can
     * reach it directly.
     */
    public ConcurrentHashMap<String, String> eventFields = new ConcurrentHashMap<String, String>();
    private String monitorUuid = "";
    private String rttEventId = "";

    private PingMonitor() {
    }

    /**
     * The instance is created when Holder is first initialized, on the first getInstance call. JVM
     * class initialization guarantees it is created once.
     */
    public static class Holder {
        private static final PingMonitor instance = new PingMonitor();

        public static PingMonitor getInstance() {
            return instance;
        }
    }

    public static PingMonitor getInstance() {
        return Holder.getInstance();
    }

    public static boolean isRunning(PingMonitor pingMonitor) {
        return pingMonitor.running;
    }

    public static int getPingCount(PingMonitor pingMonitor) {
        return pingMonitor.pingCount;
    }

    public static long setEndTime(PingMonitor pingMonitor, long endTime) {
        return pingMonitor.endTime = endTime;
    }

    public static long setStartTime(PingMonitor pingMonitor, long startTime) {
        return pingMonitor.startTime = startTime;
    }

    public static int getPacketSize(PingMonitor pingMonitor) {
        return pingMonitor.packetSize;
    }

    public static int getTimeoutMs(PingMonitor pingMonitor) {
        return pingMonitor.timeoutMs;
    }

    public static String getMonitorUuid(PingMonitor pingMonitor) {
        return pingMonitor.monitorUuid;
    }

    public static String getRttEventId(PingMonitor pingMonitor) {
        return pingMonitor.rttEventId;
    }

    public static long getStartTime(PingMonitor pingMonitor) {
        return pingMonitor.startTime;
    }

    public static long getEndTime(PingMonitor pingMonitor) {
        return pingMonitor.endTime;
    }

    public static int getIntervalMs(PingMonitor pingMonitor) {
        return pingMonitor.intervalMs;
    }


    /**
     * Each later report carries this value as rttEventId; if it is null, the report keeps the
     * empty default.
     */
    public void setRttEventId(String rttEventId) {
        this.rttEventId = rttEventId;
    }

    public int stopMonitor() {
        // With no live thread it only logs and still returns SUCCESS, without touching running or
        // NetworkChangeMonitor.
        if (monitorThread == null || !monitorThread.isAlive()) {
            LogUtil2.logInfo("ENQSDK", String.format("[PingMonitor.stopMonitor] tranceiverPingMonitor线程并没有被开启或者已经退出"));
        } else {
            // running is cleared before the interrupt so the loop cannot start another round after
            // waking from its sleep.
            running = false;
            try {
                monitorThread.interrupt();
                // Clearing the reference makes a repeated stopMonitor call take the first branch.
                monitorThread = null;
                NetworkChangeMonitor.getInstance().stopMonitoring();
                LogUtil2.logInfo("ENQSDK", "[PingMonitor.stopMonitor] tranceiverPingMonitor关闭成功");
                return ErrorCode.SUCCESS.getCode();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil2.logInfo("ENQSDK", String.format("[PingMonitor.stopMonitor] tranceiverPingMonitor关闭出现异常"));
                return ErrorCode.ERROR_TASK_FAIL_UNKNOWN.getCode();
            }
        }
        return ErrorCode.SUCCESS.getCode();
    }


}
