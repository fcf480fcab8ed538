/*
 * View contract for the new-game ranking list, which delivers one batch of GameInfoBean rows with
 * the isUp and success flags.
 */
package app.rank.view;

import com.tencent.gamermm.ui.page.Page;
import com.tencent.gamermm.ui.page.PageState;

import app.base.state.RefreshablePageView;
import app.game.model.GameInfoBean;

import java.util.List;

public interface NewRankListView extends RefreshablePageView {

    @Page(state = PageState.Normal)
    void showNewRankData(List<GameInfoBean> items, boolean isUp, boolean success);
}
