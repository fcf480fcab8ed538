/*
 * Operations FocusGameListFragment calls: load a page of a user's followed games, and follow or
 * unfollow one game.
 */
package app.library.focus;

import com.tencent.gamermm.ui.mvp.Require;

import app.base.state.PagePresenter;
import app.game.model.GameCardBean;

public interface FocusGameListPresenter extends PagePresenter {

    @Require(1)
    void loadGameList(String userId, boolean loadMore, boolean showRefresh, boolean isSelf);

    void setGameFollowed(GameCardBean gameCardBean, boolean setTrueFollowed);
}
