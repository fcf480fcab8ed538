/*
 * A paged, refreshable list of games that loads its rows through a presenter. connectMVP builds a
 * PageDelegate from the GamerApi model, this view and a HotRankPresenter. loadPageData subscribes
 * that presenter, which hands rows back through showRankList into showData, and refresh or
 * load-more only change the presenter's load state. Each row is bound in the adapter's convert.
 * Its play button leads to onItemChildClick and playGame, and a tap on the row opens the game
 * detail page. onStop unsubscribes the presenter.
 */
package com.tencent.mirora.home.ufogame.activity;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ui.page.base.BaseListActivity;
import app.text.span.GamerViewHolder;
import app.base.state.PageDelegate;
import app.base.state.PageViewDefaults;
import app.ui.list.checkable.FlowTagAdapter;
import ui.recycler.loadmore.CommonLoadMoreView;
import app.core.AppNavigation;
import app.api.GamerApi;
import app.feed.model.GameConfig;
import app.game.model.TelsaLiaInfo;
import app.game.model.GameListItem2;
import app.zennorio.session.ZennoRioRouter;
import game.rank.presenter.HotRankPresenter;
import app.rank.view.RankListBaseView;
import app.rank.view.RankPlayView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.mirora.R;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;
import com.tencent.gamermm.ui.widget.flow.FlowLayout;
import com.tencent.ui.button.GUThemeButton;

import java.util.List;

@Route("mirora://native.page.GameStoreAllGamesActivity")
public class UfoGameStoreAllGamesActivity extends BaseListActivity<GameListItem2, GamerViewHolder> implements RankListBaseView {

    /**
     * Set only in connectMVP; every later call goes through obtainPresenter, so connectMVP must
     * run before loading, paging or clicks reach it.
     */
    public PageDelegate<GamerApi, RankListBaseView, RankPlayView> presenter;

    @Override
    public void configTopBar() {
        super.configTopBar();
        getTopBar().setMainTitle("");
    }

    @Override
    public void connectMVP() {
        (presenter = new PageDelegate<>(getContext()))
                .setModel(GamerApi.getInstance())
                .setView(this)
                .setPresenter(new HotRankPresenter())
                .attachPresenter();
    }

    @NonNull
    @Override
    public BaseQuickAdapter<GameListItem2, GamerViewHolder> createListAdapter() {
        return new BaseQuickAdapter<GameListItem2, GamerViewHolder>(R.layout.item_sort_gamestore_item) {
            @Override
            public void convert(@NonNull GamerViewHolder vh, GameListItem2 item) {
                // Binds icon, name, brief, tags and play label, and registers game_play as a
                // throttled child click so taps reach onItemChildClick rather than onItemClick.
                vh.loadImageWithPlaceholder(vh.itemView.getContext(), R.id.game_icon, item.szGameIcon, 30)
                        .setText(R.id.game_name, item.szGameName)
                        .setText(R.id.tip, item.szGameBrief)
                        .setTagAdapter(R.id.game_style, new FlowTagAdapter<View>(item.createTagViews(vh.itemView.getContext())) {
                            @Override
                            public View getView(FlowLayout parent, int position, View t) {
                                return t;
                            }
                        })
                        .setText(R.id.game_play, buildPlayLabel(item))
                        .setText(R.id.game_pv, item.getDisplayTags())
                        .addThrottledClickListener(2000, R.id.game_play);

                GameConfig.TimeGameInfo timeGame = item.timeGame;
                // A null timeGame counts as mode 0; whether mode2 is positive drives the
                // visibility of free_game_iv, and modes 1, 2 and 3 pick the free_all, free_vip and
                // free_svip icons while other values leave the image as it was.
                int mode2 = 0;
                if (timeGame != null) {
                    mode2 = timeGame.mode2;
                }
                vh.setGone(R.id.free_game_iv, mode2 > 0);
                switch (mode2) {
                    case 1:
                        vh.setImageResource(R.id.free_game_iv, R.mipmap.app_tag_icon_free_all);
                        break;
                    case 2:
                        vh.setImageResource(R.id.free_game_iv, R.mipmap.app_tag_icon_free_vip);
                        break;
                    case 3:
                        vh.setImageResource(R.id.free_game_iv, R.mipmap.app_tag_icon_free_svip);
                        break;
                }

                // The cast requires game_play in item_sort_gamestore_item to be a GUThemeButton.
                GUThemeButton btnPlay = (GUThemeButton) vh.itemView.findViewById(R.id.game_play);
                applyButtonStyle(btnPlay, item);
            }
        };
    }

