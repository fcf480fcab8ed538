/*
 * Response to a real-name certification check, holding ret, msg, traceId and context plus a list
 * of instructions. The getters search that list by type code: 1 for tips, 2 for logout and 3 for
 * the certification URL.
 */
package com.tencent.xfcg.biz.util.model;

import java.util.ArrayList;
import java.util.List;

public class CertInfoRepBean {
    public int ret;
    public String msg;
    public String traceId;
    public String context;
    /**
     * Starts as an empty list, so the getter loops run zero times when the response has no
     * instructions key.
     */
    public List<Instruction> instructions = new ArrayList<>();

    /**
     * Each getter returns the first instruction whose type matches and returns null when none
     * does; an empty list also gives null.
     */
    public Instruction getCertTips() {
        for (Instruction instruction : instructions) {
            if (1 == instruction.type) {
                return instruction;
            }
        }
        return null;
    }

    public Instruction getCertLogout() {
        for (Instruction instruction : instructions) {
            if (2 == instruction.type) {
                return instruction;
            }
        }
        return null;
    }

    public Instruction getCertUrl() {
        for (Instruction instruction : instructions) {
            if (3 == instruction.type) {
                return instruction;
            }
        }
        return null;
    }

    /**
     * 未实名需要重定向跳转到实名认证页面的情形(ret = 40 && instructions[].type = 3)
     */
    public String getCertUrlIfRequire(){
        // Same type-3 search as getCertUrl, returning just that instruction's url, or null when
        // there is none.
        for (Instruction instruction : instructions) {
            if (3 == instruction.type) {
                return instruction.url;
            }
        }
        return null;
    }

    /**
     * 规则字段, ret等于40时有值
     */
    public String getRuleFamily(){
        // Reads ruleFamily from the first type-3 instruction, the same one getCertUrl finds.
        for (Instruction instruction : instructions){
            if (3 == instruction.type){
                return instruction.ruleFamily;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "CertInfoRepBean{" +
                "ret=" + ret +
                ", msg='" + msg + '\'' +
                ", traceId='" + traceId + '\'' +
                ", context='" + context + '\'' +
                '}';
    }
}
