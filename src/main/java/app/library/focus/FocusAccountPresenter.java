/*
 * Operations FocusAccountFragment calls: load a page of a user's followed accounts, and follow or
 * unfollow one account.
 */
package app.library.focus;

import com.tencent.gamermm.ui.mvp.Require;

import app.base.state.PagePresenter;
import app.game.model.FocusAccountBean;

public interface FocusAccountPresenter extends PagePresenter {

    @Require(1)
    void loadAccountList(String userId, boolean loadMore, boolean showRefresh,boolean isSelf);

    void setAccountFollowed(FocusAccountBean data, boolean setTrueFollowed);
}
