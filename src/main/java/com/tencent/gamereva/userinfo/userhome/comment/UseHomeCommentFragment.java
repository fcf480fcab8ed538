/*
 * Shows a user's game score comments as a single list without paging, and it has no presenter of
 * its own. Data arrives through the public showData(list). Taps on a row's child views open either
 * the game's detail page or the comment's detail page. A tap on the row itself only reaches the
 * base class and a log line. UserCommendFragmentAdapter splits the rows by card type.
 */
package com.tencent.gamereva.userinfo.userhome.comment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamereva.R;
import com.tencent.gamereva.UfoHelper;
import com.tencent.mirora.model.bean.UserGameScoreBean;
import com.tencent.gamematrix.gubase.router.Router;
import ui.page.base.BaseListFragment2;
import app.text.span.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.decoration.GamerSpaceItemDecoration;

import java.util.List;

public class UseHomeCommentFragment extends BaseListFragment2<UserInfoCommendFragmentMultiItem, GamerViewHolder> {

    public static UseHomeCommentFragment newInstance() {
        UseHomeCommentFragment fragment = new UseHomeCommentFragment();
        return fragment;
    }

    @Override
    public BaseQuickAdapter createListAdapter() {
        return new UserCommendFragmentAdapter();
    }

    @Override
    public RecyclerView.LayoutManager createListLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new GamerSpaceItemDecoration(0, DisplayUtil.DP2PX(15));
    }

    @Override
    public boolean enableManualListRefresh() {
        return false;
    }

    @Override
    public boolean enableListLoadMore() {
        // Load-more and pull-to-refresh are both off, so the two handlers below stay empty.
        return false;
    }

    @Override
    public void onManualListRefresh() {
    }

    @Override
    public void onListLoadMore() {

    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.fragment_user_info_coment;
    }

    public void showData(List<UserInfoCommendFragmentMultiItem> list) {

        // Loads the list as a fresh batch that is not appended and is marked as the last page,
        // because this list has no further pages.
        showData(list, false, true);
    }

    @Override
    public int provideRecyclerViewId() {
        return R.id.list_game_content;
    }

    @Override
    public int provideSwipeRefreshLayoutId() {
        return R.id.refresh_layout;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        UserInfoCommendFragmentMultiItem item = getAdapter().getItem(position);
        if (item == null)
            return;
        // The bean may be a placeholder from createEmptyBean when the user has no scores. Its
        // fields are passed to the routes as they are.
        UserGameScoreBean bean = item.getData();
        switch (view.getId()) {
            case R.id.id_rl_score_game_layout:
                // A tap on the game area opens the game detail page for iGameID.
                Router.build(UfoHelper.route().urlOfGameDetailPage(bean.iGameID)).go(this);
                break;
            case R.id.game_detail_comment:
                // A tap on the comment area opens the comment detail page for iGameScoreID,
                // passing the game name and false.
                Router.build(UfoHelper.route().urlOfCommentDetail(bean.iGameScoreID, bean.szGameName, false)).go(this.getContext());
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        UserInfoCommendFragmentMultiItem item  = getAdapter().getItem(position);
        GULog.w("cjc","onItemClick ");
    }
}
