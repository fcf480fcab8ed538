/*
 * Shows one ranked game list fetched by UpcomingRankPresenter and lets the user open a game's
 * detail page or start the game. connectMVP wires a PageDelegate from the GamerApi model, this
 * view and the presenter. loadPageData asks the presenter to fetch, the presenter calls back into
 * showRankItems, and onStop cancels the presenter's work. A row tap records clickedPosition before
 * routing to the detail page, and onActivityResult uses it to patch that row's subscribed flag and
 * hot score; the play button goes through launchGame.
 */
package app.rank.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;

import app.api.GamerApi;
import app.zennorio.session.ZennoRioRouter;
import app.core.AppNavigation;
import app.base.state.PageDelegate;
import app.game.model.TelsaLiaInfo;
import app.game.model.GameInfoBean;
import app.rank.view.RankListView;
import app.rank.view.RankRefreshView;
import app.text.span.GamerViewHolder;
import ui.page.base.BaseListFragment2;
import ui.recycler.decoration.SpacingItemDecoration;
import ufo.home.game.adapter.GamePlayCompactAdapter;
import game.rank.presenter.UpcomingRankPresenter;

import java.util.List;

public class GameWeekHotFragment extends BaseListFragment2<GameInfoBean, GamerViewHolder> implements RankListView {

    /**
     * Created in connectMVP; every load and cancel goes through it, so it must be set before
     * loadPageData or onStop runs.
     */
    public PageDelegate<GamerApi, RankListView, RankRefreshView> presenter;

    // 打开详情页时点击的条目位置，-1 表示没有
    public int clickedPosition = -1;

