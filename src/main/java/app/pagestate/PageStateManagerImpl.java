/*
 * Runs a page's state machine and shows the matching overlay widget inside the page root.
 * switchState accepts a transition only from allowed states, records it through setState, which
 * notifies the page, and toggles widgets. Each widget is inflated on its first toggle from a
 * layout the PageView supplies and is added to the page's root. A Loading-to-Normal transition
 * also logs and reports the loading time. The static enabled flag turns every instance's
 * switchState into a no-op, while the IPageStateManager methods at the end route into the same
 * logic.
 */
package app.pagestate;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.life.AppLifeCycleObserver;
import com.tencent.gamermm.ui.page.PageState;

import app.image.ImageLoader2;
import app.base.state.PageView;

public final class PageStateManagerImpl implements PageStateManager {

    public final PageView page;
    /**
     * Public so PresenterProxy can compare it before and after a proxied call.
     */
    public PageState state = PageState.Init;

    /**
     * Each widget stays null until first toggled, and stays null if the page gives no layout (-1)
     * or no usable container or context; toggling it then does nothing.
     */
    public View loadingView;
    public View emptyView;
    public View serverErrorView;
    public View networkErrorView;

    /**
     * elapsedRealtime in milliseconds when Loading began; 0 means no timing has started; after a
     * report it holds the end time.
     */
    public long loadingStartTime = 0;

    /**
     * Static, so turning it off freezes the state of every manager, including ones constructed
     * later.
     */
    public static boolean enabled = true;

    public PageStateManagerImpl(PageView pageView) {
        page = pageView;
        // Runs page.onPageStateChange(Init) while still constructing, before the caller holds this
        // manager.
        switchState(PageState.Init);
    }

    @Override
    public boolean isPageReady() {
        // If the manager was disabled when it was constructed, state keeps its initial Init.
        return state.isFinished();
    }

    @Override
    public void switchState(PageState nextState) {
        if (!enabled) {
            return;
        }
        switch (nextState) {
            case Init:
                // Accepted from any state and toggles no widget, so overlays keep their current
                // visibility.
                setState(nextState);
                break;
            case Loading:
                // Refused from Normal and from Loading itself, so a repeated load request does not
                // restart the timer. Example: Empty with showLoadingOnEmpty true moves to Loading;
                // with false it stays Empty.
                if (state == PageState.Init ||
                        state == PageState.ServerLogicError ||
                        state == PageState.NetworkError ||
                        (state == PageState.Empty && page.showLoadingOnEmpty())) {
                    loadingStartTime = SystemClock.elapsedRealtime();
                    setState(nextState);
                    toggleLoadingView(true);
                }
                break;
            case Normal:
                // Accepted from Loading, or from Empty when the page opts out of loading on empty;
                // from Init or an error state the request is ignored.
                if (state == PageState.Loading || (state == PageState.Empty && !page.showLoadingOnEmpty())) {
                    // Only a Loading exit with a started timer is reported; Empty-to-Normal
                    // reports nothing.
                    if (state == PageState.Loading && loadingStartTime > 0) {
                        long loadingEndTime = SystemClock.elapsedRealtime();
                        // Example: start 10000 ms, end 10850 ms gives 850 ms logged and reported,
                        // and the start moves to 10850.
                        long loadingDuration = loadingEndTime - loadingStartTime;
                        loadingStartTime = loadingEndTime;

                        String[] params = page.perfLoadingParams();
                        GULog.i("perf", StringUtil.format("%s 加载时长：%d", TextUtils.join(" ", params), loadingDuration));
                        GamerProvider.providerMonitor().GUMonitorReportPerf("perf.page.load.time", new long[]{loadingDuration}, params);
                    }
                    // All four overlays are hidden; the page's own content is not touched here.
                    setState(nextState);
                    toggleLoadingView(false);
                    toggleEmptyView(false);
                    toggleServerErrorView(false);
                    toggleNetworkErrorView(false);
                }
                break;
            case ServerLogicError:
                // Error and Empty states follow Loading, or Init for a page whose code loads
                // without switching to Loading first (its first answer is empty or an error), so a
                // result that arrives late after Normal does not replace the content.
                if (state == PageState.Loading || state == PageState.Init) {
                    setState(nextState);
                    toggleServerErrorView(true);
                }
                break;
            case NetworkError:
                if (state == PageState.Loading || state == PageState.Init) {
                    setState(nextState);
                    toggleNetworkErrorView(true);
                }
                break;
            case Empty:
                if (state == PageState.Loading || state == PageState.Init) {
                    setState(nextState);
                    toggleEmptyView(true);
                }
                break;
        }
    }

