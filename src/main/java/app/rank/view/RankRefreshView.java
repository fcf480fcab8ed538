/*
 * Presenter contract whose subscribe carries the Loading page state, plus a refresh-state report
 * with a has-more flag.
 */
package app.rank.view;

import com.tencent.gamermm.ui.page.Page;
import com.tencent.gamermm.ui.page.PageState;

import app.base.state.PagePresenter;

public interface RankRefreshView extends PagePresenter {
    @Override
    @Page(state = PageState.Loading)
    void subscribe();

    void setRefreshState(boolean result, boolean hasmore);
}
