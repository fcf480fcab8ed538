/*
 * Binds one home-feed card that shows a horizontal pager of topic games, each page built from a
 * game item layout. convert records the card's topic id and sequence, creates a fresh
 * TopicPagerAdapter over the card's games, sizes the pager from the screen width and fills the
 * adapter. Each page inflates asynchronously and then calls bindGame, which wires play and reserve
 * buttons, cover colors, hot count, tags and click routing for one game. When a page becomes the
 * primary item, the adapter remembers its view and posts a report type to the viewModel's preview
 * state, so viewModel must be assigned before pages are shown.
 */
package app.home.cards;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.home.minigame.MiniGameUtil;
import com.tencent.gamermm.ui.widget.flow.FlowLayout;
import com.tencent.ui.button.GUThemeButton;

import gamer.common.util.EventTracker;
import app.text.span.GamerViewHolder;
import ui.recycler.provider.HostedItemProvider;
import app.ui.list.checkable.FlowTagAdapter;
import app.core.AppNavigation;
import app.core.DefaultValues;
import app.api.GamerApi;
import app.feed.model.GameConfig;
import app.feed.model.GameInfo;
import app.zennorio.session.ZennoRioRouter;
import game.button.util.GameButtonBuildUtil2;
import app.home.card.CardPageTransformer;
import app.home.card.HomeItem;
import app.home.card.LivePreviewReporter;
import app.login.GlideColorLoader;
import game.info.model.GameListInfo;
import d.g.d.u0.b0.page.AppointmentItemView;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public class HomeTopicDelegate extends HostedItemProvider<HomeItem, GamerViewHolder> {

    /**
     * Overwritten from the card's pageState and timestamp on every convert, so they always reflect
     * the most recently bound card.
     */
    public int topicId = 0;
    public long topicSeq = 0;
    /**
     * Requested width passed to the cover image loader; fixed at 340dp, not measured from the
     * page.
     */
    public int cardWidth = DisplayUtil.DP2PX(340);
    /**
     * Read in setPrimaryItem; must be set by the host before the pager selects a page.
     */
    public LivePreviewReporter viewModel;

    @Override
    public int viewType() {
        return 29;
    }

    @Override
    public int layout() {
        return R.layout.item_home_topic_list;
    }

    @Override
    public void convert(GamerViewHolder gamerHolder, HomeItem item, int position) {
        super.convert(gamerHolder, item, position);
        // Topic id and sequence come from the item's pageState and timestamp fields.
        topicId = item.pageState;
        topicSeq = item.timestamp;

        ViewPager viewPager = gamerHolder.getView(R.id.appointment_vp);
        // A new adapter is made on each bind, so pages never carry games from a previously bound
        // card.
        TopicPagerAdapter topicPagerAdapter = new TopicPagerAdapter(item, gamerHolder);
        viewPager.setAdapter(topicPagerAdapter);
        viewPager.setPageTransformer(true, new CardPageTransformer(
                DisplayUtil.dip2px(mContext, 8),
                DisplayUtil.dip2px(mContext, 24)
        ));
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) viewPager.getLayoutParams();
        // Height is half of the screen width minus 16dp, plus 62dp for the text area; integer math
        // multiplies before dividing, e.g. 1080px wide at density 3 gives (1080 - 48) * 180 / 360
        // + 186 = 702px.
        lp.height = (DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 8 + 8)) * 180 / 360 +
                DisplayUtil.dip2px(mContext, 62);
        viewPager.setLayoutParams(lp);
        //扩大缓存
        viewPager.setOffscreenPageLimit(3);
        // The adapter was attached empty; games are copied in here and notifyDataSetChanged makes
        // the pager rebuild its pages.
        topicPagerAdapter.setGames(item.getGames());
        // Stores the feed position on the adapter; nothing in this class reads it back.
        topicPagerAdapter.position = position;
        topicPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Pager adapter whose page objects are the page views themselves, which is why
     * isViewFromObject compares by identity.
     */
    public class TopicPagerAdapter extends PagerAdapter {

        public HomeItem card;
        public int position = 0;

        public List<GameInfo> games = new ArrayList<>();
        /**
         * Holder of the outer feed row; bindGame uses it to forward video_volume clicks to the
         * host list.
         */
        public GamerViewHolder holder;

        /**
         * Last page passed to setPrimaryItem as a ViewGroup; null until a page is selected.
         */
        public ViewGroup currentView;

        public ViewGroup getCurrentView() {
            return currentView;
        }

        public TopicPagerAdapter(HomeItem card, GamerViewHolder holder) {
            this.games.clear();
            this.card = card;
            this.holder = holder;
        }

        /**
         * Copies the entries so later changes to the caller's list do not alter the pager until
         * setGames is called again.
         */
        public void setGames(List<GameInfo> currentList) {
            games.clear();
            games.addAll(currentList);
        }

        @Override
        public int getCount() {
            return games.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull @NotNull View view, @NonNull @NotNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int index) {
            // With no games the pager gets a detached placeholder view; getCount is zero in that
            // case, so this is only a guard.
            if (games.size() == 0)
                return new View(mContext);

            final AppointmentItemView view = new AppointmentItemView(mContext);
            // The page is attached before its layout is inflated; binding waits for
            // runWhenInflated because the child views do not exist yet.
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view.inflateLayout(R.layout.item_home_topic_list_item);
            view.runWhenInflated(new Function1<AppointmentItemView, Unit>() {
                @Override
                public Unit invoke(AppointmentItemView appointmentItemView) {
                    // A lone card has no neighbour peeking in, so it gets an 8dp right margin to
                    // keep it off the screen edge.
                    if (games.size() == 1) {
                        //如果只有一个数据的话
                        View child = appointmentItemView.findViewById(R.id.parent_layout);
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) child.getLayoutParams();
                        params.rightMargin = DisplayUtil.dip2px(mContext, 8);
                        appointmentItemView.findViewById(R.id.parent_layout).setLayoutParams(params);
                    }
                    GamerViewHolder newHolder = new GamerViewHolder(appointmentItemView);
                    // Only entries whose card source is a GameInfo are bound; any other type
                    // leaves the page inflated but empty.
                    GameListInfo.GameListEntry data = games.get(index).asCardSource();
                    if (data instanceof GameInfo) {
                        GameInfo gameInfo = (GameInfo) data;
                        bindGame(gameInfo, newHolder, card, mContext);
                    }
                    return null;
                }
            });
            return view;
        }

        /**
         * The holder parameter is the page's own holder and shadows the adapter field; this.holder
         * is the outer row. The card parameter is not read, the adapter's card field is used
         * instead.
         */
        public void bindGame(GameInfo item, GamerViewHolder holder, HomeItem card, Context context) {
            final String defaultValue = DefaultValues.getDefaultString();
            final HomeItem homeItem = this.card;
            // Reports the issue-show event for the card each time a page is bound, before any view
            // is touched.
            MiniGameUtil.INSTANCE.reportGameIssueShow(homeItem, "2", item.getTimestamp());
            //游玩
            if (item.getZennoRioInfo() != null &&
                    item.gameStore != null) {
                // The compact play button is wired only when the game has both a ZennoRio config
                // and store info; otherwise game_play keeps whatever it showed before.
                GameButtonBuildUtil2.bindGameButtonCompact(mContext,
                        holder.getView(R.id.game_play),
                        item.gameStore.iAllowDownload,
                        item.getSubscribed(),
                        item.getZennoRioInfo().iEnableStatus,
                        new GameButtonBuildUtil2.GameButtonClickListener() {
                            @SuppressLint("WrongConstant")
                            @Override
                            public void onPlayClick() {
                                GameConfig zennoRioInfo = item.zennoRioInfo;
                                // Cloud type falls back to 0 when the config is missing at click
                                // time.
                                int cloudType = zennoRioInfo == null ? 0 : zennoRioInfo.iCloudType;
                                ZennoRioRouter.openFromContext(mContext, item.iGameID, 0, cloudType, 0, "");
                            }

                            @Override
                            public void onAppointClick() {
                                GameButtonBuildUtil2.toggleAppointWithDialog((AppCompatActivity) mContext,
                                        item.iGameID,
                                        item.iSubscribed,
                                        GamerApi.getInstance().newReq(),
                                        new GameButtonBuildUtil2.AppointCallback() {

                                            @Override
                                            public void onAppointGameFinish(boolean isAppoint) {
                                                // Keeps the local subscribed flag in step with the
                                                // server result, so later rebinds show the right
                                                // reserve state; errors leave it unchanged.
                                                if (isAppoint) {
                                                    item.iSubscribed = 1;
                                                } else {
                                                    item.iSubscribed = 0;
                                                }
                                            }

                                            @Override
                                            public void onErrorHappen() {
                                            }
                                        });
                            }
                        });
            }
            holder.getView(R.id.game_play2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The second button only launches when a second game id is present and
                    // positive, always with cloud type 2.
                    if (item.app_game != null && item.app_game.game_id2 > 0)
                        ZennoRioRouter.openFromContext(mContext, item.app_game.game_id2, 0, 2, 0, "");

                }
            });
            GUThemeButton leftBtn = holder.getView(R.id.game_play).findViewById(R.id.game_button);
            GUThemeButton rightBtn = holder.getView(R.id.game_play2).findViewById(R.id.game_button);
            // When a second game exists both buttons shrink to 88dp with 16dp left padding to fit
            // side by side; the left one is resized only if its text is blank. Without one, the
            // left button takes a 64dp width.
            if (item.app_game != null && item.app_game.game_id2 > 0) {

                if (leftBtn.getText().toString().trim().equals("")) {
                    leftBtn.setText("");
                    leftBtn.getLayoutParams().width = DisplayUtil.dip2px(mContext,88);
                    leftBtn.setPadding(DisplayUtil.dip2px(context, 16),0,0,0);
                }
                holder.setGone(R.id.game_play2, true);
                rightBtn.setText("");
                rightBtn.getLayoutParams().width = DisplayUtil.dip2px(mContext,88);
                rightBtn.setPadding(DisplayUtil.dip2px(context, 16),0,0,0);
            } else {
                holder.setGone(R.id.game_play2, false);
                leftBtn.getLayoutParams().width = DisplayUtil.dip2px(mContext,64);
            }
            ((TextView) holder.getView(R.id.game_name)).setMaxWidth(Integer.MAX_VALUE);
            List tagList = item.buildTagViews(context);
            // The 1080p60 badge and the svip tag are mutually exclusive, chosen by
            // hasGameRelation.
            holder.setGone(R.id.fps_1080_iv, item.is1080p60() && !item.hasGameRelation())
                    .setGone(R.id.svip_tag, item.hasGameRelation())
                    .setGone(R.id.game_play_type, tagList.size() > 0);
            // The game is stored as the tag of the volume view so a click handler can tell which
            // game it belongs to.
            holder.getView(R.id.video_volume).setTag(item);
            ImageView iconView = holder.getView(R.id.game_cover);
            // The loader returns three colors from the cover; the second fills card_bg and the
            // shadow view gets a gradient from the first to the second.
            GlideColorLoader.loadImage(mContext, item.getGameCover(), iconView, cardWidth, null, new GlideColorLoader.OnColorBack() {
                @Override
                public void onColorBack(Bitmap bitmap, int color1, int color2, int color3) {
                    if (bitmap != null) {
                        iconView.setImageBitmap(bitmap);
                    }
                    holder.setBackgroundColor(R.id.card_bg, color2);
                    GradientDrawable shadowDrawable = new GradientDrawable();
                    int[] colors = {color1, color2};//分别为开始颜色，结束颜色
                    shadowDrawable.setColors(colors);
                    holder.getView(R.id.shadow_bg_view).setBackground(shadowDrawable);
                }
            });
            int gameId2 = item.app_game != null ? item.app_game.game_id2 : 0;
            int gameHot = item.iLiveGameHotCnt;
            // Counts above 9999 are shortened, e.g. 12345 becomes "1.2万"; smaller counts are shown
            // as plain digits, so the thousands branch of formatCount is not reached from here.
            String hotCountStr = gameHot > 9999 ? formatCount(gameHot) : gameHot + "";
            holder.loadImageWithPlaceholderAndTag(holder.itemView.getContext(), R.id.game_icon, item.getSubtitle(), 21, defaultValue)
                    .setText(R.id.game_name, item.getTitle())
                    .setText(R.id.game_hot_count_tv, hotCountStr + "")
                    .setOnClickListener(R.id.gift_area, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the gift area opens the game detail scrolled to the top,
                            // with page source "30".
                            Router.build(AppNavigation.getUrlApi().openGameDetailScrollTop(
                                    item.iGameID, item.getType(), item.getEnd(), true))
                                    .pageSource("30")
                                    .go(holder.itemView.getContext());
                        }
                    })
                    .setTagAdapter(R.id.game_play_type, new FlowTagAdapter<View>(tagList) {
                        @Override
                        public View getView(FlowLayout parent, int position, View item) {
                            return item;
                        }
                    })
                    .setOnClickListener(R.id.img_video_fullscreen, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // URLEncoder.encode declares a checked encoding exception, so the
                            // navigation is wrapped and failures are only logged.
                            try {
                                // A non-empty live play url is URL-encoded as UTF-8 and opened as
                                // a stream with a tracking event; otherwise the game's own video
                                // is played.
                                if (item.app_game != null && !StringUtil.isEmpty(item.app_game.douyuRealPlayUrl)) {
                                    Router.build(AppNavigation.getUrlApi().openVideoPlayerFull(null,
                                            "", true, true, true, URLEncoder.encode(item.app_game.douyuRealPlayUrl, "utf-8")))
                                            .go(mContext);
                                    new EventTracker("douyu_video_click", "1").addParam("action", "2").track();

                                } else {
                                    Router.build(AppNavigation.getUrlApi().openVideoPlayerFull(item.getGameVideo(), "",
                                            true, true, false, null))
                                            .go(mContext);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setText(R.id.game_desc_tv, item.gameStore.szGameBrief)
                    .setVisible(R.id.img_video_fullscreen, item.hasRealPlayUrl())
                    .itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the whole page opens game detail with auto login, page source "23",
                    // then tracks the click with the card's pageState and timestamp as extra info.
                    Router.build(AppNavigation.getUrlApi().openGameDetailWithAutoLogin(
                            item.iGameID, item.getType(), item.getEnd()))
                            .pageSource("23")
                            .go(holder.itemView.getContext());

                    new EventTracker("content_gameissue_click", "1").addParam("action", "2").addParam("game_id", String.valueOf(item.iGameID)).addParam("extra_info", "" + card.pageState).addParam("extra2_info", "" + card.timestamp).addParam("gm_game_id", "").track();

                }
            });
            // Forwards volume clicks to the outer row holder so the host list handles them, with
            // the game available from the view's tag.
            if (null != this.holder) {
                View iv = holder.getView(R.id.video_volume);
                iv.setTag(item);
                this.holder.bindChildClick(iv);
            }
        }

        //转化人气数字显示格式
        public final String formatCount(long likeNum) {
            // Uses one decimal place at most with DecimalFormat's default half-even rounding, e.g.
            // 2500 gives "2.5千", 10000 gives "1万" and 15000 gives "1.5万".
            if (likeNum < 1000) {
                return String.valueOf(likeNum);
            } else if (likeNum < 10000) {
                DecimalFormat decimalFormat = new DecimalFormat("#.#");
                return decimalFormat.format(likeNum / 1000.0) + "千";
            } else {
                DecimalFormat decimalFormat = new DecimalFormat("#.#");
                return decimalFormat.format(likeNum / 10000.0) + "万";
            }
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Page objects are the views returned by instantiateItem, so removing the object
            // removes the page.
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
            // Only ViewGroup pages are recorded; the plain placeholder View from instantiateItem
            // is not, and it triggers no report.
            if(object instanceof ViewGroup) {
                currentView = (ViewGroup) object;
                viewModel.getPreviewState().postValue(LivePreviewReporter.Companion.getReportType());
            }
        }
    }
}
