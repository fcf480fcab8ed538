/*
 * Holds the reply to an account certification query and picks instructions out of its list by
 * type. Each getter goes through findInstruction, so when several instructions share a type the
 * first one wins; the url and rule-family getters read from the open-url instruction and give null
 * when it is absent.
 */
package com.tencent.gamermm.auth.account;

import java.util.ArrayList;
import java.util.List;

/**
 * 实名认证/防沉迷查询（judgeChildLogin）的返回：ret、msg 和服务器下发的指令列表
 */
public class AccountCertInfo {
    public int ret;
    public String msg;
    public List<Instruction> instructions = new ArrayList<>();

    /**
     * 提示指令（type 为 INSTRUCTION_TIPS），没有时为 null
     */
    public Instruction getCertTips() {
        return findInstruction(Instruction.INSTRUCTION_TIPS);
    }

    /**
     * 强制下线指令（type 为 INSTRUCTION_LOGOUT），没有时为 null
     */
    public Instruction getCertLogout() {
        return findInstruction(Instruction.INSTRUCTION_LOGOUT);
    }

    /**
     * 跳转实名认证页面的指令（type 为 INSTRUCTION_OPEN_URL），没有时为 null
     */
    public Instruction getCertUrl() {
        return findInstruction(Instruction.INSTRUCTION_OPEN_URL);
    }

    /**
     * 未实名需要跳转到实名认证页面时的地址，不需要时为 null
     */
    public String getCertUrlIfRequire() {
        Instruction instruction = getCertUrl();
        return instruction == null ? null : instruction.url;
    }

    /**
     * 跳转实名认证页面的指令所属的规则，没有该指令时为 null
     */
    public String getRuleFamily() {
        Instruction instruction = getCertUrl();
        return instruction == null ? null : instruction.ruleFamily;
    }

    /**
     * Linear scan that skips null entries and copes with a null list, since the public field can
     * be reassigned.
     */
    private Instruction findInstruction(int type) {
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