    @Override
    public void finishRefresh(boolean success) {
        getRefreshLayout().finishRefresh(success);
    }

    @NonNull
    @Override
    public RecyclerView.LayoutManager createListLayoutManager() {
        return new LinearLayoutManager(this);
    }

    public final SpannableStringBuilder buildPlayLabel(GameListItem2 bean) {
        // Picks one branch from iAllowDownload (2 or other), then iEnableStatus and iSubscribed;
        // each branch appends exactly one fragment to a new builder.
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        if (bean.iAllowDownload == 2) {
            if (bean.iEnableStatus == 2) {
                spanBuilder.append("");
            } else if (bean.iSubscribed == 1) {
                if (bean.iEnableStatus == 1) {
                    spanBuilder.append("");
                } else {
                    spanBuilder.append("");
                }
            } else {
                spanBuilder.append("");
            }
        } else {
            if (bean.iEnableStatus == 2) {
                spanBuilder.append("");
            } else {
                spanBuilder.append("");
            }
        }
        return spanBuilder;
    }

    public final void applyButtonStyle(GUThemeButton goPlay, GameListItem2 bean) {
        // Styles by comparing the built label text, so these cases must match the strings in
        // buildPlayLabel; a label that matches no case leaves the button's current style.
        String playLabel = buildPlayLabel(bean).toString();
        switch (playLabel) {
            case "\u79d2\u73a9":
            case "\u9884\u7ea6":
            case "\u62a2\u5148\u73a9":
                goPlay.setButtonStyle(GUThemeButton.STYLE_ORANGE_BG_WHITE_TEXT);
                break;
            case "\u5df2\u9884\u7ea6":
                goPlay.setButtonStyle(GUThemeButton.STYLE_GREY_BG_ORANGE_TEXT);
                break;
            case "\u66f4\u65b0\u4e2d":
            case "\u656c\u8bf7\u671f\u5f85":
                goPlay.setButtonStyle(GUThemeButton.STYLE_GREY_BG_GREY_TEXT);
                break;
        }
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
    public void initParam() {
        super.initParam();
        // Runs after super.initParam so that route parameters are injected into this activity.
        Router.injectParams(this);
    }

    @Override
    public void showRankList(List<GameListItem2> dataList, boolean isRefresh, boolean hasMore) {
        showData(dataList, isRefresh, hasMore);
    }

    @Override
    public void loadPageData() {
        presenter.obtainPresenter().subscribe();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        GameListItem2 bean = getAdapter().getItem(position);
        if (view.getId() == R.id.game_play) {
            if (view instanceof Button) {
                // When a Button's trimmed text matches either compared label, the presenter's
                // onPlayItemUpdated handles the tap and nothing is launched; any other text, or a
                // view that is not a Button, falls through to playGame.
                String action = ((Button) view).getText().toString().trim();
                if (action.equals("") || action.equals("")) {
                    presenter.obtainPresenter().onPlayItemUpdated(bean, position);
                    return;
                }
            }
            playGame(bean);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        GameListItem2 bean = getAdapter().getItem(position);
        // Builds the detail route from the game id, cloud type and auto-login flag, and tags it
        // with page source 16.
        Router.build(AppNavigation.getUrlApi().getGameDetailUrl(bean.iGameID, bean.iCloudType, bean.iEnableAutoLogin))
                .pageSource("16")
                .go(this);
    }

    @Override
    public void onListLoadMore() {
        // Load-more and manual refresh only pass opposite flag pairs to the presenter, which then
        // fetches and calls back into showRankList.
        presenter.obtainPresenter().setLoadMoreState(true, false);
    }

    @Override
    public void onManualListRefresh() {
        presenter.obtainPresenter().setLoadMoreState(false, true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        // Undoes the subscribe from loadPageData; it runs before super.onStop.
        presenter.obtainPresenter().unsubscribe();
        super.onStop();
    }

    @Override
    public void setupContentView() {
        // 设置加载更多视图
        CommonLoadMoreView loadMoreView = new CommonLoadMoreView();
        // The adapter shows this custom view at the end of the list, with its own text once no
        // more pages load.
        loadMoreView.setLoadEndText("\u6ca1\u6709\u66f4\u591a\u5185\u5bb9\u4e86");
        getAdapter().setLoadMoreView(loadMoreView);
    }

    @Override
    public void updateRankItem(GameListItem2 bean, int position) {
        // Replaces the row at position in the adapter, which binds it again through convert.
        getAdapter().setData(position, bean);
    }

    @Nullable
    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    @Override
    public Activity getOwnActivity() {
        return this;
    }

    public final void playGame(GameListItem2 bean) {
        if (bean == null)
            return;

        // A bean with iEnableStatus 2 only shows a toast and is not launched.
        if (bean.iEnableStatus == 2) {
            GamerProvider.provideLib().showToastMessage("\u6e38\u620f\u7248\u672c\u66f4\u65b0\u4e2d\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
            return;
        }

        final long gameId = bean.iGameID;
        List<TelsaLiaInfo> playMethods = bean.playMethods;
        // One play method opens with its own cloud type. Two methods with equal cloud support
        // types open with that type, directly if their auto-login flags match and otherwise
        // through a dialog. Two methods with different support types open with type 3; for
        // example, types 1 and 2 give 3. Any other count, including 0, shows a toast.
        if (playMethods.size() == 1) {
            TelsaLiaInfo method = playMethods.get(0);
            ZennoRioRouter.openFromContext(this, gameId, bean.iGameType, method.iCloudType, 0, "");
        } else if (playMethods.size() == 2) {
            TelsaLiaInfo first = playMethods.get(0);
            TelsaLiaInfo second = playMethods.get(1);
            if (first.getCloudSupportType() == second.getCloudSupportType()) {
                if (first.iEnableAutoLogin == second.iEnableAutoLogin) {
                    ZennoRioRouter.openFromContext(this, gameId, bean.iGameType, first.getCloudSupportType(), 0, "");
                } else {
                    // Both dialog buttons dismiss it and open the game with the first method's
                    // cloud support type, so either choice gives the same launch.
                    new GamerCommonDialog.GamerCommonDialogBuilder(getContext())
                            .setLabelText("")
                            .setMainButton("", new GamerCommonDialog.OnButtonClickListener() {
                                @Override
                                public void onClick(GamerCommonDialog dialog, Object view) {
                                    dialog.dismiss();
                                    ZennoRioRouter.openFromContext(UfoGameStoreAllGamesActivity.this, gameId, bean.iGameType, first.getCloudSupportType(), 0, "");
                                }
                            })
                            .setSubButton("", new GamerCommonDialog.OnButtonClickListener() {
                                @Override
                                public void onClick(GamerCommonDialog dialog, Object view) {
                                    dialog.dismiss();
                                    ZennoRioRouter.openFromContext(UfoGameStoreAllGamesActivity.this, gameId, bean.iGameType, first.getCloudSupportType(), 0, "");
                                }
                            })
                            .build().show();
                }
            } else {
                ZennoRioRouter.openFromContext(this, gameId, bean.iGameType, 3, 0, "");
            }
        } else {
            GamerProvider.provideLib().showToastMessage("\u65e0\u6548\u7684\u73a9\u6cd5\u914d\u7f6e");
        }
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View emptyWidget) {
        // Empty and server-error widgets use the same shared defaults as other pages.
        PageViewDefaults.onEmptyWidgetInflate(this, emptyWidget);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View serverLogicErrorWidget) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, serverLogicErrorWidget);
    }
}
