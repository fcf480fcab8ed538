/*
 * Screen contract the home feed renders into: it receives built item lists with refresh and paging
 * flags, load-more state, and its owning Activity.
 */
package app.home.card;

import android.app.Activity;

import com.tencent.gamermm.ui.page.Page;
import com.tencent.gamermm.ui.page.PageState;

import app.base.state.PageView;

import java.util.List;

public interface HomeCardView extends PageView {
    @Page(state = PageState.Normal)
    void showCards(List<HomeItem> card, boolean refresh, boolean show, boolean hasMore);

    void setLoadMoreState(int pendingCount, boolean flag);

    Activity getOwnActivity();
}
