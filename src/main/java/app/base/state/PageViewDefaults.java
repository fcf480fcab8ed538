/*
 * Static fallbacks that a PageView implementation can delegate to. They supply no layouts (-1),
 * no-op inflate callbacks, loading shown on empty, and the view's class name as the perf tag. The
 * show methods do nothing; they carry only a @Page state.
 */
package app.base.state;

import android.view.View;

import androidx.annotation.LayoutRes;

import com.tencent.gamermm.ui.page.Page;
import com.tencent.gamermm.ui.page.PageState;

/**
 * Default implementations of {@link PageView} methods.
 */
public final class PageViewDefaults {

    public static String[] perfLoadingParams(PageView pageView) {
        // Example: a view of class a.b.HomePage yields the one tag "a.b.HomePage", so the log line
        // starts with that name.
        return new String[]{pageView.getClass().getName()};
    }

    public static boolean showLoadingOnEmpty(PageView pageView) {
        // With true, an Empty page can be reloaded, and Empty cannot go straight to Normal.
        return true;
    }

    @Page(state = PageState.Empty)
    public static void showEmpty(PageView pageView) {
    }

    @Page(state = PageState.NetworkError)
    public static void showNetworkError(PageView pageView) {
    }

    @LayoutRes
    public static int provideEmptyWidgetLayout(PageView pageView) {
        // -1 makes inflateWidget return null, so the matching toggle method returns without
        // showing anything and the widget stays uninflated.
        return -1;
    }

    @LayoutRes
    public static int provideNetworkErrorLayout(PageView pageView) {
        return -1;
    }

    public static void onEmptyWidgetInflate(PageView pageView, View root) {
    }

    public static void onNetworkErrorWidgetInflate(PageView pageView, View root) {
    }

    @Page(state = PageState.ServerLogicError)
    public static void showServerLogicError(PageView pageView) {
    }

    @LayoutRes
    public static int provideServerLogicErrorLayout(PageView pageView) {
        return -1;
    }

    public static void onServerLogicErrorWidgetInflate(PageView pageView, View root) {
    }

    @LayoutRes
    public static int provideLoadingWidgetLayout(PageView pageView) {
        return -1;
    }

    public static void onLoadingWidgetInflate(PageView pageView, View root) {
    }
}
