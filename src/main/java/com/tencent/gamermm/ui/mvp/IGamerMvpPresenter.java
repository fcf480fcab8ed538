/*
 * Presenter contract: receives its delegate, then subscribes and unsubscribes.
 */
package com.tencent.gamermm.ui.mvp;

/**
 * presenter接口
 */
public interface IGamerMvpPresenter {
    void connect(GamerMvpDelegate gamerMvpDelegate);
    void subscribe();
    void unsubscribe();
}
