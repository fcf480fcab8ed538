package lib.shared.common.ui.mvp;

import android.view.View;

import app.base.state.PageView;
import app.base.state.PageViewDefaults;

/**
 * Sets up the empty and server-error widgets of a page the way every page does by default.
 */
public final class EmptyViewHelper {

    private EmptyViewHelper() {
    }

    public static void setupEmptyView(PageView page, View root) {
        PageViewDefaults.onEmptyWidgetInflate(page, root);
    }

    public static void setupServerErrorView(PageView page, View root) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(page, root);
    }
}
