/*
 * Presenter contract for the subscription list: subscribe carries the Loading page state, and
 * there are calls to toggle one row and to report refresh state.
 */
package app.rank.view;

import com.tencent.gamermm.ui.mvp.Require;
import com.tencent.gamermm.ui.page.Page;
import com.tencent.gamermm.ui.page.PageState;

import app.base.state.PagePresenter;

public interface GameSubscribeView extends PagePresenter {

    @Override
    @Page(state = PageState.Loading)
    void subscribe();

    @Require(1)
    void onSubscribeResult(int adapterPosition, long gameId, boolean isSubscribed);

    void showRefreshState(boolean success, boolean hasItemMore);
}
