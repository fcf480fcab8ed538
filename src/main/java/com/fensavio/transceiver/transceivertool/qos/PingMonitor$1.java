/*
 * Runs the PingMonitor background loop. Each round it pings one host through NativeManager and
 * passes the per-ping RTT string to an optional callback. It then refills the monitor's shared
 * eventFields map with the result and network context and reports it as a "pingMonitor" event.
 * Settings and timestamps go through PingMonitor's static accessors; the startTime and endTime
 * written here bound the network-change lookup. this$0 must be set before run, while callback and
 * extendData may be null because both are checked.
 */
package com.fensavio.transceiver.transceivertool.qos;

import com.fensavio.transceiver.PingResultCallback;
import com.fensavio.transceiver.TransceiverManager;
import com.fensavio.transceiver.transceivertool.cpp.NativeManager;
import com.fensavio.transceiver.transceivertool.net.NetworkChangeMonitor;
import com.fensavio.transceiver.transceivertool.report.ReportManager;

public class PingMonitor$1 implements Runnable {
    public  PingMonitor this$0;
    public  String val$extendData;
    public  String val$host;
    public  PingResultCallback val$callback;

    @Override
    public void run() {
        // running is checked once per round, so clearing it ends the loop after the current round.
        // An interrupt during the sleep ends it immediately.
        while (PingMonitor.isRunning(this$0)) {
            PingMonitor.setStartTime(this$0, System.currentTimeMillis());
            // The payload is always the bytes of "123456", and count, packet size and timeout come
            // from the monitor's settings.
            String rtt = NativeManager.getInstance().ping(val$host, "123456".getBytes(), PingMonitor.getPingCount(this$0), PingMonitor.getPacketSize(this$0), PingMonitor.getTimeoutMs(this$0));
            // A failed result is turned into one ";"-terminated entry per ping. Example: with
            // pingCount 3, a result containing "-10" becomes "-10;-10;-10;", and a null or other
            // result becomes "-1;-1;-1;".
            if (rtt == null || !(rtt.contains(";") && rtt.contains("."))) {
                StringBuilder sb = new StringBuilder();
                if (rtt != null && rtt.contains("-10")) {
                    for (int i = 0; i < PingMonitor.getPingCount(this$0); i++) {
                        sb.append("-10;");
                    }
                } else {
                    for (int i = 0; i < PingMonitor.getPingCount(this$0); i++) {
                        sb.append("-1;");
                    }
                }
                rtt = sb.toString();
            }
            PingMonitor.setEndTime(this$0, System.currentTimeMillis());
            if (val$callback != null) {
                val$callback.onResult(rtt);
            }
            // Every one of the 16 keys is reset to "" first, so each report has the same key set
            // and nothing from the previous round carries over when a value below is null.
            this$0.eventFields.clear();
            this$0.eventFields.put("ip", "");
            this$0.eventFields.put("rtt", "");
            this$0.eventFields.put("cid", "");
            this$0.eventFields.put("dbm", "");
            this$0.eventFields.put("wifi", "");
            this$0.eventFields.put("lbs", "");
            this$0.eventFields.put("monitorUuid", "");
            this$0.eventFields.put("qosEventId", "");
            this$0.eventFields.put("qosTag", "");
            this$0.eventFields.put("rttEventId", "");
            this$0.eventFields.put("hasIpQos", "");
            this$0.eventFields.put("hasDeviceQos", "");
            this$0.eventFields.put("netprottype", "");
            this$0.eventFields.put("netaccesstype", "");
            this$0.eventFields.put("netChange", "");
            this$0.eventFields.put("extendData", "");
            if (val$host != null) {
                this$0.eventFields.put("ip", val$host);
            }
            if (rtt != null) {
                this$0.eventFields.put("rtt", rtt);
            }
            // cid, dbm, wifi and lbs are always reported as empty strings by this loop.
            String cid = "";
            this$0.eventFields.put("cid", cid);
            String dbm = "";
            this$0.eventFields.put("dbm", dbm);
            String wifiInfo = "";
            this$0.eventFields.put("wifi", wifiInfo);
            String lbsInfo = "";
            this$0.eventFields.put("lbs", lbsInfo);
            if (PingMonitor.getMonitorUuid(this$0) != null) {
                this$0.eventFields.put("monitorUuid", PingMonitor.getMonitorUuid(this$0));
            }
            if (QosManager.getInstance().getCurrentId() != null) {
                this$0.eventFields.put("qosEventId", QosManager.getInstance().getCurrentId());
            }
            if (QosManager.getInstance().getCurrentName() != null) {
                this$0.eventFields.put("qosTag", QosManager.getInstance().getCurrentName());
            }
            if (PingMonitor.getRttEventId(this$0) != null) {
                this$0.eventFields.put("rttEventId", PingMonitor.getRttEventId(this$0));
            }
            if (String.valueOf(QosManager.getInstance().isQosActive(val$host)) != null) {
                this$0.eventFields.put("hasIpQos", String.valueOf(QosManager.getInstance().isQosActive(val$host)));
            }
            if (String.valueOf(QosManager.getInstance().hasActiveQos()) != null) {
                this$0.eventFields.put("hasDeviceQos", String.valueOf(QosManager.getInstance().hasActiveQos()));
            }
            if (TransceiverManager.getInstance().ipStackType != null) {
                this$0.eventFields.put("netprottype", TransceiverManager.getInstance().ipStackType);
            }
            if (TransceiverManager.getInstance().networkType != null) {
                this$0.eventFields.put("netaccesstype", TransceiverManager.getInstance().networkType);
            }
            // The window starts 1000 ms before the round began. Example: startTime 10000 and
            // endTime 10200 query records from 9000 to 10200.
            if (NetworkChangeMonitor.getInstance().getRecordsBetween(PingMonitor.getStartTime(this$0) - 1000, PingMonitor.getEndTime(this$0)) != null) {
                this$0.eventFields.put("netChange", NetworkChangeMonitor.getInstance().getRecordsBetween(PingMonitor.getStartTime(this$0) - 1000, PingMonitor.getEndTime(this$0)));
            }
            if (val$extendData != null) {
                this$0.eventFields.put("extendData", val$extendData);
            }
            // The same shared map instance is passed on every round and is cleared again at the
            // start of the next round.
            ReportManager.getInstance().reportEvent("pingMonitor", this$0.eventFields);
            // Pacing keeps round starts about intervalMs apart. Example: intervalMs 1000 with 300
            // ms spent gives a 700 ms sleep; if 999 ms or more was spent, the next round starts at
            // once.
            long sleepTime = PingMonitor.getIntervalMs(this$0) - (System.currentTimeMillis() - PingMonitor.getStartTime(this$0));
            if (sleepTime > 1) {
                try {
                    Thread.sleep(sleepTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Restores the interrupt flag and leaves the loop, which ends the thread.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

}
