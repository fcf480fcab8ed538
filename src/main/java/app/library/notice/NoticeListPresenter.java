/*
 * Calls the notice list screen makes: load the list, and cancel or enable the reminder for the
 * game at a list position.
 */
package app.library.notice;

import com.tencent.gamermm.ui.mvp.Require;

import app.base.state.PagePresenter;
import app.game.model.GameStoreBean;

public interface NoticeListPresenter extends PagePresenter {
    @Require(1)
    void loadNotices(boolean isLoadMore, boolean silent);
    @Require(1)
    void cancelNotice(int position, GameStoreBean gameStoreBean);
    @Require(1)
    void enableNotice(int position, GameStoreBean gameStoreBean);
}
