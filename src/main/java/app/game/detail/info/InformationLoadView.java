/*
 * Loads a game's articles, either fresh or the next page, tagged with Loading state.
 */
package app.game.detail.info;

import com.tencent.gamermm.ui.page.Page;
import com.tencent.gamermm.ui.page.PageState;

import app.base.state.PagePresenter;

public interface InformationLoadView extends PagePresenter {

    @Page(state = PageState.Loading)
    void loadArticles(long gameId, boolean loadMore);
}
