/*
 * Contract a screen implements for the MVP layer: context and root view, loading and message
 * display, a lifecycle owner, hooks to supply and set up custom empty, loading and error widgets,
 * and its page state manager. The three @Page default methods have empty bodies. When called
 * through GamerMvpProxyImpl's view proxy, each reports its state to the page state manager after
 * the empty body runs.
 */
package com.tencent.gamermm.ui.mvp;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.tencent.gamermm.ui.page.IPageStateManager;
import com.tencent.gamermm.ui.page.Page;
import com.tencent.gamermm.ui.page.PageState;

public interface IGamerMvpView {

    /**
     * 获取与view关联的context
     *
     * @return
     */
    Context getContext();

    /**
     * 获取界面根view
     *
     * @return
     */
    View getPageRoot();

    /**
     * 主要用于更新加载对话框的显示隐藏，加载的内容是否显示，界面的显示隐藏更新等工作
     * @param show
     */
    void showLoadProgress(boolean show);

    /**
     * 显示loading失败信息
     *
     * @param msg
     */
    void showLoadResultMsg(String msg);

    /**
     * 提供lifecycleOwner
     *
     * @return
     */
    LifecycleOwner provideLifecycleOwner();

    /**
     * 提供统计相关参数
     *
     * @return
     */
    default String[] perfLoadingParams() {
        // Defaults to a one-element array holding the implementing class's fully qualified name.
        return new String[]{getClass().getName()};
    }

    /**
     * 创建自定义的无内容提示widget layout
     *
     * @return
     */
    default int provideEmptyWidgetLayout() {
        // Returns -1 unless overridden with a layout resource id; the loading, network error and
        // server logic error providers below use the same default.
        return -1;
    }

    /**
     * 对无内容提示进行参数初始化
     *
     * @param emptyWidget
     */
    default void onEmptyWidgetInflate(View emptyWidget) {
    }

    /**
     * 创建自定义加载提示widget layout
     *
     * @return
     */
    default int provideLoadingWidgetLayout() {
        return -1;
    }

    /**
     * 对加载提示进行参数初始化
     *
     * @param loadingWidget
     */
    default void onLoadingWidgetInflate(View loadingWidget) {
    }

    /**
     * 创建网络错误提示widget layout
     *
     * @return
     */
    default int provideNetworkErrorLayout() {
        return -1;
    }

    /**
     * 对网络错误进行参数初始化
     *
     * @param errorWidget
     */
    default void onNetworkErrorWidgetInflate(View errorWidget) {
    }

    /**
     * 创建服务器逻辑错误提示widget layout
     *
     * @return
     */
    default int provideServerLogicErrorLayout() {
        return -1;
    }

    /**
     * 对服务器逻辑错误进行参数初始化
     *
     * @param errorWidget
     */
    default void onServerLogicErrorWidgetInflate(View errorWidget) {
    }

    /**
     * 获取页面管理器
     * @return
     */
    IPageStateManager providePageStateManager();

    /**
     * 页面状态变化回调
     * @param state
     */
    void onPageStateChange(PageState state);

    /**
     * 默认显示loading，需要调用执行showLoadProgress(false)才会隐藏
     * 对于先进行数据读取又基本认为有数据的情景，想要无数据先直接显示空提示的处理，不要显示loading，此处返回false即可
     */
    default boolean showLoadingOnEmpty() {
        return true;
    }

    /**
     * Calling this on the raw view does nothing; only a call through the view proxy passes the
     * Empty state to the page state manager, and the two methods below work the same way.
     */
    @Page(state = PageState.Empty)
    default void emptyPage() {

    }

    @Page(state = PageState.NetworkError)
    default void networkError() {

    }

    @Page(state = PageState.ServerLogicError)
    default void serverLogicError() {

    }
}
