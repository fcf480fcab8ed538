/*
 * Picks a TOS byte for a model id and applies it through NativeBridge.setTos, reporting the
 * outcome as a status code. Ids above 7 first go through a random coin flip. The flip's result
 * also decides what getTos returns for ids 50, 60 and 70 afterwards.
 */
package com.tencent.mna.qos;

import com.tencent.mna.base.jni.NativeBridge;
import com.tencent.mna.base.utils.CommonUtils;
import com.tencent.mna.base.utils.Logger2;

public class TosManager {

    private static volatile boolean tosApplied = false;

    /**
     * Returns -2 when tos is false, 10 when the flip declines, -1 for an unmapped id, -3 on an
     * exception, and 0 once the TOS is set.
     */
    public static int applyTos(int modelId, boolean tos) {
        if (!tos) {
            return -2;
        }

        try {
            if (modelId > 7) {
                tosApplied = CommonUtils.randomBoolean();
                if (!tosApplied) {
                    return 10;
                }
            }

            int t = tosForType(modelId, true);
            if (t == 0) {
                return -1;
            }
            NativeBridge.setTos(t);
            Logger2.debug("turnTos: 0x" + Integer.toHexString(t));
            return 0;
        } catch (Exception e) {
            Logger2.debug("turnTos exception:" + e.getMessage());
            return -3;
        }
    }

    public static int getTos(int modelId) {
        return tosForType(modelId, tosApplied);
    }

    public static void resetTos() {
        tosApplied = false;
    }

    /**
     * Ids 5, 6 and 7 always map to a value. Ids 50, 60 and 70 map only when check is true. Every
     * other id gives 0.
     */
    private static int tosForType(int modelId, boolean check) {
        switch (modelId) {
            case 5:
                return 0xb8;
            case 6:
                return 0xc0;
            case 7:
                return 0xe0;
            case 70:
                return check ? 0xe0 : 0;
            case 60:
                return check ? 0xc0 : 0;
            case 50:
                return check ? 0xb8 : 0;
        }
        return 0;
    }
}
