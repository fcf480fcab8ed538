package com.tencent.gamerevacommon.bussiness.game.model;

import com.google.gson.annotations.SerializedName;
import com.tencent.gamerevacommon.bussiness.config.model.VerifiedResp;
import com.tencent.gamerevacommon.framework.request.model.BaseRequestResult;

import java.util.List;

/**
 * The answer to a cloud-game heartbeat: seconds to the next beat and the instructions of the
 * play-time rules (tips, logout).
 */
public class ZennoRioHeartBeatResp extends BaseRequestResult {
    @SerializedName("result")
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        @SerializedName("interval")
        private int interval;
        @SerializedName("instructions")
        private List<VerifiedResp.VerifiedResult.Instruction> instructions;

        public int getInterval() {
            return interval;
        }

        public List<VerifiedResp.VerifiedResult.Instruction> getInstructions() {
            return instructions;
        }

        public VerifiedResp.VerifiedResult.Instruction getLogoutInstruction() {
            return find(VerifiedResp.VerifiedResult.INSTRUCTION_LOGOUT);
        }

        public VerifiedResp.VerifiedResult.Instruction getTipsInstruction() {
            return find(VerifiedResp.VerifiedResult.INSTRUCTION_TIPS);
        }

        private VerifiedResp.VerifiedResult.Instruction find(int type) {
            if (instructions != null) {
                for (VerifiedResp.VerifiedResult.Instruction instruction : instructions) {
                    if (instruction != null && instruction.getType() == type) {
                        return instruction;
                    }
                }
            }
            return null;
        }

        @Override
        public String toString() {
            return "Result{interval=" + interval + ", instructions=" + instructions + '}';
        }
    }
}
