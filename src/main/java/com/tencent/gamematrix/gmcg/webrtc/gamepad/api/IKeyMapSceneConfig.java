package com.tencent.gamematrix.gmcg.webrtc.gamepad.api;

/**
 * The key map of one game scene, by group: CONFIG_JOYPAD joysticks, CONFIG_KEY keys,
 * CONFIG_TOUCH_BUTTON touch buttons, CONFIG_CHOOSE_WINDOW choose windows.
 */
public interface IKeyMapSceneConfig {
    int CONFIG_JOYPAD = 1;
    int CONFIG_KEY = 2;
    int CONFIG_TOUCH_BUTTON = 3;
    int CONFIG_CHOOSE_WINDOW = 4;

    /** The items of a group; 0 for a group it does not know. */
    int getConfigSize(int configType);

    KeyItem getKeyItem(int index);

    JoyPadItem getJoyPadItem(int index);

    KeyItem getTouchButtonItem(int index);

    /** The input the map is for: 1 TV remote, 2 gamepad, 3 MFi gamepad, 6 key combinations. */
    int getMapType();
}
