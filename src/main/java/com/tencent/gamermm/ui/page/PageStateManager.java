/*
 * Keeps one page's display state and shows or hides four overlay widgets (loading, empty, network
 * error, server logic error) over the page root that the view supplies. onStateChange is the entry
 * point: it accepts a new state only from certain current states. Each accepted change goes
 * through setState, which stores the state and tells the view, and then the matching showPage
 * method toggles the widgets. Widgets are inflated on first use and then reused, and showing one
 * hides the other three. The static sEnable flag is shared by every instance; when it is false,
 * onStateChange ignores every call.
 */
package com.tencent.gamermm.ui.page;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.life.AppLifeCycleObserver;
import com.tencent.gamermm.ui.mvp.IGamerMvpView;

/**
 * 页面状态管理
 */
public final class PageStateManager implements IPageStateManager
{
    /**
     * Only setState writes this, and the transition checks in onStateChange read it.
     */
    private PageState mState = PageState.Init;
    private final IGamerMvpView mMvpView;
    private View mLoadingWidget;
    private View mEmptyWidget;
    private View mNetworkErrorWidget;
    private View mServerLogicErrorWidget;
    /**
     * Elapsed-realtime start of the last accepted Loading; a value of 0 means no start was
     * recorded, so the load-time report is skipped.
     */
    private long mPageLoadingTime = 0L;

    /**
     * Static, so setEnable switches state handling for every instance at once, including instances
     * already built.
     */
    private static boolean sEnable = true;

    public static void setEnable(boolean enable)
    {
        sEnable = enable;
    }

    /**
     * The view must be non-null; Init is sent through onStateChange so the view's
     * onPageStateChange hears Init before any other state.
     */
    public PageStateManager(IGamerMvpView view)
    {
        mMvpView = view;
        // If sEnable is false here, mState keeps its initial Init value and the view is not told
        // about it until a later Init is accepted.
        onStateChange(PageState.Init);
    }

    @Override
    public boolean hasLoaded()
    {
        return mState.hasLoaded();
    }

    @Override
    public void onStateChange(@NonNull PageState newState)
    {
        if (!sEnable) return;
        switch (newState)
        {
            // Init is accepted from any state and changes no widget.
            case Init:
                setState(newState);
                break;
            // Loading is dropped while already Loading or Normal, and from Empty unless the view
            // asks for loading on empty.
            case Loading:
                // 加载中重连需要显示加载动画
                if (mState == PageState.Init ||
                        mState == PageState.ServerLogicError ||
                        mState == PageState.NetworkError ||
                        (mState == PageState.Empty && mMvpView.showLoadingOnEmpty()))
                {
                    // Timing starts at each accepted Loading: a start at 1000 ms followed by
                    // Normal at 1350 ms reports 350 ms.
                    mPageLoadingTime = SystemClock.elapsedRealtime();
                    setState(newState);
                    showPageLoading(true);
                }
                break;
            case Normal:
                // Normal comes from Loading, or straight from Empty only when the view does not
                // show loading on empty; when it does, Empty must pass back through Loading first.
                if (mState == PageState.Loading || (mState == PageState.Empty && !mMvpView.showLoadingOnEmpty()))
                {
                    // 页面加载的耗时埋点
                    if (mState == PageState.Loading && mPageLoadingTime > 0)
                    {
                        long curTime = SystemClock.elapsedRealtime();
                        long loadingTime = curTime - mPageLoadingTime;
                        mPageLoadingTime = curTime;
                        // The view's perf params are joined with spaces to label the log line, and
                        // the same array is passed to the monitor along with the duration.
                        String[] perfParams = mMvpView.perfLoadingParams();
                        String strPerfParams = TextUtils.join(" ", perfParams);
                        GULog.i("perf",
                                StringUtil.format("%s 加载时长：%d", strPerfParams, loadingTime));
                        GamerProvider.providerMonitor().GUMonitorReportPerf("perf.page.load.time",
                                new long[]{ loadingTime }, perfParams);
                    }
                    setState(newState);
                    // Hiding still inflates any widget not yet created, so after the first Normal
                    // every widget whose layout can be inflated exists in the page root, set to
                    // GONE.
                    showPageLoading(false);
                    showPageEmpty(false);
                    showPageServerLogicError(false);
                    showPageNetworkError(false);
                }
                break;
            // The three failure states are taken only from Loading; reaching one from Normal needs
            // a Loading call first.
            case ServerLogicError:
                if (mState == PageState.Loading)
                {
                    setState(newState);
                    showPageServerLogicError(true);
                }
                break;
            case NetworkError:
                if (mState == PageState.Loading)
                {
                    setState(newState);
                    showPageNetworkError(true);
                }
                break;
            case Empty:
                if (mState == PageState.Loading)
                {
                    setState(newState);
                    showPageEmpty(true);
                }
                break;
        }
    }

