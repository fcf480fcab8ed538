/*
 * Shows every game of one category as a vertical list. The router fills categoryId and
 * categoryName from the intent extras in initParam, connectMVP hands categoryId to a
 * GameTypeListPresenter, and loadPageData subscribes that presenter. Results come back through
 * showSortOneGames, which writes the count into the header and passes the list to showData. Each
 * row binds the icon, name, brief, tags and a play button whose label and style depend on the
 * game's cloud config status. Tapping a row opens game detail, tapping the play button starts a
 * cloud session, and onStop unsubscribes the presenter.
 */
package com.tencent.mirora.home.ufogame.activity;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.mirora.R;
import com.tencent.mirora.model.bean.ZennoRioConfigBean;
import com.tencent.mirora.model.bean.SortOneGameBean;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.widget.flow.FlowLayout;
import com.tencent.ui.button.GUThemeButton;

import app.core.AppNavigation;
import app.api.GamerApi;
import app.zennorio.session.ZennoRioRouter;
import game.rank.presenter.GameTypeListPresenter;
import app.rank.view.RankMarkerView;
import app.rank.view.SortOneGameListView;
import app.text.span.GamerViewHolder;
import app.base.state.PageDelegate;
import app.base.state.PageViewDefaults;
import ui.page.base.BaseListActivity;
import app.ui.list.checkable.FlowTagAdapter;
import ui.recycler.loadmore.CommonLoadMoreView;

import java.util.List;

//全部游戏
@Route(value = "mirora://native.page.GameSortAllGamesActivity", intParams = {"iCategoryID"}, stringParams = "iCategoryName")
public class UfoSortAllGamesActivity extends BaseListActivity<SortOneGameBean, GamerViewHolder> implements SortOneGameListView {

    // The title uses categoryName, so it shows the injected name only if injection ran before the
    // top bar was configured.
    @Override
    public void configTopBar() {
        super.configTopBar();
        getTopBar().setMainTitle(categoryName);
    }

    // Built in connectMVP. loadPageData and onStop both call through it, so those must not run
    // before connectMVP.
    public PageDelegate<GamerApi, SortOneGameListView, RankMarkerView> presenter;

    @InjectParam(keys = "iCategoryID")
    public int categoryId;

    @InjectParam(keys = "iCategoryName")
    public String categoryName;

    @Override
    public void connectMVP() {
        // connectMVP reads categoryId, which holds the routed value only after initParam has
        // injected it. Otherwise the presenter gets the default 0.
        presenter = new PageDelegate<GamerApi, SortOneGameListView, RankMarkerView>(getContext());
        presenter.setModel(GamerApi.getInstance())
                .setView(this)
                .setPresenter(new GameTypeListPresenter(categoryId))
                .attachPresenter();
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.fragment_game_sort_all;
    }

    @Override
    public int provideRecyclerViewId() {
        return R.id.list_sort;
    }

    @Override
    public boolean enableListLoadMore() {
        return true;
    }

    @Override
    public boolean enableManualListRefresh() {
        return true;
    }

    @Override
    public void onManualListRefresh() {}

    @Override
    public void onListLoadMore() {}

    @NonNull
    @Override
    public BaseQuickAdapter<SortOneGameBean, GamerViewHolder> createListAdapter() {
        return new BaseQuickAdapter<SortOneGameBean, GamerViewHolder>(R.layout.item_sort_all_games) {
            @Override
            public void convert(@NonNull GamerViewHolder holder, SortOneGameBean bean) {
                ZennoRioConfigBean availableGame = bean.getAvailableZennoRioInfo();
                // A row with no cloud config is treated as status 2. isGameUpdating counts status
                // 2 as updating, so such rows get the same grey "updating" button as games whose
                // iEnableStatus is 2. Any other status, such as 1, gets the orange play label.
                int state = availableGame == null ? 2 : availableGame.iEnableStatus;
                // game_play gets a 2000 throttled click listener. onItemChildClick matches this id
                // to start play.
                holder.loadImageWithPlaceholder(holder.itemView.getContext(), R.id.game_icon, bean.getGameIcon(), 30)
                        .setText(R.id.game_name, bean.getGameName())
                        .setText(R.id.tip, bean.getGameBrief())
                        .setTagAdapter(R.id.game_style, new FlowTagAdapter<View>(bean.createTagViews(holder.itemView.getContext())) {
                            @Override
                            public View getView(FlowLayout parent, int position, View itemData) {
                                return itemData;
                            }
                        })
                        .setText(R.id.game_play, isGameUpdating(state) ? "" : "")
                        .setText(R.id.game_pv, bean.getTagsDisplay())
                        .setText(R.id.game_play, isGameUpdating(state) ? mContext.getResources().getString(R.string.cg_updating) :
                                mContext.getResources().getString(R.string.cg_play_second))
                        .addThrottledClickListener(2000, R.id.game_play);
                // Button style follows the same updating test as the label, so the text and colour
                // stay consistent for each row.
                GUThemeButton themeButton = holder.itemView.findViewById(R.id.game_play);
                themeButton.setButtonStyle(isGameUpdating(state) ? GUThemeButton.STYLE_GREY_BG_GREY_TEXT : GUThemeButton.STYLE_ORANGE_BG_WHITE_TEXT);
            }
        };
    }