    public static GameWeekHotFragment newInstance() {
        Bundle args = new Bundle();
        GameWeekHotFragment fragment = new GameWeekHotFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean enableLazyLoad() {
        return true;
    }

    @Override
    public boolean enableManualListRefresh() {
        return false;
    }

    @Override
    public boolean enableListLoadMore() {
        return false;
    }

    @Override
    public boolean showLoadingMoreIndicator() {
        return true;
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.fragment_game_rank_list;
    }

    @Override
    public int provideSwipeRefreshLayoutId() {
        return R.id.refresh_layout;
    }

    @Override
    public int provideRecyclerViewId() {
        return R.id.list_rv_rank;
    }

    /**
     * Both flags from the presenter are ignored, and the list is always handed to showData with
     * the fixed false and true arguments.
     */
    @Override
    public void showRankItems(List<GameInfoBean> rankItemList, boolean isLoadMore, boolean isEnd) {
        showData(rankItemList, false, true);
    }

    @Override
    public void connectMVP() {
        // The delegate holds model, view and presenter together, and attachPresenter comes last,
        // after all three are set.
        presenter = new PageDelegate<>(getContext());
        presenter.setModel(GamerApi.getInstance())
                .setView(this)
                .setPresenter(new UpcomingRankPresenter())
                .attachPresenter();
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new SpacingItemDecoration(0, DisplayUtil.DP2PX(0.0F));
    }

    @Override
    public BaseQuickAdapter<GameInfoBean, GamerViewHolder> createListAdapter() {
        return new GamePlayCompactAdapter(R.layout.item_game_week_hot_list);
    }

    @Override
    public RecyclerView.LayoutManager createListLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    public void setupContentView() {
        super.setupContentView();
        setupRefresh();
    }

    /**
     * A pull on this page only closes the header after 100 ms and does not reload; reloading comes
     * from onRefreshFragment, which the tab host calls.
     */
    public final void setupRefresh() {
        getSwipeRefreshLayout().setOnRefreshListener(refreshLayout -> {
            refreshLayout.finishRefresh(100);
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the item from the adapter passed to the callback; a null item ends the click
        // without navigation.
        GameInfoBean rankItem = (GameInfoBean) adapter.getItem(position);
        if (rankItem == null) {
            return;
        }
        // Stored before navigation so the result handler can find this row when the detail page
        // returns.
        clickedPosition = position;
        String router = AppNavigation.getUrlApi().getGameDetailUrl(rankItem.getGameId());
        // The request code is derived from the same URL, so onActivityResult can later match it
        // with Router.matchRequestCode.
        Router.build(router)
                .requestCode(Router.getRequestCode(router))
                .pageSource("18").go(this);
    }

    public final void launchGame(GameInfoBean game) {
        if (game == null) {
            return;
        }
        // A play status of 2 stops the launch with a toast before any play method is checked.
        if (game.getPlayEnableStatus() == 2) {
            GamerProvider.provideLib().showToastMessage("游戏版本更新中，请稍后重试");
            return;
        }
        long gameId = game.getGameId();
        // The number of play methods picks the path: one opens with its own cloud support type,
        // two are compared below, and null, empty or three or more end in the
        // invalid-configuration toast.
        List<TelsaLiaInfo> playMethods = game.getPlayMethods();
        // 只配置了一种玩法
        if (playMethods != null && playMethods.size() == 1) {
            TelsaLiaInfo playMethod = playMethods.get(0);
            ZennoRioRouter.openFromFragment(this, gameId, game.getGameType(), playMethod.getCloudSupportType(), 0,
                    "21");
        } else if (playMethods != null && playMethods.size() == 2) { // 配置两种玩法
            GULog.w("GameWeekHotFragment", "异常情况：卡片启动云游戏，配置两种玩法");
            // With two methods, equal cloud types and equal iEnableAutoLogin open with the first
            // method. Equal types with different login flags ask the user through a dialog, and
            // different types open with type 3.
            TelsaLiaInfo playMethodOne = playMethods.get(0);
            TelsaLiaInfo playMethodTwo = playMethods.get(1);
            if (playMethodOne.getCloudSupportType() == playMethodTwo.getCloudSupportType()) { // 游戏类型一致
                if (playMethodOne.iEnableAutoLogin == playMethodTwo.iEnableAutoLogin) { // 登录方式一致
                    ZennoRioRouter.openFromFragment(this, gameId, game.getGameType(), playMethodOne.getCloudSupportType(), 0, "21");
                } else { // 登录方式不一致，弹登录类型选择框
                    // The main button launches with the first method's cloud type and the sub
                    // button with the second's, and each dismisses the dialog before opening.
                    new GamerCommonDialog.GamerCommonDialogBuilder(getContext())
                            .setLabelText("请选择玩法")
                            .setMainButton("免号玩", (dialog, which) -> {
                                dialog.dismiss();
                                ZennoRioRouter.openFromFragment(GameWeekHotFragment.this, gameId, game.getGameType(), playMethodOne.getCloudSupportType(), 0, "21");
                            })
                            .setSubButton("登号玩", (dialog, which) -> {
                                dialog.dismiss();
                                ZennoRioRouter.openFromFragment(GameWeekHotFragment.this, gameId, game.getGameType(), playMethodTwo.getCloudSupportType(), 0, "21");
                            })
                            .build()
                            .show();
                }

            } else { // 游戏类型不一致，按类型 3 启动
                ZennoRioRouter.openFromFragment(this, gameId, game.getGameType(), 3, 0, "21");
            }
        } else {
            GamerProvider.provideLib().showToastMessage("无效的玩法配置");
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // This reads from getAdapter(), not from the adapter argument, and only taps on the
        // game_play view start a launch.
        GameInfoBean rankItem = getAdapter().getItem(position);
        if (rankItem == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.game_play) {
            launchGame(rankItem);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the detail-page request made in onItemClick are handled here.
        if (Router.matchRequestCode(requestCode, "mirora://native.page.GameDetailPageActivity")) {
            // A result that is not OK, no stored position or no data leaves the row as it is, and
            // clickedPosition keeps its value.
            if (resultCode == Activity.RESULT_OK && clickedPosition != -1 && data != null) {
                // A missing extra counts as 0.
                int extraSubscribe = data.getIntExtra("EXTRA_SUBSCRIBED", 0);
                GameInfoBean info = getAdapter().getItem(clickedPosition);
                if (info == null) {
                    return;
                }
                // The flag is kept as the row's subscribed state; the hot score keeps its value and
                // moves by one only when that state changed.
                if (info.iSubscribed != extraSubscribe) {
                    // For example, iSubscribed 0 with extra 1 and iHotScore 250 gives 251,
                    // iSubscribed 1 with extra 0 gives 249, and equal values leave 250.
                    info.iHotScore = info.iHotScore + ((extraSubscribe == 1) ? +1 : -1);
                }
                info.iSubscribed = extraSubscribe;
                // Writes the patched item back at the same position, then clears the stored
                // position so a later result cannot reuse it.
                getAdapter().setData(clickedPosition, info);
                clickedPosition = -1;
            }
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    @Override
    public void onRefreshFragment() {
        super.onRefreshFragment();
        // The tab host calls this on the visible page when its outer layout is pulled.
        loadPageData();
    }

    @Override
    public void loadPageData() {
        presenter.obtainPresenter().subscribe();
    }

    @Override
    public void onListLoadMore() {
        // UpcomingRankPresenter ignores both flags, so this reissues the same full request;
        // enableListLoadMore returns false in any case.
        presenter.obtainPresenter().setRefreshState(false, false);
    }

    @Override
    public void onManualListRefresh() {
        loadPageData();
    }

    @Override
    public void onFragmentPause() {
        GULog.i("ufo", "GameWeekHotFragment onFragmentPause");
        super.onFragmentPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases the presenter's requests when the fragment stops, and loadPageData starts them
        // again.
        presenter.obtainPresenter().unsubscribe();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getView() != null) {
            // Removes the root's children after the base class has torn down the view.
            if (getView() instanceof ViewGroup) {
                ((ViewGroup) getView()).removeAllViews();
            }
        } else {
            GULog.i("ufo", "getView= null");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
