/*
 * Parsed heartbeat reply holding a result code, message, trace id, an instruction list and timing
 * values; interval starts at 300 (5 * 60). Each of the three getters returns the first instruction
 * of type 1, 2 or 3, or null when the list is null or has no match.
 */
package com.tencent.mirora.model.bean;

import com.tencent.gamermm.auth.account.Instruction;

import java.util.List;

/**
 * 云游戏心跳数据结构
 */

public class ZennoRioHeartbeatBean {

    public int ret;
    public String msg;
    public String traceId;
    public List<Instruction> instructions;

    //心跳间隔时间
    public int interval = 5 * 60;
    public int duration;

    public Instruction getTipsInstruction() {
        if (instructions == null) {
            return null;
        }
        // Linear scan that returns the first match, so later instructions of the same type are
        // ignored.
        for (Instruction instruction : instructions) {
            if (instruction.type == 1) {
                return instruction;
            }
        }
        return null;
    }

    public Instruction getLogoutInstruction() {
        if (instructions == null) {
            return null;
        }
        for (Instruction instruction : instructions) {
            if (instruction.type == 2) {
                return instruction;
            }
        }
        return null;
    }

    public Instruction getUrlInstruction() {
        if (instructions == null) {
            return null;
        }
        for (Instruction instruction : instructions) {
            if (instruction.type == 3) {
                return instruction;
            }
        }
        return null;
    }
}
