/*
 * Holds a process-wide flag, false by default, for whether a menu is hidden, read and set through
 * static accessors.
 */
package com.tencent.gamerevacommon.bussiness.game.player;

public class PlayStaticVariable {
    public static boolean isHideMenu = false;

    public static boolean isIsHideMenu() {
        return isHideMenu;
    }

    public static void setIsHideMenu(boolean isHideMenu) {
        PlayStaticVariable.isHideMenu = isHideMenu;
    }
}
