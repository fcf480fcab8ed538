/*
 * Builds the rows of a vertical, multi-type game list, where each row type is an integer code tied
 * to its own layout. Callers pass the data in through the fluent setters and then call refresh().
 * refresh() clears the list and adds rows in a fixed order: an optional combined history/recommend
 * row, one row per banner, the game library cut into rows of five, and a final to-top row.
 * convert() sends each row to a show* binder, which fills cards and registers the card ids as
 * child clicks so a listener attached to this adapter receives them. After a refresh, the
 * isRefeshData flag lets one delayed focus request put focus on the first card of the history or
 * recommend panel.
 */
package com.tencent.mirora.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.ScreenUtils;
import com.tencent.mirora.R;
import com.tencent.mirora.liveData.UfoMainPageTipsLiveData;
import com.tencent.mirora.ui.activity.UfoMainActivity;
import com.tencent.mirora.ui.widget.ItemHistoryRecentGameCard;
import com.tencent.mirora.ui.widget.ScaleCard;
import com.tencent.mirora.ui.widget.SwitchHistoryRecommendView;
import com.tencent.mirora.ui.widget.UfoPicCard;
import com.tencent.gamerevacommon.bussiness.game.model.BannerGameInfo;
import com.tencent.gamerevacommon.bussiness.game.model.GameListBannerContent;
import com.tencent.gamerevacommon.bussiness.game.model.GameListBannerResp;
import com.tencent.gamerevacommon.bussiness.game.model.response.GameInfo;
import com.tencent.gamerevacommon.bussiness.report.TrackBuilder;
import com.tencent.gamerevacommon.bussiness.user.model.response.GetUserPlayListRespNew;
import com.tencent.gamerevacommon.framework.image.TvImageView;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.utils.HandlerUtils;
import com.tencent.gamerevacommon.framework.view.OnMultiClickListener;
import com.tencent.gamerevacommon.framework.view.recyclerview.LayoutManager.TvLinearLayoutManager;
import com.tencent.gamerevacommon.framework.view.recyclerview.TvHorizontalRecyclerView;
import com.tencent.gamerevacommon.framework.view.recyclerview.TvRecyclerview;

import java.util.ArrayList;
import java.util.List;

/**
 * Row types are the integer codes registered in the constructor. The four data lists are only read
 * by refresh(), so changing them has no visible effect until refresh() runs again.
 */
public class GameListAdapter extends BaseMultiItemQuickAdapter<GameListMultiItem, BaseViewHolder> {
    private static final String TAG = "GameListAdapter";
    /**
     * Passed to every nested horizontal adapter at the moment it is created, so it must be set
     * before rows are bound; nested adapters created earlier keep the value they were given.
     */
    private BaseQuickAdapter.OnItemChildClickListener mRvChildClickListener;
    /**
     * Holds the most recently posted history-focus runnable so the next bind can remove it before
     * posting a new one, which keeps at most one of them pending.
     */
    private Runnable mRunable;
    /**
     * The setters replace these lists with the caller's own list objects; they are not copied.
     */
    private List<GameInfo> allGame = new ArrayList<>();
    private List<GameListBannerResp.Banner> bannerGames = new ArrayList<>();
    private List<GetUserPlayListRespNew.GameList> historyGame = new ArrayList<>();
    private List<GameListBannerResp.Banner> RecommendGames = new ArrayList<>();
    private boolean mHasHistory; // 如果有历史记录，推荐模块的位置就不一样了
    private Runnable mAdapterRunnable;
    /**
     * Set to true by refresh() and set back to false by the first delayed focus runnable that
     * finds a child to focus, so automatic focus happens at most once per refresh.
     */
    private boolean isRefeshData;

    /**
     * Each code's layout must provide the view ids its binder in convert() looks up. A
     * GameListMultiItem whose type has no case in convert() gets no binding at all.
     */
    public GameListAdapter(List<GameListMultiItem> data) {
        super(data);
        addItemType(10, R.layout.item_recommend_title);
        addItemType(4, R.layout.game_list_item_game_bottom); // 底部卡片排列
        addItemType(20, R.layout.item_recommend_totop); // 底部toTop btn
        addItemType(7, R.layout.game_list_item_banner_type_1);// banner卡片风格一排列
        addItemType(8, R.layout.game_list_item_banner_type_2); // banner卡片风格二排列
        addItemType(9, R.layout.game_list_item_game_bottom_new); // 底部卡片排列新的风格
        addItemType(11, R.layout.game_list_item_alien_banner); // 异形banner
        addItemType(12, R.layout.game_list_recommend_history);
        addItemType(13, R.layout.game_list_item_banner_type_3); // banner卡片风格三排列
    }

