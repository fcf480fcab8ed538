/*
 * Result of an instruction request: the instruction list, status fields and a polling interval.
 * Each of the three finders scans the list in order and returns the first Instruction whose type
 * is 1, 2 or 3 respectively. A finder returns null when the list is null or nothing matches.
 */
package app.game.model;

import androidx.annotation.Nullable;

import com.tencent.gamermm.auth.account.Instruction;

import java.util.List;

public class InstructionResult {
    public List<Instruction> instructions;
    public String msg;
    /**
     * 300 stays in place when the response omits interval.
     */
    public int interval = 300;
    public int ret;
    public String traceId;
    public int duration;


    @Nullable
    public Instruction findInstructionType2() {
        if (instructions != null) {
            for (Instruction item : instructions) {
                if (item.type == 2) {
                    return item;
                }
            }
        }
        return null;
    }


    @Nullable
    public Instruction findInstructionType1() {
        if (instructions != null) {
            for (Instruction item : instructions) {
                if (item.type == 1) {
                    return item;
                }
            }
        }
        return null;
    }


    @Nullable
    public Instruction findInstructionType3() {
        if (instructions != null) {
            for (Instruction item : instructions) {
                if (item.type == 3) {
                    return item;
                }
            }
        }
        return null;
    }
}
