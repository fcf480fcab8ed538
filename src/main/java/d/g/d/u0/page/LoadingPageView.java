/*
 * Contract for the loading step, whose showLoading is tagged with the Loading page state.
 */
package d.g.d.u0.page;

import com.tencent.gamermm.ui.page.Page;
import com.tencent.gamermm.ui.page.PageState;

import app.base.state.PagePresenter;

public interface LoadingPageView extends PagePresenter {
    @Page(state = PageState.Loading)
    void showLoading();
}
