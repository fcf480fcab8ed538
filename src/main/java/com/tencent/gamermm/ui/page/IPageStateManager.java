package com.tencent.gamermm.ui.page;

import androidx.annotation.NonNull;

/**
 * 页面状态管理
 * 从生命周期来看，此组件是依附于{@link IGamerMvpView的生命周期}的，
 * 生命周期比{@link androidx.lifecycle.Lifecycle}更粗粒度
 */
public interface IPageStateManager
{
    /**
     * 页面是否已展示正常内容
     */
    boolean hasLoaded();

    /**
     * 应该在调用{@link IGamerMvpView#showNormal},{@link IGamerMvpView#showLoading}
     * {@link IGamerMvpView#showEmpty},{@link IGamerMvpView#showNetworkError},{@link IPageStateManager#onStateChange(PageState)}
     * 等接口后再通知 InnerPageState 的状态变更
     */
    void onStateChange(@NonNull PageState innerState);

    /**
     * 展示页面加载中界面
     */
    void showLoading(boolean show);

    /**
     * 展示页面空白界面
     */
    void showEmpty(boolean show);

    /**
     * 展示页面网络错误界面
     */
    void showNetworkError(boolean show);


    /**
     * 展示页面服务器逻辑错误界面
     */
    void showServerLogicError(boolean show);
}
