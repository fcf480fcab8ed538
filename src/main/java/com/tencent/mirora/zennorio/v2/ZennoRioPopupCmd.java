/*
 * Popup command codes held as int constants in an annotation type.
 */
package com.tencent.mirora.zennorio.v2;

public @interface ZennoRioPopupCmd {
    int LaunchGame = 0;
    int ShowQueueInfo = 1;
    int ShowColdStart = 9;
}
