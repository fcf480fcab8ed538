/*
 * Static entry points that forward each transport event to two independent pipelines.
 * SpeedTransport runs on the transport executor when the transport switch is nonzero, and
 * GameStatusReporter runs on the game-status executor when game status is enabled. The two
 * switches are checked separately, so either pipeline can run alone. Timestamps and message copies
 * are captured on the calling thread before the tasks are queued. init registers a network-change
 * listener that re-runs refreshConfig, so the server choice and VPN address follow network
 * changes.
 */
package com.tencent.mna.base.transport;

import android.text.TextUtils;

import com.tencent.mna.base.config.AppConfig;
import com.tencent.mna.base.core.TaskExecutor;
import com.tencent.mna.base.utils.Logger2;
import com.tencent.mna.base.utils.NetworkChangeReceiver;
import com.tencent.mna.base.utils.NetworkUtil2;

import java.util.Arrays;

/**
 * 底层通道加速能力
 */
public class TransportFacade {


    /**
     * Keeps init from registering more than one listener.
     */
    private static boolean registered = false;

    public static void init() {
        if (!registered) {
            registered = true;

            // 注册网络变化回调
            NetworkChangeReceiver.registerListener(new NetworkChangeReceiver.OnNetworkChangeListener() {
                @Override
                public void onNetworkChange(int netType, NetworkUtil2.DtTypeInfo dtTypeInfo) {
                    refreshConfig();
                }
            });
        }
    }


    /**
     * 更新加速能力相关配置信息
     */
    public static void refreshConfig() {
        updateSpeedConfig();
    }

    /**
     * Re-selects the speed server and refreshes the cached VPN address, each on its own executor
     * and each gated by its own switch.
     */
    private static void updateSpeedConfig() {
        if (AppConfig.getTransportSwitch() != 0) {
            TaskExecutor.runTransportTask(new Runnable() {
                @Override
                public void run() {
                    SpeedTransport.getInstance().refreshSpeedIp();
                }
            });
        } else {
            Logger2.warn("transportInfo not updateSpeedIp for switch close");
        }

        if (AppConfig.isGameStatusEnabled()) {
            TaskExecutor.runGameStatusTask(new Runnable() {
                @Override
                public void run() {
                    GameStatusReporter.getInstance().updateVpnIp();
                }
            });
        } else {
            Logger2.warn("requestGameStatus not update vpnIp for switch close");
        }
    }

    public static int[] parseInts(String str) {
        return parseIntArray(str);
    }

    /**
     * Splits on every non-digit character, so minus signs and decimal points act as separators;
     * "1,2,,-3" yields [1, 2, 3]. Null or empty input returns an empty array. A digit run beyond
     * int range makes Integer.parseInt throw NumberFormatException.
     */
    private static int[] parseIntArray(String str) {
        if (TextUtils.isEmpty(str)) {
            return new int[0];
        }

        String[] dirtyNums = str.split("\\D");
        int[] nums = new int[dirtyNums.length];
        int offset = 0;
        for(String dirtyNum : dirtyNums) {
            dirtyNum = dirtyNum.trim();
            if (!TextUtils.isEmpty(dirtyNum)) {
                nums[offset] = Integer.parseInt(dirtyNum);
                offset++;
            }
        }
        // Input made only of separators gives no numbers and returns an empty array.
        if (offset == 0) {
            return new int[0];
        }

        // Trims the array to the count actually parsed, dropping slots left by empty pieces.
        int[] result = Arrays.copyOf(nums, offset);
        return result;
    }


