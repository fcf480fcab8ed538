/*
 * View contract that adds refresh completion and load-failure messages for list screens.
 */
package com.tencent.gamermm.ui.mvp;

public interface IGamerMvpListView extends IGamerMvpView {
    void finishRefresh(boolean success);
    void showLoadResultFail(String msg, boolean needChangeViewState); // 界面加载失败时的文案显示
}
