/*
 * Callbacks the notice presenter uses to update the list screen: show a loaded page, revert a
 * row's switch, redraw one row from its bean, and end pull-to-refresh.
 */
package app.library.notice;

import app.base.state.PageView;
import app.game.model.GameStoreBean;

import java.util.List;

public interface NoticeListView extends PageView {
    void showNotices(List<GameStoreBean> data, boolean isLoadMore, boolean isEnd);
    void revertSwitch(boolean isChecked);
    void refreshItem(int position, GameStoreBean gameStoreBean);
    void finishRefresh();
}