    /**
     * These public methods toggle widgets directly without checking or changing mState, so
     * hasLoaded and later transitions still see the previous state.
     */
    @Override
    public void showLoading(boolean show)
    {
        showPageLoading(show);
    }

    @Override
    public void showEmpty(boolean show)
    {
        showPageEmpty(show);
    }

    @Override
    public void showNetworkError(boolean show)
    {
        showPageNetworkError(show);
    }

    @Override
    public void showServerLogicError(boolean show)
    {
        showPageServerLogicError(show);
    }

    /**
     * The field is set before the view is notified, so a callback that calls hasLoaded sees the
     * new state.
     */
    private void setState(@NonNull PageState state)
    {
        mState = state;
        mMvpView.onPageStateChange(state);
    }

    private void showPageLoading(boolean show)
    {
        // When addWidget returns null the call does nothing, and the next call tries to inflate
        // again.
        if (mLoadingWidget == null)
        {
            mLoadingWidget = addWidget(mMvpView.provideLoadingWidgetLayout(), R.id.common_widget_loading);
            if (mLoadingWidget == null)
            {
                return;
            }
            // The view gets one chance to bind the new widget before it is first shown or hidden.
            mMvpView.onLoadingWidgetInflate(mLoadingWidget);
        }

        if (show)
        {
            showWidget(mEmptyWidget, false);
            showWidget(mServerLogicErrorWidget, false);
            showWidget(mNetworkErrorWidget, false);
            // Moves the widget to the end of the root's children so it draws above the page
            // content and the other widgets.
            mLoadingWidget.bringToFront();
        }
        mLoadingWidget.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showPageEmpty(boolean show)
    {
        if (mEmptyWidget == null)
        {
            mEmptyWidget = addWidget(mMvpView.provideEmptyWidgetLayout(), R.id.common_widget_empty);
            if (mEmptyWidget == null)
            {
                return;
            }
            mMvpView.onEmptyWidgetInflate(mEmptyWidget);
        }

        if (show)
        {
            showWidget(mLoadingWidget, false);
            showWidget(mServerLogicErrorWidget, false);
            showWidget(mNetworkErrorWidget, false);
            mEmptyWidget.bringToFront();
        }
        mEmptyWidget.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showPageServerLogicError(boolean show) {
        if (mServerLogicErrorWidget == null)
        {
            mServerLogicErrorWidget = addWidget(mMvpView.provideNetworkErrorLayout(), R.id.common_widget_server_logic_error);
            if (mServerLogicErrorWidget == null)
            {
                return;
            }
            mMvpView.onNetworkErrorWidgetInflate(mServerLogicErrorWidget);
        }
        if (show)
        {
            showWidget(mLoadingWidget, false);
            showWidget(mEmptyWidget, false);
            showWidget(mNetworkErrorWidget, false);
            mServerLogicErrorWidget.bringToFront();
        }
        showWidget(mServerLogicErrorWidget, show);

    }

    private void showPageNetworkError(boolean show)
    {
        if (mNetworkErrorWidget == null)
        {
            mNetworkErrorWidget = addWidget(mMvpView.provideNetworkErrorLayout(), R.id.common_widget_network_error);
            if (mNetworkErrorWidget == null)
            {
                return;
            }
            mMvpView.onNetworkErrorWidgetInflate(mNetworkErrorWidget);
        }

        if (show)
        {
            showWidget(mLoadingWidget, false);
            showWidget(mEmptyWidget, false);
            showWidget(mServerLogicErrorWidget, false);
            mNetworkErrorWidget.bringToFront();
        }

        showWidget(mNetworkErrorWidget, show);
    }

    /**
     * Returns null when the layout is -1, the page root is not a ViewGroup, or neither the view
     * nor the current activity gives a context. Otherwise it inflates without attaching, then adds
     * the widget with MATCH_PARENT params so it covers the whole root.
     */
    private View addWidget(@LayoutRes int layout, @IdRes int id)
    {
        View widgetView = null;
        if (layout != -1 && mMvpView.getPageRoot() instanceof ViewGroup)
        {
            ViewGroup contentRoot = (ViewGroup) mMvpView.getPageRoot();
            Context context = mMvpView.getContext();
            if (context == null)
            {
                context = AppLifeCycleObserver.get().currentActivity();
            }
            if (context == null)
            {
                return null;
            }
            widgetView = LayoutInflater.from(context).inflate(layout, contentRoot, false);
            // A fixed id per widget kind lets it be found in the root with findViewById.
            widgetView.setId(id);
            contentRoot.addView(widgetView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return widgetView;
    }

    /**
     * Skips widgets that were never inflated.
     */
    private void showWidget(@Nullable View view, boolean show)
    {
        if (view != null)
        {
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
