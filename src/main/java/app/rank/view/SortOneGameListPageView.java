/*
 * View contract for a page of SortOneGameBean entries: show the list under the Normal page state,
 * dismiss loading and expose the activity.
 */
package app.rank.view;

import android.app.Activity;

import com.tencent.mirora.model.bean.SortOneGameBean;
import com.tencent.gamermm.ui.page.Page;
import com.tencent.gamermm.ui.page.PageState;

import app.base.state.PageView;

import java.util.List;

public interface SortOneGameListPageView extends PageView {

    @Page(state = PageState.Normal)
    void showSortOneGameList(List<SortOneGameBean> sortOneGames);

    void dismissLoading();

    Activity getOwnActivity();
}
