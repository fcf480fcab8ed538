package com.tencent.gamematrix.gmcg.api;

/**
 * How well this device decodes a stream format, as the game config reports it per format.
 */
public class GmCgCodecAbility {

    public static final int ABILITY_NONE = 0;
    public static final int ABILITY_SOFTWARE = 1;
    public static final int ABILITY_HARDWARE = 2;

    /** Whether the format is decoded in hardware. */
    public static boolean isHardwareAbility(int ability) {
        return ability == ABILITY_HARDWARE;
    }
}
