/*
 * Page contract for the home screen built on PagePresenter. subscribe carries a Loading page
 * state, onCardReady carries Require(1), and updateState reports first-page and empty results.
 */
package app.home.card;

import com.tencent.gamermm.ui.mvp.Require;
import com.tencent.gamermm.ui.page.Page;
import com.tencent.gamermm.ui.page.PageState;

import app.base.state.PagePresenter;
import app.feed.model.GameInfo;

public interface UfoHomeView extends PagePresenter {

    @Override
    @Page(state = PageState.Loading)
    void subscribe();

    void updateState(boolean isFirstPage, boolean isEmpty);

    @Require(1)
    void onCardReady(int position, GameInfo info);
}