    @NonNull
    @Override
    public RecyclerView.LayoutManager createListLayoutManager() {
        return new LinearLayoutManager(this);
    }

    // The single rule that decides the updating look in convert.
    public final boolean isGameUpdating(int state) {
        return state == 2;
    }

    @Override
    public void initParam() {
        super.initParam();
        // Fills categoryId and categoryName through the generated ParamInjector. Keys missing from
        // the intent leave the fields unchanged.
        Router.injectParams(this);
    }

    @Override
    public void loadPageData() {
        // Subscribes the presenter built in connectMVP. The matching unsubscribe happens in
        // onStop.
        presenter.obtainPresenter().subscribe();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // With a cloud config, detail opens with that config's cloud type and auto-login flag.
        // Without one, it opens the plain detail URL for the game id. Both use page source "15".
        SortOneGameBean game = getAdapter().getItem(position);
        ZennoRioConfigBean availableGame = game.getAvailableZennoRioInfo();
        if (availableGame != null) {
            Router.build(AppNavigation.getUrlApi().openGameDetailWithAutoLogin(game.getGameId(),
                    availableGame.iCloudType, availableGame.iEnableAutoLogin)).pageSource("15")
                    .go(this);
        } else {
            Router.build(AppNavigation.getUrlApi().gameDetailUrl(
                    game.getGameId())).pageSource("15").go(this);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        SortOneGameBean game = getAdapter().getItem(position);
        if (view.getId() == R.id.game_play) {
            playGame(game);
        }
    }

    public final void playGame(SortOneGameBean sortOneGameBean) {
        // Guards against a missing item before its cloud config is read.
        if (sortOneGameBean == null) {
            return;
        }
        ZennoRioConfigBean availableGame = sortOneGameBean.getAvailableZennoRioInfo();
        if (availableGame != null) {
            // Status 2 shows a "version updating" toast instead of launching. Any other status
            // launches a cloud session with the game id, game type and cloud type. A missing
            // config shows an "invalid cloud game config" toast.
            if (availableGame.iEnableStatus == 2) {
                GamerProvider.provideLib().showToastMessage("游戏版本更新中，请稍后重试");
            } else {
                ZennoRioRouter.openFromContext(this, sortOneGameBean.getGameId(),
                        sortOneGameBean.getGameType(), availableGame.iCloudType, 0, "");
            }
        } else {
            GamerProvider.provideLib().showToastMessage("无效的云游戏配置");
        }
    }

    @Override
    public void setupContentView() {
        // Sets the text shown once load-more reaches the end of the list.
        CommonLoadMoreView loadMoreView = new CommonLoadMoreView();
        loadMoreView.setLoadEndText("没有更多内容了");
        getAdapter().setLoadMoreView(loadMoreView);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        // Undoes the subscribe from loadPageData before the base class handles onStop.
        presenter.obtainPresenter().unsubscribe();
        super.onStop();
    }

    @Override
    public void showSortOneGames(List<SortOneGameBean> data) {
        // The header count is the size of the list just received. For example, 12 games shows
        // "12".
        VH().setText(R.id.game_count, String.valueOf(data.size()) + "");
        showData(data, false, true);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View view) {
        // Error and empty states both use the shared default page behaviour.
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, view);
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View view) {
        PageViewDefaults.onEmptyWidgetInflate(this, view);
    }
}
