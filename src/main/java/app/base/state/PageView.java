/*
 * Describes the page that PageStateManagerImpl drives. It supplies the root container, the
 * context, layouts for the loading, empty and error widgets, and callbacks for widget inflation
 * and state changes. Calls to networkError and serverLogicError made through PresenterProxy switch
 * the manager into the annotated state.
 */
package app.base.state;

import android.content.Context;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.tencent.gamermm.ui.page.Page;
import com.tencent.gamermm.ui.page.PageState;

import app.pagestate.PageStateManager;

public interface PageView {

    PageStateManager providePageStateManager();

    /**
     * Tags joined by spaces into the loading-time log line and also passed with the perf report.
     */
    String[] perfLoadingParams();

    /**
     * True lets an Empty page move back to Loading; false lets it go straight to Normal instead.
     */
    boolean showLoadingOnEmpty();

    Context getContext();

    View getPageRoot();

    void showLoadProgress(boolean pShow);

    void showLoadResultMsg(String pMsg);

    @Page(state = PageState.NetworkError)
    void networkError();

    @Page(state = PageState.ServerLogicError)
    void serverLogicError();

    void onPageStateChange(PageState pState);

    @LayoutRes
    int provideEmptyWidgetLayout();

    @LayoutRes
    int provideNetworkErrorLayout();

    void onEmptyWidgetInflate(@NonNull View root);

    void onNetworkErrorWidgetInflate(@NonNull View root);

    @LayoutRes
    int provideLoadingWidgetLayout();

    void onLoadingWidgetInflate(@NonNull View root);

}
