/*
 * Defines the string keys used under a shared "gmmc.key." prefix. As interface fields they are
 * implicitly public static final constants, so any class can read them through the interface.
 */
package com.tencent.gamereva.constant;

public interface GmMcKeyDefine {
    String KEY_TEST_HARD_WARE = "gmmc.key.test.hardware";
    String KEY_TEST_Resolution = "gmmc.key.test.resolution";
    String KEY_TEST_FPS = "gmmc.key.test.fps";
    String KEY_TEST_HARDWARE_SOUND = "gmmc.key.test.hardware.sound";
    String KEY_TEST_HARDWARE_TIP_CODE = "gmmc.key.test.hardware.tip.code";
    String KEY_GAME_DEVICE_ID = "gmmc.key.game.device.id";
    String KEY_HAD_DO_GAME_GUIDE = "gmmc.key.do.game.guide";
    String KEY_HAD_GUIDE = "gmmc.key.do.home.guide";
    String KEY_HAD_GREED_USER_PROTOCOL = "gmmc.key.greed.user.protocol";
}
