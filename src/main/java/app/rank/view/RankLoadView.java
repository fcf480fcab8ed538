/*
 * Presenter contract whose subscribe carries the Loading page state, plus a report of load-more
 * state.
 */
package app.rank.view;

import com.tencent.gamermm.ui.page.Page;
import com.tencent.gamermm.ui.page.PageState;

import app.base.state.PagePresenter;

public interface RankLoadView extends PagePresenter {
    @Override
    @Page(state = PageState.Loading)
    void subscribe();

    void showLoadMoreState(boolean result, boolean hasmore);
}
