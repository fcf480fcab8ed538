package com.tencent.xfcg.biz.util.model;

import java.util.List;

/**
 * 云游戏心跳数据结构: the server's answer to a play heartbeat, with the instructions it carries
 * (a tip, a forced logout, a page to open).
 */
public class ZennoRioHeartbeatBean {

    /** The server's trace id of this answer (reported with an executed instruction). */
    public String traceId;
    public List<Instruction> instructions;

    /** 心跳间隔时间 (seconds). */
    public int interval = 5 * 60;

    /** The first tip instruction, or null. */
    public Instruction getTipsInstruction() {
        return find(Instruction.INSTRUCTION_TIPS);
    }

    /** The first logout instruction, or null. */
    public Instruction getLogoutInstruction() {
        return find(Instruction.INSTRUCTION_LOGOUT);
    }

    /** The first open-a-page instruction, or null. */
    public Instruction getUrlInstruction() {
        return find(Instruction.INSTRUCTION_OPEN_URL);
    }

    private Instruction find(int type) {
        if (instructions == null) {
            return null;
        }
        for (Instruction instruction : instructions) {
            if (instruction != null && instruction.type == type) {
                return instruction;
            }
        }
        return null;
    }
}
