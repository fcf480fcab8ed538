/*
 * Shows the games of one topic category in a two-column grid below a collapsing header. The header
 * holds the category name, cover and game count, all taken from intent extras injected in
 * initParam. connectMVP attaches a GameTypeAppointPresenter for categoryId, loadPageData calls its
 * showLoading, and the list arrives in showSortOneGameList, which builds the grid and its adapter.
 * As the app bar scrolls, the toolbar title and background fade in with scroll progress, and its
 * icons switch level near the top. Tapping a row opens game detail. The play button either hands
 * the game back to the presenter or starts cloud play through playGame.
 */
package com.tencent.mirora.home.ufogame.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.mirora.R;
import com.tencent.mirora.model.bean.ZennoRioConfigBean;
import com.tencent.mirora.model.bean.SortOneGameBean;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.widget.flow.FlowLayout;
import com.tencent.gamermm.ui.widget.topbar.CommonToolbar;
import com.tencent.ui.button.GUThemeButton;

import app.core.AppNavigation;
import app.api.GamerApi;
import app.zennorio.session.ZennoRioRouter;
import game.button.util.GameButtonBuildUtil2;
import game.rank.presenter.GameTypeAppointPresenter;
import app.rank.view.SortOneGameListPageView;
import app.rank.view.SortOneGameView;
import app.text.span.GamerViewHolder;
import app.base.state.PageDelegate;
import app.base.state.PageModel;
import app.base.state.PageViewDefaults;
import ui.page.base.DetailTemplateFragment;
import app.ui.list.checkable.FlowTagAdapter;
import app.ui.list.adapter.ListAdapter;

import java.util.List;

@Route(value = "mirora://native.page.GameSortTopicGamesActivity", intParams = {"iCategoryID", "iGameCount"}, stringParams = {"iCategoryName", "iCategoryCover"})
public class UfoSortTopicGamesActivity extends DetailTemplateFragment implements SortOneGameListPageView {

    // Created in connectMVP. Used by loadPageData and by the play button's click handler.
    public PageDelegate<PageModel, SortOneGameListPageView, SortOneGameView> presenter;
    // Assigned only inside showSortOneGameList, so dismissLoading relies on that method having
    // already run.
    public ListAdapter<SortOneGameBean, GamerViewHolder> gameAdapter;

    @InjectParam(keys = "iCategoryID")
    public int categoryId;

    @InjectParam(keys = "iGameCount")
    public int gameCount;

    @InjectParam(keys = "iCategoryName")
    public String categoryName;

    @InjectParam(keys = "iCategoryCover")
    public String categoryCover;

    @Override
    public void connectMVP() {
        // categoryId carries the routed value only after initParam has injected it.
        presenter = new PageDelegate<PageModel, SortOneGameListPageView, SortOneGameView>(getContext());
        presenter.setModel(GamerApi.getInstance())
                .setView(this)
                .setPresenter(new GameTypeAppointPresenter(categoryId))
                .attachPresenter();
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.layout_sort_topic_content;
    }

    @Override
    public void onAppBarScrolled(float offset, float distanceToScroll) {
        CommonToolbar toolbar = getTopBar();
        // alpha is the share of the collapsible distance scrolled. For example, offset 50 of 100
        // gives 0.5. It drives both the title and the background fades below.
        float alpha = offset / distanceToScroll;

        // 接近顶部时切换导航和菜单图标的等级
        boolean arriveTop = offset >= distanceToScroll - 5;
        // The top counts as reached within 5 of the full distance. With a distance of 100, that
        // means any offset of 95 or more selects level 0.
        toolbar.setNavigationImageLevel(arriveTop ? 0 : 1);
        toolbar.setMenuItemLevels(arriveTop ? 0 : 1, arriveTop ? 0 : 1);

        //ToolBar设置Title透明度
        toolbar.setMainTitleAlpha(alpha);
        //ToolBar设置背景透明度
        Drawable drawable = toolbar.getBackground();
        // The background is mutated before its alpha changes so the change stays on this toolbar's
        // drawable instance. At alpha 0.5, (int)(255 × 0.5) gives 127.
        drawable.mutate().setAlpha((int) (255f * alpha));
    }

    @Override
    public int getHeaderLayoutId() {
        return R.layout.layout_game_sort_topic_head;
    }

    @Override
    public void initParam() {
        super.initParam();
        // Fills categoryId, gameCount, categoryName and categoryCover from the intent through the
        // generated ParamInjector.
        Router.injectParams(this);
    }

    @Override
    public void loadPageData() {
        // Calls through the presenter from connectMVP. The games are delivered later to
        // showSortOneGameList.
        presenter.obtainPresenter().showLoading();
    }

    @Override
    public Context getContext() {
        // The instance itself serves as the Context for the presenter, the layout manager and
        // image loading.
        return this;
    }

    @Override
    public Activity getOwnActivity() {
        return UfoSortTopicGamesActivity.this;
    }

    @Override
    public void showLoadProgress(boolean show) {
    }

    @Override
    public void showLoadResultMsg(String msg) {
    }

