/*
 * View contract for a ranking list of GameInfoBean rows; showRankItems carries the Normal page
 * state.
 */
package app.rank.view;

import com.tencent.gamermm.ui.page.Page;
import com.tencent.gamermm.ui.page.PageState;

import app.base.state.RefreshablePageView;
import app.game.model.GameInfoBean;

import java.util.List;

public interface RankListView extends RefreshablePageView {

    @Page(state = PageState.Normal)
    void showRankItems(List<GameInfoBean> items, boolean isUp, boolean success);

}