    /**
     * The game-status side sends type 101 with the same message, which starts a new report
     * session: fresh host lookup and pvpId.
     */
    public static void startSpeed(final String msg) {
        if (AppConfig.getTransportSwitch() != 0) {
            TaskExecutor.runTransportTask(new Runnable() {
                @Override
                public void run() {
                    SpeedTransport.getInstance().startSpeed(msg);
                }
            });
        } else {
            Logger2.warn("transportInfo StartSpeed failed for switch close, msg:" + msg);
        }
        if (AppConfig.isGameStatusEnabled()) {
            // Taken before queuing, so the report carries the time of the call rather than the
            // time the task runs.
            final String timeStamp = String.valueOf(System.currentTimeMillis());
            TaskExecutor.runGameStatusTask(new Runnable() {
                @Override
                public void run() {
                    GameStatusReporter.getInstance().sendMessage(101, msg, timeStamp);
                }
            });
        } else {
            Logger2.warn("requestGameStatus failed for switch close, msgType:101, msg:" + msg);
        }
    }


    /**
     * 更新辅助包过滤配置
     */
    public static void updateAssistFilter(final String msg) {
        if (AppConfig.isGameStatusEnabled()) {
            TaskExecutor.runGameStatusTask(new Runnable() {
                @Override
                public void run() {
                    GameStatusReporter.getInstance().updateAssistFilter(msg);
                }
            });
        } else {
            Logger2.warn("requestGameStatus not update assist filter config for switch close");
        }
    }

    /**
     * 底层通道信息传输
     */
    public static void sendMessage(final int msgType, String msg) {
        // A null message becomes empty for both pipelines and for the log lines.
        if (null == msg) {
            msg = "";
        }

        if (AppConfig.getTransportSwitch() != 0) {
            // msg is reassigned above, so a final copy is needed for the anonymous Runnable to
            // capture it.
            final String msgCopy = msg;
            TaskExecutor.runTransportTask(new Runnable() {
                @Override
                public void run() {
                    SpeedTransport.getInstance().sendMessage(msgType, msgCopy);
                }
            });
        } else {
            Logger2.warn("transportInfo failed for transport switch close,"
                    + " msgType:" + msgType + ", msg:" + msg);
        }

        if (AppConfig.isGameStatusEnabled()) {
            final String timeStamp = String.valueOf(System.currentTimeMillis());
            final String msgCopy = msg;
            TaskExecutor.runGameStatusTask(new Runnable() {
                @Override
                public void run() {
                    GameStatusReporter.getInstance().sendMessage(msgType, msgCopy, timeStamp);
                }
            });
        } else {
            Logger2.warn("requestGameStatus failed for switch close,"
                    + " msgType:" + msgType + ", msg:" + msg);
        }
    }


    /**
     * The game-status side sends type 102, after which the reporter clears its saved user id list
     * and pvpId.
     */
    public static void endSpeed(final String msg) {
        if (AppConfig.getTransportSwitch() != 0) {
            TaskExecutor.runTransportTask(new Runnable() {
                @Override
                public void run() {
                    SpeedTransport.getInstance().endSpeed(msg);
                }
            });
        } else {
            Logger2.warn("transportInfo EndSpeed failed for switch close, msg:" + msg);
        }
        if (AppConfig.isGameStatusEnabled()) {
            final String timeStamp = String.valueOf(System.currentTimeMillis());
            TaskExecutor.runGameStatusTask(new Runnable() {
                @Override
                public void run() {
                    GameStatusReporter.getInstance().sendMessage(102, msg, timeStamp);
                }
            });
        } else {
            Logger2.warn("requestGameStatus failed for switch close, msgType:102, msg:" + msg);
        }
    }

    /**
     * 上报点击位置坐标的接口
     */
    public static void sendFpsMove(final String x, final String y, final String z) {
        // Gated by the in-time FPS switch rather than the transport switch, and nothing is sent to
        // GameStatusReporter. The strings are parsed inside the task, on the transport executor.
        int transport = AppConfig.getIntimeFpsSwitch();
        if (transport != 0) {
            TaskExecutor.runTransportTask(new Runnable() {
                @Override
                public void run() {
                    SpeedTransport.getInstance().sendFpsMove(parseInts(x), parseInts(y), parseInts(z));
                }
            });
        } else {
            Logger2.warn("transportInfo FpsMoveClick failed for intimefps switch close");
        }
    }
}