    @Nullable
    public final View inflateWidget(@LayoutRes int resource, @IdRes int id) {
        // -1 means the page has no layout for this widget; the root must be a ViewGroup to host
        // it.
        if (resource == -1 || !(page.getPageRoot() instanceof ViewGroup)) {
            return null;
        }
        ViewGroup container = (ViewGroup) page.getPageRoot();

        Context context = page.getContext();
        // Falls back to the current activity from the lifecycle observer when the page has no
        // context.
        if (context == null) context = AppLifeCycleObserver.getInstance().getCurrentActivity();
        if (null == context) {
            return null;
        }
        // Inflated detached, then added with match-parent size, so it covers the container and
        // sits above children added earlier.
        View view = LayoutInflater.from(context).inflate(resource, container, false);
        view.setId(id);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(view, params);
        return view;
    }

    public final void setState(@NonNull PageState state) {
        // Assigned before the callback, so a callback that reads this manager's state sees the new
        // value.
        this.state = state;
        page.onPageStateChange(state);
    }

    public final void toggleEmptyView(boolean show) {
        if (null == emptyView) {
            // Even a hide request inflates the widget; switching to Normal therefore inflates
            // every widget whose layout exists.
            emptyView = inflateWidget(page.provideEmptyWidgetLayout(), R.id.common_widget_empty);
            if (null == emptyView) {
                return;
            }
            // Called once per widget, right after its first inflation.
            page.onEmptyWidgetInflate(emptyView);
        }

        // Showing hides the other three overlays and raises this one, so at most one overlay is
        // visible after a show.
        if (show) {
            setViewVisible(loadingView, false);
            setViewVisible(serverErrorView, false);
            setViewVisible(networkErrorView, false);
            emptyView.bringToFront();
        }

        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public final void toggleLoadingView(boolean show) {
        if (null == loadingView) {
            loadingView = inflateWidget(page.provideLoadingWidgetLayout(), R.id.common_widget_loading);
            if (null == loadingView) {
                return;
            }
            page.onLoadingWidgetInflate(loadingView);
        }

        if (show) {
            setViewVisible(emptyView, false);
            setViewVisible(serverErrorView, false);
            setViewVisible(networkErrorView, false);

            loadingView.bringToFront();
        }

        if (null != loadingView) {
            // The loading layout is expected to contain an ImageView with id loading_anim.
            ImageView ivRefresh = loadingView.findViewById(R.id.loading_anim);
            ivRefresh.setDrawingCacheEnabled(false);
            if (show) {
                // Showing loads the raw animation resource; hiding clears the animation,
                // background, cache and bitmap so no image stays attached while hidden.
                ImageLoader2.getInstance().loadResourceImage(ivRefresh.getContext(), R.raw.app_common_refrensh, ivRefresh);
            } else {
                ivRefresh.clearAnimation();
                ivRefresh.setBackground(null);
                ivRefresh.destroyDrawingCache();
                ivRefresh.setImageBitmap(null);
            }
        }
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public final void toggleNetworkErrorView(boolean show) {
        if (null == networkErrorView) {
            networkErrorView = inflateWidget(page.provideNetworkErrorLayout(), R.id.common_widget_network_error);
            if (null == networkErrorView) {
                return;
            }
            page.onNetworkErrorWidgetInflate(networkErrorView);
        }

        if (show) {
            setViewVisible(loadingView, false);
            setViewVisible(emptyView, false);
            setViewVisible(serverErrorView, false);
            networkErrorView.bringToFront();
        }

        setViewVisible(networkErrorView, show);
    }

    public final void toggleServerErrorView(boolean show) {
        if (null == serverErrorView) {
            // Built from the page's network-error layout and passed to
            // onNetworkErrorWidgetInflate, so the page can tell the two error widgets apart only
            // by id.
            serverErrorView = inflateWidget(page.provideNetworkErrorLayout(), R.id.common_widget_server_logic_error);
            if (null == serverErrorView) {
                return;
            }
            page.onNetworkErrorWidgetInflate(serverErrorView);
        }

        if (show) {
            setViewVisible(loadingView, false);
            setViewVisible(emptyView, false);
            setViewVisible(networkErrorView, false);
            serverErrorView.bringToFront();
        }

        setViewVisible(serverErrorView, show);
    }

    public final void setViewVisible(View v, boolean visiblely) {
        // Tolerates null so toggles can hide widgets that were never inflated.
        if (v != null) {
            v.setVisibility(visiblely ? View.VISIBLE : View.GONE);
        }
    }

    // The same state machine under the names of IPageStateManager (the gamermm MVP views' manager).
    @Override
    public boolean hasLoaded() {
        return isPageReady();
    }

    @Override
    public void onStateChange(@NonNull PageState innerState) {
        // Goes through the transition rules, so a disallowed state is ignored as in switchState.
        switchState(innerState);
    }

    @Override
    public void showLoading(boolean show) {
        // These show methods bypass the state machine: they toggle a widget without changing state
        // or notifying the page.
        toggleLoadingView(show);
    }

    @Override
    public void showEmpty(boolean show) {
        toggleEmptyView(show);
    }

    @Override
    public void showNetworkError(boolean show) {
        toggleNetworkErrorView(show);
    }

    @Override
    public void showServerLogicError(boolean show) {
        toggleServerErrorView(show);
    }
}