    @Override
    public void showSortOneGameList(List<SortOneGameBean> list) {
        // Each call installs a fresh two-column vertical GridLayoutManager and a new adapter,
        // replacing any earlier one in gameAdapter.
        VH().setLayoutManager(R.id.list_sort_topic, new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false))
                .setRecyclerAdapter(R.id.list_sort_topic, gameAdapter = new ListAdapter<SortOneGameBean, GamerViewHolder>(R.layout.item_game_item_sort_topic) {
                    @Override
                    public void convert(@NonNull GamerViewHolder holder, SortOneGameBean bean) {
                        Context context = holder.itemView.getContext();
                        ZennoRioConfigBean availableGame = bean.getAvailableZennoRioInfo();
                        // The give-time tag is hidden whenever the game is cloud playable.
                        holder.loadImageScaled(context, R.id.game_cover, bean.getGameCover(), 6, 12)
                                .setGone(R.id.give_time_tag, bean.isCloudPlayable())
                                .setText(R.id.game_name, bean.getGameName())
                                .setText(R.id.game_tags, bean.getTagsDisplay())
                                .setEnabled(R.id.game_play, availableGame != null && availableGame.iEnableStatus == 1)
                                .setClickable(R.id.game_play, availableGame != null && availableGame.iEnableStatus == 1)
                                .setText(R.id.game_play, GameButtonBuildUtil2.buildGameStatusText(bean))
                                .setTagAdapter(R.id.play_type, new FlowTagAdapter<View>(bean.createTagViews(holder.itemView.getContext())) {
                                    @Override
                                    public View getView(FlowLayout parent, int position, View itemData) {
                                        return itemData;
                                    }
                                }).setOnClickListener(R.id.game_play, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The handler reads the button's current label to choose between
                                // asking the presenter to handle the game and launching play
                                // directly.
                                Button butPlay = (Button) view;
                                String buttonText = butPlay.getText().toString().trim();
                                if (buttonText.equals("") || buttonText.equals("")) {
                                    presenter.obtainPresenter().showSortOneGame(bean);
                                } else {
                                    playGame(bean);
                                }
                            }
                        }).itemView.setOnClickListener(new View.OnClickListener() {
                            // A tap anywhere else on the row opens the game detail page.
                            @Override
                            public void onClick(View view) {
                                openGameDetail(bean);
                            }
                        });

                        //按钮样式
                        GUThemeButton themeButton = holder.itemView.findViewById(R.id.game_play);
                        // The button style comes from the same helper family that builds the
                        // status text.
                        GameButtonBuildUtil2.setGameButtonStyle(themeButton, bean);
                    }
                });
        // Data is set after the adapter is attached, so the grid renders the whole list at once.
        gameAdapter.setNewData(list);
    }

    public void openGameDetail(SortOneGameBean game) {
        long gameId = game.getGameId();
        ZennoRioConfigBean availableGame = game.getAvailableZennoRioInfo();
        // With a cloud config, detail opens with its cloud type and auto-login flag. Otherwise the
        // plain detail URL is used. Both tag page source "15".
        if (availableGame != null) {
            Router.build(AppNavigation.getUrlApi().openGameDetailWithAutoLogin(gameId, availableGame.iCloudType, availableGame.iEnableAutoLogin))
                    .pageSource("15")
                    .go(this);
        } else {
            Router.build(AppNavigation.getUrlApi().gameDetailUrl(gameId))
                    .pageSource("15")
                    .go(this);
        }
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View view) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, view);
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View view) {
        PageViewDefaults.onEmptyWidgetInflate(this, view);
    }

    @Override
    public void dismissLoading() {
        // Redraws every row so that button labels and states reflect the current bean data.
        gameAdapter.notifyDataSetChanged();
    }

    @Override
    public void setupContentView() {
        // Title, header name, cover and count all come from the injected route parameters. For
        // example, a gameCount of 8 displays "8".
        getTopBar().setMainTitle(categoryName);
        VH().setText(R.id.sort_topic_name, categoryName)
                .loadImageDefault(getContext(), R.id.topic_cover, categoryCover)
                .setText(R.id.topic_games_count, String.valueOf(gameCount) + "");
    }

    public final void playGame(SortOneGameBean sortOneGameBean) {
        if (sortOneGameBean == null) {
            return;
        }
        ZennoRioConfigBean availableGame = sortOneGameBean.getAvailableZennoRioInfo();
        if (availableGame != null) {
            // Status 2 blocks launch with a "version updating" toast. A missing config shows an
            // "invalid cloud game config" toast.
            if (availableGame.iEnableStatus == 2) {
                GamerProvider.provideLib().showToastMessage("游戏版本更新中，请稍后重试");
            } else {
                // Starts a cloud session with the game id, game type and the config's cloud type.
                ZennoRioRouter.openFromContext(this, sortOneGameBean.getGameId(), sortOneGameBean.getGameType(), availableGame.iCloudType, 0, "");
            }
        } else {
            GamerProvider.provideLib().showToastMessage("无效的云游戏配置");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