    public void setRvChildClickListener(BaseQuickAdapter.OnItemChildClickListener listener) {
        mRvChildClickListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, GameListMultiItem item) {
        UfoLog.d(TAG, "GameListAdapter/convert: " + item.getItemType());
        // Codes with no case here, including any that are registered but unhandled, leave the view
        // as it was inflated or last bound.
        switch (item.getItemType()) {
            case 10:
                showTitle(helper, item);
                break;
            case 4:
                showBottomGame(helper, item);
                break;
            case 9:
                showBottomGameNew(helper, item);
                break;
            case 7:
                showCardStyleOne(helper, item);
                break;
            case 8:
                showCardStyleTwo(helper, item);
                break;
            case 13:
                showCardStyleThree(helper, item);
                break;
            case 11:
                showAlienBanner(helper, item);
                break;
            case 12:
                showRecommendHistory(helper, item);
                break;
            case 20:
                // The to-top row only registers its button as a child click; the scrolling itself
                // is done by whoever handles that click, for example through toTop().
                helper.addOnClickListener(R.id.bt_to_top);
                break;
        }
    }

    /**
     * 如有图片则需在此时释放数据
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        UfoLog.d(TAG, "GameListAdapter/onViewDetachedFromWindow: " + holder.itemView.getTag());
        // Walks the whole detached item tree to drop tagged images. It also cancels
        // mAdapterRunnable if one was posted, so no pending work from it runs after the view
        // leaves the window.
        if (holder.itemView instanceof ViewGroup) {
            recycleBitmap((ViewGroup) holder.itemView);
        }
        if (mAdapterRunnable != null) {
            HandlerUtils.removeCallbacks(mAdapterRunnable);
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        UfoLog.d(TAG, "GameListAdapter/onViewAttachedToWindow: " + holder.itemView.getTag());
    }

    /**
     * 最近在玩和推荐游戏模块
     */
    private void showRecommendHistory(BaseViewHolder helper, GameListMultiItem item) {
        ConstraintLayout mRootView = helper.getView(R.id.root);
        // The row height is the screen height minus the h_500 dimension. For example, a 1080-pixel
        // screen with the dimension resolving to 300 pixels gives a 780-pixel row.
        mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (ScreenUtils.getScreenHeight() - mContext.getResources().getDimension(R.dimen.h_500))));
        TextView tv_title1 = helper.getView(R.id.tv_title1);
        TextView tv_title2 = helper.getView(R.id.tv_title2);
        SwitchHistoryRecommendView v_switch_history = helper.getView(R.id.v_switch_history);
        SwitchHistoryRecommendView v_switch_recommend = helper.getView(R.id.v_switch_recommend);
        // Each switch gets the drawable of the panel it opens: the history switch opens the
        // recommend panel and the recommend switch opens history.
        v_switch_history.setBg(R.drawable.drawable_switch_recommend);
        v_switch_recommend.setBg(R.drawable.drawable_switch_history);
        Group group_history = helper.getView(R.id.group_history);
        Group group_recommend = helper.getView(R.id.group_recommend);
        TvHorizontalRecyclerView rvRecommend = helper.getView(R.id.rv_game_recommend);
        TvHorizontalRecyclerView rvHistory = helper.getView(R.id.rv_game_history);
        List<GetUserPlayListRespNew.GameList> historyGameInfo = item.getHistoryGameInfo();
        List<GameListBannerResp.Banner> mnewList = item.getNewRecommendList();
        // List items are built with type code 1 for history entries, which carry a BannerGameInfo,
        // and code 2 for recommend entries, which pass null in its place.
        List<RecommendItemHistoryRecommendItem> recommendList = new ArrayList<>();
        List<RecommendItemHistoryRecommendItem> historyList = new ArrayList<>();

        rvRecommend.setFlideRight(true);
        rvHistory.setFlideRight(true);
        // History panel. When an entry has no game or no gameStore, its name, cover and id stay
        // empty strings; the id is otherwise the numeric store id turned into a string.
        if (historyGameInfo != null && historyGameInfo.size() > 0) {
            tv_title2.setText("最近在玩");
            for (int i = 0; i < historyGameInfo.size(); i++) {
                GetUserPlayListRespNew.GameList gameList = historyGameInfo.get(i);
                String szImgCover = "";
                String mGameName = "";
                String mGameId = "";
                String szTVBackgroudPics = "";

                if (null != gameList.game && gameList.game.gameStore != null) {
                    szImgCover = gameList.game.gameStore.mSzImgCover;
                    mGameName = gameList.game.gameStore.mGameName;
                    mGameId = String.valueOf(gameList.game.gameStore.mGameId);
                }

                if (null != gameList.game && gameList.game.zennoRio != null) {
                    szTVBackgroudPics = gameList.game.zennoRio.toTVBackgroundPics();
                }
                historyList.add(new RecommendItemHistoryRecommendItem(1, BannerGameInfo.createFromGameInfo(gameList), mGameId, mGameName, szImgCover, null, szTVBackgroudPics));
            }
            RecommendItemHistoryRecommendAdapter historyAdapter = new RecommendItemHistoryRecommendAdapter(historyList);
            TvLinearLayoutManager historyLinearLayoutManager = new TvLinearLayoutManager(mContext);
            historyLinearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            rvHistory.setLayoutManager(historyLinearLayoutManager);
            rvHistory.setAdapter(historyAdapter);
            historyAdapter.setOnItemChildClickListener(mRvChildClickListener);
            // The switch to recommendations is made visible only when there is recommend data to
            // switch to.
            if (mnewList != null && !mnewList.isEmpty()) {
                v_switch_history.setVisibility(View.VISIBLE);
            }
            // The root's tag records which panel is showing, "history" or "recommend"; both
            // toggles below keep it up to date.
            mRootView.setTag("history");
            group_history.setVisibility(View.VISIBLE);
            rvHistory.setVisibility(View.VISIBLE);
            // The alpha is reset here because a history-to-recommend toggle on a recycled view
            // leaves this list faded to 0.
            rvHistory.setAlpha(1f);
            group_recommend.setVisibility(View.INVISIBLE);
            v_switch_recommend.setVisibility(View.INVISIBLE);
            // The previous pending focus request is removed first so that repeated binds do not
            // queue several of them. The 300 ms delay and the null check on getChildAt(0) cover a
            // nested list that has no child laid out yet.
            HandlerUtils.removeCallbacks(mRunable);
            HandlerUtils.postDelay(mRunable = new Runnable() {
                @Override
                public void run() {
                    View child = rvHistory.getChildAt(0);
                    // Focus moves only when the history group is showing, the activity's static
                    // isRequestFocus flag is true, and a refresh has not yet been consumed.
                    // Clearing the flag stops later binds from taking focus again.
                    if (group_history.getVisibility() == View.VISIBLE && UfoMainActivity.isRequestFocus && isRefeshData) {
                        if (child != null) {
                            child.requestFocus();
                            isRefeshData = false;
                        }
                    }
                }
            }, 300);
        }

        // Recommend panel. When there is no history, the history group and the back switch are
        // hidden and this row opens on recommendations.
        if (mnewList != null && mnewList.size() > 0) {
            if (historyGameInfo != null && historyGameInfo.size() > 0) {
                UfoLog.i(TAG, "history is not null!");
            } else {
                UfoLog.i(TAG, "history is empty!");
                group_history.setVisibility(View.GONE);
                v_switch_recommend.setVisibility(View.GONE);
                group_recommend.setVisibility(View.VISIBLE);
                mRootView.setTag("recommend");
            }
            tv_title1.setText("推荐游戏");
            if (mnewList != null && mnewList.size() > 0) {
                // Only the first banner's game list is used. Games with no ZennoRio info or no ext
                // info are skipped because the background picture comes from the ext info.
                GameListBannerContent content = mnewList.get(0).getContent();
                List<GameListBannerContent.Game> gameList = content.getGameList();
                for (GameListBannerContent.Game game : gameList) {
                    if (game.getZennoRioInfo() == null) continue;
                    if (game.getZennoRioInfo().getExtInfo() == null) continue;
                    recommendList.add(new RecommendItemHistoryRecommendItem(2, null, game.getiGameID(), game.getSzGameName(), game.getSzGameCover(), null, game.getZennoRioInfo().getExtInfo().getSzTVBackgroudPics()));
                }
            }
            setRvData(recommendList, rvRecommend);
            // Works like the history focus request. Whichever runnable succeeds first clears
            // isRefeshData, so the other one does nothing.
            HandlerUtils.postDelay(new Runnable() {
                @Override
                public void run() {
                    if (group_recommend.getVisibility() == View.VISIBLE && UfoMainActivity.isRequestFocus && isRefeshData) {
                        View child = rvRecommend.getChildAt(0);
                        if (child != null) {
                            child.requestFocus();
                            isRefeshData = false;
                        }
                    }
                }
            }, 300);
        }


        // History to recommend: the history list fades from 1 to 0 over 500 ms. When the animation
        // ends, the groups and switches swap, focus moves to the opposite switch, and a game_show
        // event with page_source 4 is reported.
        v_switch_history.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(rvHistory, "alpha", 1, 0);
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(rvRecommend, "alpha1", 1, 0).setDuration(500);
                AnimatorSet set = new AnimatorSet();
                set.play(objectAnimator);
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        group_recommend.setVisibility(View.VISIBLE);
                        v_switch_history.setVisibility(View.INVISIBLE);
                        v_switch_recommend.setVisibility(View.VISIBLE);
                        v_switch_recommend.requestFocus();
                        group_history.setVisibility(View.INVISIBLE);
                        mRootView.setTag("recommend");

                        // The game_id argument uses the same filter as the recommend list built
                        // above and ends with a comma, for example games 12 and 34 give "12,34,".
                        StringBuilder gmGameId = new StringBuilder();
                        GameListBannerContent content = mnewList.get(0).getContent();
                        List<GameListBannerContent.Game> gameList = content.getGameList();
                        for (GameListBannerContent.Game game : gameList) {
                            if (game.getZennoRioInfo() == null) continue;
                            if (game.getZennoRioInfo().getExtInfo() == null) continue;
                            gmGameId.append(game.getiGameID()).append(",");
                        }

                        new TrackBuilder("game_show", "2").eventArg("page_source", "4").eventArg("game_id", gmGameId.toString()).track();
                    }
                });
                set.setDuration(500);
                set.start();
            }
        });

        // Recommend to history: the views swap at once, then the history list fades from 0 back to
        // 1 over 1000 ms, undoing the alpha of 0 left by the other toggle.
        v_switch_recommend.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                group_history.setVisibility(View.VISIBLE);
                group_recommend.setVisibility(View.INVISIBLE);
                v_switch_recommend.setVisibility(View.INVISIBLE);
                v_switch_history.setVisibility(View.VISIBLE);
                v_switch_history.requestFocus();
                mRootView.setTag("history");
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(rvHistory, "alpha", 0, 1);
                AnimatorSet set = new AnimatorSet();
                set.play(objectAnimator);
                set.setDuration(1000);
                set.start();
                // Two parallel id strings are built, store ids for game_id and matrix ids for
                // gm_game_id, each ending with a comma. Entries without a game add to neither;
                // entries missing only one source add to the other string alone.
                StringBuilder mGameId = new StringBuilder();
                StringBuilder mGmgameId = new StringBuilder();
                for (GetUserPlayListRespNew.GameList gameInfo : historyGameInfo) {
                    if (gameInfo.game == null) {
                        continue;
                    }
                    if (gameInfo.game.gameStore != null) {
                        mGameId.append(gameInfo.game.gameStore.mGameId).append(",");
                    }
                    if (gameInfo.game.zennoRio != null) {
                        mGmgameId.append(gameInfo.game.zennoRio.mGameMatrixId).append(",");
                    }
                }

                new TrackBuilder("game_show", "2").eventArg("page_source", "1").eventArg("game_id", mGameId.toString()).eventArg("gm_game_id", mGmgameId.toString()).track();
            }
        });
    }

    private void onHistoryFocusChange(){
    }

    private void onHistoryClick() {
    }

    /**
     * Creates a new horizontal layout manager and adapter on every call, which replaces whatever
     * adapter rv had. The click listener is whatever mRvChildClickListener holds at this moment.
     */
    public void setRvData(List<RecommendItemHistoryRecommendItem> list, TvHorizontalRecyclerView rv) {
        TvLinearLayoutManager historyLinearLayoutManager = new TvLinearLayoutManager(mContext);
        historyLinearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        RecommendItemHistoryRecommendAdapter historyAdapter = new RecommendItemHistoryRecommendAdapter(list);
        rv.setLayoutManager(historyLinearLayoutManager);
        rv.setAdapter(historyAdapter);
        historyAdapter.setOnItemChildClickListener(mRvChildClickListener);
    }

    /**
     * banner  title
     */
    private void showTitle(BaseViewHolder helper, GameListMultiItem item) {
        helper.setText(R.id.tv_title, item.getTitle());
    }

    /**
     * 底部游戏模块
     */
    private void showBottomGame(BaseViewHolder helper, GameListMultiItem item) {
        ConstraintLayout root = helper.getView(R.id.root);
        TextView tvTitle = helper.getView(R.id.tv_title);
        UfoPicCard card1 = helper.getView(R.id.card_1);
        UfoPicCard card2 = helper.getView(R.id.card_2);
        UfoPicCard card3 = helper.getView(R.id.card_3);
        UfoPicCard card4 = helper.getView(R.id.card_4);
        UfoPicCard card5 = helper.getView(R.id.card_5);
        List<GameInfo> bottomGameInfo = item.getBottomGameInfo();

        // 底部游戏库标题
        if (!TextUtils.isEmpty(item.getTitle())) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(item.getTitle());
            root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) mContext.getResources().getDimension(R.dimen.w_530)));
        } else {
            tvTitle.setVisibility(View.GONE);
            root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) mContext.getResources().getDimension(R.dimen.w_460)));
        }
        // Cards are filled in order and the rest are hidden. For example, three games show cards 1
        // to 3 and set cards 4 and 5 to GONE.
        if (bottomGameInfo.size() > 0) {
            setBottomCardData(card1, helper, bottomGameInfo.get(0));
        } else {
            card1.setVisibility(View.GONE);
        }
        if (bottomGameInfo.size() > 1) {
            setBottomCardData(card2, helper, bottomGameInfo.get(1));
        } else {
            card2.setVisibility(View.GONE);
        }
        if (bottomGameInfo.size() > 2) {
            setBottomCardData(card3, helper, bottomGameInfo.get(2));
        } else {
            card3.setVisibility(View.GONE);
        }
        if (bottomGameInfo.size() > 3) {
            setBottomCardData(card4, helper, bottomGameInfo.get(3));
        } else {
            card4.setVisibility(View.GONE);
        }
        if (bottomGameInfo.size() > 4) {
            setBottomCardData(card5, helper, bottomGameInfo.get(4));
        } else {
            card5.setVisibility(View.GONE);
        }
    }

    private void setBottomCardData(UfoPicCard card, BaseViewHolder helper, GameInfo gameInfo) {
        // VISIBLE is set explicitly because a recycled holder may have hidden this card during an
        // earlier bind with fewer games.
        card.setVisibility(View.VISIBLE);
        card.setInfo(gameInfo.getSzGameName(), gameInfo.getSzGameCover(), gameInfo.getSzTVGamePeripheral());
        card.setEnableChangeBackground(R.drawable.home_bg);
        // Registering the card id makes a click on it reach the adapter's item-child click
        // listener.
        helper.addOnClickListener(card.getId());
    }

    private void setUfoPicData(UfoPicCard card, BaseViewHolder helper, GameListBannerContent.Game game) {
        card.setVisibility(View.VISIBLE);
        String szGameName = game.getSzGameName();
        String szImgUrlVertical = game.getSzGameCover();
        // The peripheral text falls back to "" when the game has no ZennoRio info, so a card is
        // still filled for such games.
        String szTVGamePeripheral = game.getZennoRioInfo() != null ? game.getZennoRioInfo().getSzTVGamePeripheral() : "";
        String bgUrl = game.getBannerBackgroundCover();
        card.setInfo(szGameName, szImgUrlVertical, szTVGamePeripheral);
        card.setEnableChangeBackground(bgUrl, R.drawable.home_bg);
        // Every card in a banner row sets the same two tips, an OK hint and a menu hint.
        card.setEnableChangeMainPageTips(new UfoMainPageTipsLiveData.UfoMainPageTipsStatus().showTips1(R.drawable.tips_ok, "查看详情").showTips2(R.drawable.tips_menu, "打开菜单"));
        helper.addOnClickListener(card.getId());
    }

    /**
     * 横 1.33  竖1.67  横2  横2  风格
     */
    private void showCardStyleOne(BaseViewHolder helper, GameListMultiItem item) {
        ConstraintLayout root = helper.getView(R.id.root);
        // pos is used only in the log key, with an offset of 1 when mHasHistory is true and 2
        // otherwise. For example, layout position 3 without history logs "main-5".
        int layoutPosition = helper.getLayoutPosition();
        int pos;
        if (mHasHistory) {
            pos = layoutPosition + 1;
        } else {
            pos = layoutPosition + 2;
        }
        if (pos > 1) {
            String mainPage = "main-" + pos;
            UfoLog.i(TAG, "showCardStyleOne key: " + mainPage);
        }

        // The height comes from getCalculateHeight(), the screen height minus two h_200
        // dimensions.
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getCalculateHeight()));
        TextView tvTitle = helper.getView(R.id.tv_title);
        View vwBg = helper.getView(R.id.vw_first_big_card_bg);
        UfoPicCard cardBigHorizontal = helper.getView(R.id.card_big_horizontal);
        //给这个root设置一个tag
        root.setTag(R.id.gameList_guide_card_parent_id);
        vwBg.setTag(R.id.gameList_guide_focus_card_view_id);
        cardBigHorizontal.setTag(R.id.gameList_guide_card_id);
        UfoPicCard cardBigVertical = helper.getView(R.id.card_big_vertical);
        UfoPicCard cardSmallHorizontal1 = helper.getView(R.id.card_small_horizontal_1);
        UfoPicCard cardSmallHorizontal2 = helper.getView(R.id.card_small_horizontal_2);

        // The banner, its content and its game list are assumed non-null here. Up to four cards
        // are filled in the order big horizontal, big vertical, small 1, small 2.
        List<GameListBannerContent.Game> gameList = item.getBanner().getContent().getGameList();
        tvTitle.setText(item.getTitle());
        if (gameList.size() > 0) {
            setUfoPicData(cardBigHorizontal, helper, gameList.get(0));
            cardBigHorizontal.setTag(R.id.gameList_guide_card_game_id, gameList.get(0).getiGameID());
        } else {
            cardBigHorizontal.setVisibility(View.GONE);
        }

        if (gameList.size() > 1) {
            setUfoPicData(cardBigVertical, helper, gameList.get(1));
        } else {
            cardBigVertical.setVisibility(View.GONE);
        }

        if (gameList.size() > 2) {
            setUfoPicData(cardSmallHorizontal1, helper, gameList.get(2));
        } else {
            cardSmallHorizontal1.setVisibility(View.GONE);
        }

        if (gameList.size() > 3) {
            setUfoPicData(cardSmallHorizontal2, helper, gameList.get(3));
        } else {
            cardSmallHorizontal2.setVisibility(View.GONE);
        }
    }

    /**
     * 竖9:16 /4 ，与卡片风格二基本一致
     */
    private void showCardStyleThree(BaseViewHolder helper, GameListMultiItem item) {
        ConstraintLayout root = helper.getView(R.id.root);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (ScreenUtils.getScreenHeight() - mContext.getResources().getDimension(R.dimen.h_500))));
        TextView tvTitle = helper.getView(R.id.tv_title);
        View vwBg = helper.getView(R.id.vw_first_vertical_card_bg);
        UfoPicCard card1 = helper.getView(R.id.card_small_vertical_1);
        root.setTag(R.id.gameList_guide_card_parent_id);
        vwBg.setTag(R.id.gameList_guide_focus_card_view_id);
        card1.setTag(R.id.gameList_guide_card_id);
        UfoPicCard card2 = helper.getView(R.id.card_small_vertical_2);
        UfoPicCard card3 = helper.getView(R.id.card_small_vertical_3);
        UfoPicCard card4 = helper.getView(R.id.card_small_vertical_4);

        List<GameListBannerContent.Game> gameList = item.getBanner().getContent().getGameList();
        tvTitle.setText(item.getTitle());
        if (gameList.size() > 0) {
            setUfoPicData(card1, helper, gameList.get(0));
            card1.setTag(R.id.gameList_guide_card_game_id, gameList.get(0).getiGameID());
        } else {
            card1.setVisibility(View.GONE);
        }

        if (gameList.size() > 1) {
            setUfoPicData(card2, helper, gameList.get(1));
        } else {
            card2.setVisibility(View.GONE);
        }

        if (gameList.size() > 2) {
            setUfoPicData(card3, helper, gameList.get(2));
        } else {
            card3.setVisibility(View.GONE);
        }

        if (gameList.size() > 3) {
            setUfoPicData(card4, helper, gameList.get(3));
        } else {
            card4.setVisibility(View.GONE);
        }
    }

    /**
     * 横16:9 /3 风格
     */
    private void showCardStyleTwo(BaseViewHolder helper, GameListMultiItem item) {
        ConstraintLayout root = helper.getView(R.id.root);
        int layoutPosition = helper.getLayoutPosition();
        int pos;
        if (mHasHistory) {
            pos = layoutPosition + 1;
        } else {
            pos = layoutPosition + 2;
        }
        if (pos > 1) {
            String mainPage = "main-" + pos;
            UfoLog.i(TAG, "showCardStyleTwo key: " + mainPage);
        }

        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getCalculateHeight()));
        View vwBg = helper.getView(R.id.vw_first_card_bg);
        TextView tvTitle = helper.getView(R.id.tv_title);
        UfoPicCard card1 = helper.getView(R.id.card_1);

        root.setTag(R.id.gameList_guide_card_parent_id);
        vwBg.setTag(R.id.gameList_guide_focus_card_view_id);
        card1.setTag(R.id.gameList_guide_card_id);

        UfoPicCard card2 = helper.getView(R.id.card_2);
        UfoPicCard card3 = helper.getView(R.id.card_3);
        UfoPicCard card4 = helper.getView(R.id.card_4);
        UfoPicCard card5 = helper.getView(R.id.card_5);

        tvTitle.setText(item.getTitle());
        List<GameListBannerContent.Game> gameList = item.getBanner().getContent().getGameList();
        if (gameList.size() > 0) {
            setUfoPicData(card1, helper, gameList.get(0));
            card1.setTag(R.id.gameList_guide_card_game_id, gameList.get(0).getiGameID());
        } else {
            card1.setVisibility(View.GONE);
        }

        if (gameList.size() > 1) {
            setUfoPicData(card2, helper, gameList.get(1));
        } else {
            card2.setVisibility(View.GONE);
        }

        if (gameList.size() > 2) {
            setUfoPicData(card3, helper, gameList.get(2));
        } else {
            card3.setVisibility(View.GONE);
        }

        if (gameList.size() > 3) {
            setUfoPicData(card4, helper, gameList.get(3));
        } else {
            card4.setVisibility(View.GONE);
        }

        if (gameList.size() > 4) {
            setUfoPicData(card5, helper, gameList.get(4));
        } else {
            card5.setVisibility(View.GONE);
        }
    }

    /**
     * 异形banner
     */
    private void showAlienBanner(BaseViewHolder helper, GameListMultiItem item) {
        ConstraintLayout root = helper.getView(R.id.root);
        TvImageView ivAlien = root.findViewById(R.id.iv_alien);
        ScaleCard vAlien = root.findViewById(R.id.v_alien);
        TextView tvTitle = root.findViewById(R.id.tv_title);
        View vwBg = helper.getView(R.id.vw_first_card_bg);
        GameListBannerResp.Banner banner = item.getBanner();
        root.setTag(R.id.gameList_guide_card_parent_id);
        vwBg.setTag(R.id.gameList_guide_focus_card_view_id);
        if (banner != null && banner.getContent() != null) {
            String szImgUrlVertical = banner.getContent().getSzImgUrlVertical();
            String szImgUrlHorizontal = banner.getContent().getSzImgUrlHorizontal();
            vAlien.setBg(szImgUrlVertical);
            ivAlien.setTag(null);
            ivAlien.loadNetRes(szImgUrlHorizontal).show();
            tvTitle.setText(banner.getContent().getTxt());
        }
        vAlien.setTag(R.id.gameList_guide_card_id);
        // The changeable background comes from the first game's banner cover and is only set when
        // the game list has at least one entry.
        if (banner != null && banner.getContent() != null && banner.getContent().getGameList() != null && banner.getContent().getGameList().size() > 0) {
            String bgUrl = banner.getContent().getGameList().get(0).getBannerBackgroundCover();
            vAlien.setEnableChangeBackground(bgUrl, R.drawable.home_bg);
        }
        vAlien.setEnableChangeMainPageTips(new UfoMainPageTipsLiveData.UfoMainPageTipsStatus().showTips1(R.drawable.tips_ok, "查看详情").showTips2(R.drawable.tips_menu, "打开菜单"));
        helper.addOnClickListener(vAlien.getId());
    }

    /**
     * 底部游戏模块新风格
     */
    private void showBottomGameNew(BaseViewHolder helper, GameListMultiItem item) {
        TvRecyclerview rvMain = helper.getView(R.id.rv_main);
        List<GameInfo> bottomGameInfo = item.getBottomGameInfo();
        int size = bottomGameInfo.size();
        List<GameListMultiItem> list = new ArrayList<>();
        int i = 0;
        boolean isFirst = true;
        // The loop runs while more than five games remain, so a final group of up to five always
        // goes to the remainder branch. For example, size 12 gives [0,5) titled, [5,10) and
        // [10,12). Size 5 skips the loop and gives a single untitled row [0,5). Size 0 adds
        // nothing.
        for (; i < size - 5; isFirst = false) {
            List<GameInfo> subList = bottomGameInfo.subList(i, i + 5);
            if (isFirst) {
                list.add(new GameListMultiItem().createBottomGamesItem(subList, "游戏库"));
            } else {
                list.add(new GameListMultiItem().createBottomGamesItem(subList, null));
            }
            i += 5;
        }
        if (i <= size - 1) {
            List<GameInfo> subList = bottomGameInfo.subList(i, size);
            list.add(new GameListMultiItem().createBottomGamesItem(subList, null));
        }
        // The nested adapter is created with its own row list and no child click listener set on
        // it here.
        rvMain.setAdapter(new GameListAdapter(list));
    }

    /**
     * Requires gameList.game to be non-null because it is dereferenced without a check. When
     * gameStore is missing, the name and cover are shown as empty strings.
     */
    private void setCardInfo(ItemHistoryRecentGameCard card, GetUserPlayListRespNew.GameList gameList, BaseViewHolder helper) {
        card.setVisibility(View.VISIBLE);
        String szImgCover = "";
        String mGameName = "";
        if (gameList.game.gameStore != null) {
            szImgCover = gameList.game.gameStore.mSzImgCover;
            mGameName = gameList.game.gameStore.mGameName;
        }
        card.setInfo(mGameName, szImgCover, null, 1);
        card.setData(BannerGameInfo.createFromGameInfo(gameList));
        helper.addOnClickListener(card.getId());
    }

    /**
     * Like the other setters, this only stores the list and returns this, so calls can be chained
     * before refresh().
     */
    public GameListAdapter setHistoryData(List<GetUserPlayListRespNew.GameList> allGameList) {
        this.historyGame = allGameList;
        return this;
    }

    public GameListAdapter setAllGame(List<GameInfo> allGame) {
        this.allGame = allGame;
        return this;
    }

    public GameListAdapter setBannerGame(List<GameListBannerResp.Banner> bannerGames) {
        this.bannerGames = bannerGames;
        return this;
    }

    public GameListAdapter setRecommendGames(List<GameListBannerResp.Banner> recommendGames) {
        this.RecommendGames = recommendGames;
        return this;
    }

    /**
     * Rebuilds every row from the stored lists. The removal notice is offset by the header count
     * so it matches the adapter positions of the old rows.
     */
    public synchronized void refresh() {
        int oldCount = getData().size();
        getData().clear();
        notifyItemRangeRemoved(getHeaderLayoutCount(), oldCount);
        // && binds tighter than ||, so the combined row is added when either the history list or
        // the recommend list has entries.
        if (historyGame != null && !historyGame.isEmpty() || (RecommendGames != null && !RecommendGames.isEmpty())) {
            addData(new GameListMultiItem().crateRecommendHistoryItem(historyGame, RecommendGames));
        }
        // Set before the rows are bound so that the delayed focus runnables posted while binding
        // see a fresh refresh.
        isRefeshData = true;
        if (bannerGames != null && !bannerGames.isEmpty()) {
            for (GameListBannerResp.Banner banner : bannerGames) {
                // Each banner's content is assumed non-null; its text becomes the row title.
                UfoLog.d(TAG, "GameListAdapter/refresh: 添加banner记录一行" + banner.getContent().getTxt() + ",iranktype = " + banner.getContent().getiRankType());
                addData(new GameListMultiItem().createBannerGameItem(banner.getContent().getTxt(), banner));
            }
        }
        if (allGame != null && !allGame.isEmpty()) {
            //“游戏库”标题与底部的游戏列表的item共用一个桶
            int size = allGame.size();
            int i = 0;
            boolean isFirst = true;
            // 每5个游戏一个item
            for (; i < size - 5; isFirst = false) {
                List<GameInfo> subList = allGame.subList(i, i + 5);
                if (isFirst) {
                    addData(new GameListMultiItem().createBottomGamesItem(subList, "游戏库"));
                } else {
                    addData(new GameListMultiItem().createBottomGamesItem(subList, null));
                }
                i += 5;
            }
            if (i <= size - 1) {
                List<GameInfo> subList = allGame.subList(i, size);
                addData(new GameListMultiItem().createBottomGamesItem(subList, null));
            }
        }

        // 最底下的toTop按钮
        addData(new GameListMultiItem().createToTopBtnItem());
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        UfoLog.d(TAG, "GameListAdapter/onViewRecycled: " + holder.itemView);
    }

    /**
     * 手动对所有child view 寻找并清除图片数据
     */
    private void recycleBitmap(ViewGroup child) {
        // Depth-first over all descendants. Only ImageViews that carry the tag_tv_image_params tag
        // lose their drawable. The tag is then cleared so a later pass skips the view until an
        // image is loaded into it again.
        if (child == null) {
            return;
        }
        int count = child.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = child.getChildAt(i);
            if (view instanceof ViewGroup) {
                recycleBitmap((ViewGroup) view);
            }
            if (view instanceof ImageView) {
                if (view.getTag(R.id.tag_tv_image_params) != null) {
                    ((ImageView) view).setImageDrawable(null);
                    view.setTag(R.id.tag_tv_image_params, null);
                }
            }
        }
    }

    /**
     * Copies the rows first, empties the adapter, and posts the copy back on the next handler
     * turn, so the whole list is rebuilt from its first row.
     */
    public void toTop(){
        List<GameListMultiItem> data = new ArrayList<>(getData());
        setNewData(null);
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                setNewData(data);
            }
        });
    }

    /**
     * Screen height minus the h_200 dimension taken twice. For example, a 1080-pixel screen with
     * the dimension resolving to 100 pixels gives 880.
     */
    private int getCalculateHeight() {
        return (int) (ScreenUtils.getScreenHeight() - mContext.getResources().getDimension(R.dimen.h_200) - mContext.getResources().getDimension(R.dimen.h_200));
    }
}
