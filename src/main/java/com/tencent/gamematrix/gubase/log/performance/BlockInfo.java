/*
 * Collects the measurements of one detected stall through chained setters: wall and thread time,
 * frame time, CPU state, and main and other thread stacks. flushString then renders them, with a
 * fresh TerminalBaseInfo, into separate text sections. Callers read those sections through the
 * getters or through toString, which joins them. Apart from setOtherThreadStackInfo, which appends
 * right away, the setters only store values, so flushString must run after them and before the
 * text is read.
 */
package com.tencent.gamematrix.gubase.log.performance;

import com.tencent.gamematrix.gubase.log.core.TerminalBaseInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BlockInfo {
    private static final String TAG = "BlockInfo";
    public static final String NEW_INSTANCE_METHOD = "newInstance: ";

    private static final String EMPTY_IMEI = "empty_imei";

    /**
     * Each rendered entry has the form key, KV, value, SEPARATOR, for example "looper-time-cost =
     * 120\r\n".
     */
    public static final String SEPARATOR = "\r\n";
    public static final String KV = " = ";
    public static final String KEY_THREAD_TIME_COST = "thread-time";
    public static final String KEY_LOOPER_TIME_COST = "looper-time-cost";
    public static final String KEY_FPS_TIME_COST = "FPS-time-cost";
    public static final String KEY_TIME_COST_START = "time-start";
    public static final String KEY_TIME_COST_END = "time-end";
    public static final String KEY_CPU_BUSY = "cpu-busy";
    public static final String KEY_CPU_RATE = "cpu-rate";
    public static final String KEY_STACK = "stack";
    public static final String KEY_OTHER_STACK = "other_stack";


    public static final SimpleDateFormat TIME_FORMATTER = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);

    /**
     * Stays null until flushString assigns a snapshot.
     */
    private TerminalBaseInfo basicSb;
    private StringBuilder cpuSb;
    private StringBuilder timeSb;
    private StringBuilder stackSb;
    private StringBuilder otherStackSb;

    public List<String> threadStackEntries;
    public String cpuRateInfo;

    public long timeCost; // ANR 耗时
    public long fpsTimeCost; // FPS 耗时
    public long threadTimeCost; // 线程执行 耗时
    /**
     * setDoFrameTimeCost and setMainThreadTimeCost both set these, so whichever runs last decides
     * the printed times.
     */
    public String timeStart;
    public String timeEnd;

    public boolean cpuBusy;

    public static BlockInfo newInstance() {
        return new BlockInfo();
    }

    public BlockInfo() {
        threadStackEntries = new ArrayList<>();
        cpuSb = new StringBuilder();
        timeSb = new StringBuilder();
        stackSb = new StringBuilder();
        otherStackSb = new StringBuilder();
    }

    /**
     * Each call appends to the existing builders and does not clear them, so a second call repeats
     * the time, CPU and stack sections. Each call also takes a new device snapshot.
     */
    public BlockInfo flushString() {
        basicSb = TerminalBaseInfo.newInstance();

        /* 耗时部分 */
        timeSb.append(KEY_LOOPER_TIME_COST).append(KV).append(timeCost).append(SEPARATOR);
        timeSb.append(KEY_THREAD_TIME_COST).append(KV).append(threadTimeCost).append(SEPARATOR);
        timeSb.append(KEY_FPS_TIME_COST).append(KV).append(fpsTimeCost).append(SEPARATOR);
        timeSb.append(KEY_TIME_COST_START).append(KV).append(timeStart).append(SEPARATOR);
        timeSb.append(KEY_TIME_COST_END).append(KV).append(timeEnd).append(SEPARATOR);

        /* CPU 占比 */
        cpuSb.append(KEY_CPU_BUSY).append(KV).append(cpuBusy).append(SEPARATOR);
        cpuSb.append(KEY_CPU_RATE).append(KV).append(cpuRateInfo).append(SEPARATOR);

        /* 卡顿栈 */
        if (null != threadStackEntries && !threadStackEntries.isEmpty()) {
        StringBuilder threadStackStr = new StringBuilder();
        for (String line : threadStackEntries) {
            threadStackStr.append(line).append(SEPARATOR);
        }
            //添加入stackSb对象
            stackSb.append(KEY_STACK).append(KV).append(threadStackStr.toString()).append(SEPARATOR);
        }
        return this;
    }

    /**
     * 获取 基础数据
     */
    public String getBasicString() {
        // flushString must have run first. Before that basicSb is null and this throws
        // NullPointerException.
        return basicSb.toString();
    }

    /**
     * 获取 Cpu 占比 数据
     */
    public String getCpuString() {
        return cpuSb.toString();
    }

    /**
     * 获取 时间 耗时 数据
     */
    public String getTimeString() {
        return timeSb.toString();
    }

    public BlockInfo setCpuBusyFlag(boolean cpuBusyFlag) {
        cpuBusy = cpuBusyFlag;
        return this;
    }

    public BlockInfo setDoFrameTimeCost(long start, long end) {
        // Example: start 1000 and end 1250 give fpsTimeCost 250. Both values are formatted as
        // epoch milliseconds.
        fpsTimeCost = end - start;
        timeStart = TIME_FORMATTER.format(start);
        timeEnd = TIME_FORMATTER.format(end);
        return this;
    }

    public BlockInfo setMainThreadTimeCost(long start, long end, long threadTimeStart, long threadTimeEnd) {
        timeCost = end - start;
        // Thread time comes from its own start and end pair, so it can be smaller than the wall
        // time measured from start to end.
        threadTimeCost = threadTimeEnd - threadTimeStart;
        timeStart = TIME_FORMATTER.format(start);
        timeEnd = TIME_FORMATTER.format(end);
        return this;
    }

    public BlockInfo setOtherThreadStackInfo(StringBuilder otherStackInfo) {
        // Written into otherStackSb under the "other_stack" key.
        otherStackSb.append(KEY_OTHER_STACK).append(KV).append(otherStackInfo.toString()).append(SEPARATOR);
        return this;
    }

    public BlockInfo setRecentCpuRate(String info) {
        cpuRateInfo = info;
        return this;
    }

    public BlockInfo setThreadStackEntries(List<String> threadStackEntries) {
        this.threadStackEntries = threadStackEntries;
        return this;
    }

    @Override
    public String toString() {
        // Order: basic, time, CPU, stack, other stack. If flushString has not run, basicSb
        // concatenates as "null".
        return basicSb + timeSb.toString()
                + cpuSb + stackSb + otherStackSb ;
    }
}
