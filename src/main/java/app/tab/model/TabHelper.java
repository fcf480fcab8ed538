/*
 * Static helper whose canSwitchTab ignores its arguments and returns false.
 */
package app.tab.model;

/**
 * 主导航Tab切换管理类
 */
public final class TabHelper {

    public static boolean canSwitchTab(OnTabActionListener listener, int newPosition) {

        return false;
    }

}
