/*
 * Callbacks for the virtual gamepad's lifecycle: connect, disconnect, foreground and background
 * switches, game process exit, and quality changes.
 */
package com.tencent.gamematrix.xfcg.api.gamepad.api;

/**
 * 虚拟手柄状态监听
 */
public interface IVirtualGamePadListener {
    /**
     * 虚拟手柄断开连接
     */
    void onVirtualGamePadDisconnected();

    /**
     * 虚拟手柄连接成功
     */
    void onVirtualGamePadConnected();

    /**
     * 虚拟手柄进入前台
     */
    void onVirtualGamePadForeground();

    /**
     * 虚拟手柄进入后台
     */
    void onVirtualGamePadBackground();

    /**
     * 游戏进程退出
     */
    void onVirtualGamePadGameExit();

    /**
     * 虚拟手柄质量变化
     */
    void onVirtualGamePadQualityChange(int quality);

    /**
     * This is the only callback with a default empty body, so implementers may leave it out; every
     * other method must be implemented.
     */
    default void onVirtualGamePadCloseHelper() {
    }
}
