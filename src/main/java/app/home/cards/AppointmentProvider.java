/*
 * Binds a home-feed card that pairs a swipeable pager of game pages with a horizontal timeline of
 * online-time labels, one timeline entry per game plus a blank trailing entry. Both convert and
 * convertPayloads rebuild a fresh timeline adapter and pager adapter from the HomeItem, and a
 * page-change listener keeps the timeline's selected entry and scroll position in step with the
 * pager. The inner pager adapter inflates each page and, once inflation finishes, binds the game's
 * action button, cover colors, texts and click navigation. The click tracker reads cardIndex and
 * cardId from this provider at click time, so they carry whatever the latest convert call wrote.
 */
package app.home.cards;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.home.minigame.MiniGameUtil;

import gamer.common.util.EventTracker;
import app.text.span.GamerViewHolder;
import ui.recycler.provider.HostedItemProvider;
import app.core.AppNavigation;
import app.core.DefaultValues;
import app.api.GamerApi;
import app.feed.model.GameInfo;
import app.zennorio.session.ZennoRioRouter;
import game.button.util.GameButtonBuildUtil2;
import app.home.card.CardPageTransformer;
import app.home.card.HomeItem;
import app.home.card.TimelineAdapter;
import app.home.card.UfoHomeAdapter;
import app.login.GlideColorLoader;
import game.info.model.GameCore;
import game.info.model.GameListInfo;
import app.gamer.core.widget.recycler.CenterSmoothScroller;
import d.g.d.u0.b0.page.AppointmentItemView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public class AppointmentProvider extends HostedItemProvider<HomeItem, GamerViewHolder> {

    /**
     * These fields are shared by every card this provider binds; convert overwrites them, while
     * convertPayloads leaves them as they were.
     */
    public String title = "";
    public int cardIndex = 0;
    public long cardId = 0;
    /**
     * Width passed to GlideColorLoader when loading each page's cover.
     */
    public int cardWidth;
    public UfoHomeAdapter.ItemHolder callback;

    public AppointmentProvider() {
        // Converts 340 dp to pixels using the display density; on a 3x screen this gives 1020 px.
        cardWidth = DisplayUtil.DP2PX(340f);
    }

    @Override
    @SuppressLint({ "ClickableViewAccessibility", "NotifyDataSetChanged" })
    public void convert(GamerViewHolder helper, final HomeItem item, int position) {
        // Records the card's name, page state and timestamp into the shared fields before any view
        // is bound.
        super.convert(helper, item, position);
        final GameListInfo gameListInfo = item.asItemView();
        title = item.getName();
        cardIndex = item.pageState;
        cardId = item.timestamp;
        ViewPager vpContent = helper.getView(R.id.appointment_vp);
        RecyclerView timeLine = helper.itemView.findViewById(R.id.appointment_time_line);
        // A new adapter per bind means selection flags never carry over from an item previously
        // shown in this recycled holder.
        TimelineAdapter adapter = new TimelineAdapter(mContext);
        // Consuming every touch stops the user from dragging the timeline; it only moves when the
        // pager changes page.
        timeLine.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        //横向滚动
        timeLine.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        //设置初始数据
        List<TimelineAdapter.TimelineItem> list = new ArrayList<>();
        // One entry per game, then a blank one: three games give four entries, indices 0 to 3.
        List<GameInfo> games = item.getGames();
        for (int i = 0; i < games.size(); i++) {
            list.add(new TimelineAdapter.TimelineItem(games.get(i).getOnlineTimeText(), games.get(i).getTitle()));
        }
        list.add(new TimelineAdapter.TimelineItem("", ""));
        adapter.initData(list);
        timeLine.setAdapter(adapter);
        // The first entry starts selected and has no top line, and the last entry has no bottom
        // line; with no games the single blank entry is both first and last.
        adapter.getItem(0).selected = true;
        adapter.getItem(0).hasTopLine = false;
        adapter.getItem(list.size() - 1).hasBottomLine = false;
        // Entries were changed in place, so a full redraw is needed to show the flags.
        adapter.notifyDataSetChanged();

        // setOnPageChangeListener replaces any earlier listener on this pager, so a rebind leaves
        // only the listener tied to the new timeline adapter.
        vpContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pos) {
                // Only page indices that map to a game move the timeline.
                if (pos < gameListInfo.getGames().size()) {
                    // Jumps to the entry first, then runs a CenterSmoothScroller targeted at the
                    // same position through the layout manager.
                    timeLine.scrollToPosition(pos);
                    // startSmoothScroll is called on the layout manager, so without one the
                    // selection update is skipped too.
                    if (timeLine.getLayoutManager() == null) {
                        return;
                    }
                    CenterSmoothScroller smoothScroller = new CenterSmoothScroller(mContext);
                    smoothScroller.setTargetPosition(pos);
                    timeLine.getLayoutManager().startSmoothScroll(smoothScroller);
                    // Clears the flag on every entry built above, then marks pos, so one entry is
                    // highlighted and its game name is refreshed from the pager's list.
                    for (TimelineAdapter.TimelineItem item : list) {
                        item.selected = false;
                    }
                    adapter.getItem(pos).selected = true;
                    adapter.getItem(pos).gameName = gameListInfo.getGames().get(pos).getTitle();

                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //设置数据
        AppointmentPagerAdapter pagerAdapter = new AppointmentPagerAdapter(item, mContext);
        // The adapter is set before it has games, so getCount is 0 here; setGames and
        // notifyDataSetChanged below make the pager pick up the real count.
        vpContent.setAdapter(pagerAdapter);
        // The transformer gets 8 dp and 24 dp converted to pixels; the true argument asks
        // ViewPager for reverse drawing order.
        vpContent.setPageTransformer(true, new CardPageTransformer(DisplayUtil.dip2px(mContext, 8f), DisplayUtil.dip2px(mContext, 24f)));
        // Keeps up to three pages on each side alive, so with four or fewer games every page stays
        // instantiated from page 0.
        vpContent.setOffscreenPageLimit(3);
        pagerAdapter.setGames(gameListInfo.getGames());
        pagerAdapter.position = position;
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    @SuppressLint( {"NotifyDataSetChanged", "ClickableViewAccessibility"})
    public void convertPayloads(@NonNull @NotNull GamerViewHolder helper, final HomeItem item, int position, @NonNull @NotNull List<Object> payloads) {
        // Rebuilds the timeline and pager like convert, but keeps the shared title and card fields
        // unchanged and restores the current page.
        super.convertPayloads(helper, item, position, payloads);
        final GameListInfo gameListInfo = item.asItemView();
        ViewPager vpContent = helper.itemView.findViewById(R.id.appointment_vp);
        RecyclerView timeLine = helper.itemView.findViewById(R.id.appointment_time_line);
        TimelineAdapter adapter = new TimelineAdapter(mContext);
        timeLine.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        //横向滚动
        timeLine.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        //设置初始数据
        List<TimelineAdapter.TimelineItem> list = new ArrayList<>();
        List<GameInfo> games = item.getGames();
        for (int i = 0; i < games.size(); i++) {
            list.add(new TimelineAdapter.TimelineItem(games.get(i).getOnlineTimeText(), games.get(i).getTitle()));
        }
        list.add(new TimelineAdapter.TimelineItem("", ""));
        adapter.initData(list);
        timeLine.setAdapter(adapter);
        adapter.getItem(0).selected = true;
        adapter.getItem(0).hasTopLine = false;
        adapter.getItem(list.size() - 1).hasBottomLine = false;
        adapter.notifyDataSetChanged();

        // Registered before setCurrentItem below, so restoring a nonzero page fires onPageSelected
        // and moves the timeline selection with it.
        vpContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pos) {
                if (pos < gameListInfo.getGames().size()) {
                    timeLine.scrollToPosition(pos);
                    if (timeLine.getLayoutManager() == null) {
                        return;
                    }
                    CenterSmoothScroller smoothScroller = new CenterSmoothScroller(mContext);
                    smoothScroller.setTargetPosition(pos);
                    timeLine.getLayoutManager().startSmoothScroll(smoothScroller);
                    for (TimelineAdapter.TimelineItem item : list) {
                        item.selected = false;
                    }
                    adapter.getItem(pos).selected = true;
                    adapter.getItem(pos).gameName = gameListInfo.getGames().get(pos).getTitle();

                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //页面更新情况下滚动
        int position2 = vpContent.getCurrentItem();
        //设置数据
        AppointmentPagerAdapter pagerAdapter = new AppointmentPagerAdapter(item, mContext);
        // Games are set before setAdapter so the count is already nonzero when setCurrentItem
        // runs; ViewPager ignores setCurrentItem while the count is 0.
        pagerAdapter.setGames(gameListInfo.getGames());
        vpContent.setAdapter(pagerAdapter);
        vpContent.setPageTransformer(true, new CardPageTransformer(DisplayUtil.dip2px(mContext, 8f), DisplayUtil.dip2px(mContext, 24f)));
        vpContent.setOffscreenPageLimit(3);
        vpContent.setCurrentItem(position2);
        pagerAdapter.position = position;
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public int viewType() {
        return 8;
    }

    @Override
    public int layout() {
        return R.layout.item_home_appointment;
    }

    public void setCallback(UfoHomeAdapter.ItemHolder callback) {
        this.callback = callback;
    }

    /**
     * Non-static so bindGame can read cardWidth, cardIndex and cardId from the enclosing provider.
     */
    public class AppointmentPagerAdapter extends PagerAdapter {
        public HomeItem card;
        public Context context;
        /**
         * setGames copies the elements into this list, so later changes to the caller's list do
         * not change getCount until setGames is called again.
         */
        public List<GameInfo> games = new ArrayList<>();
        public int position = 0;

        public AppointmentPagerAdapter(HomeItem card, Context context) {
            this.games.clear();
            this.card = card;
            this.context = context;
        }

        public void setGames(List<GameInfo> games) {
            this.games.clear();
            this.games.addAll(games);
        }

        @Override
        public int getCount() {
            return games.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull @NotNull View view, @NonNull @NotNull Object o) {
            // Each page view is its own key, as instantiateItem returns the view itself.
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // With no games a detached empty View is returned and nothing is inflated or added.
            if (games.size() == 0) {
                return new View(context);
            }
            AppointmentItemView itemView = new AppointmentItemView(context);
            // -1 for width and height is ViewGroup.LayoutParams.MATCH_PARENT, so the page fills
            // the pager.
            container.addView(itemView, -1, -1);
            itemView.inflateLayout(R.layout.item_home_appointment_item);
            // Binding waits until the layout from inflateLayout is available; the game is looked
            // up from games at that moment.
            itemView.runWhenInflated(new Function1<AppointmentItemView, Unit>() {
                @Override
                public Unit invoke(AppointmentItemView view) {
                    System.currentTimeMillis();
                    // bindGame takes a GameInfo, so the cast below requires asCardSource to return
                    // that subtype, otherwise a ClassCastException is thrown.
                    final GameCore core = games.get(position).asCardSource();
                    MiniGameUtil.INSTANCE.reportGameIssueShow(card, "4", core.getTimestamp());
                    GamerViewHolder helper = new GamerViewHolder(view);
                    // Binding is skipped when the context is null or its activity is no longer
                    // alive, so no loads or listeners are set up for a finished screen.
                    if (context != null && SystemUtil.isActivityAlive(context)) {
                        bindGame((GameInfo) core, helper, card, context);
                    }
                    // Java callers of a Kotlin Function1 returning Unit may return null.
                    return null;
                }
            });
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
            // Works with isViewFromObject because the object handed back is the page view.
            container.removeView((View) object);
        }

        /**
         * The action button is wired only when gameStore is present; texts, cover, icon and page
         * click are bound in every case.
         */
        public void bindGame(final GameInfo gameInfo, GamerViewHolder holderHelper, final HomeItem cardNewInfoWrapper, Context context) {
            final String defaultTag = DefaultValues.getDefaultString();
            if (gameInfo.gameStore != null) {
                int iAllowDownload = gameInfo.gameStore.iAllowDownload;
                // A missing cloud-info object counts as status 0.
                int iCloudEnableStatus = (gameInfo.getZennoRioInfo() == null) ? 0 : gameInfo.getZennoRioInfo().iEnableStatus;

                GameButtonBuildUtil2.bindGameButtonCompact(this.context, holderHelper.getView(R.id.game_play), iAllowDownload, gameInfo.getSubscribed(), iCloudEnableStatus, new GameButtonBuildUtil2.GameButtonClickListener() {
                    @Override
                    @SuppressLint("WrongConstant")
                    public void onPlayClick() {
                        int cloudType = (gameInfo.zennoRioInfo == null) ? 0 : gameInfo.zennoRioInfo.iCloudType;
                        // Opens the game through ZennoRioRouter with its id and the cloud type,
                        // falling back to 0 when no cloud info exists.
                        ZennoRioRouter.openFromContext(AppointmentPagerAdapter.this.context, gameInfo.iGameID, 0, cloudType, 0, "");
                    }

                    @Override
                    public void onAppointClick() {
                        // The cast requires the pager's context to be an AppCompatActivity.
                        GameButtonBuildUtil2.toggleAppointWithDialog((AppCompatActivity) AppointmentPagerAdapter.this.context, gameInfo.iGameID, gameInfo.iSubscribed,
                                GamerApi.getInstance().newReq(), new GameButtonBuildUtil2.AppointCallback() {
                                    @Override
                                    public void onErrorHappen() {

                                    }

                                    @Override
                                    public void onAppointGameFinish(boolean success) {
                                        // Stores the outcome in iSubscribed and redraws the button
                                        // from the new subscription state, reusing the download
                                        // and cloud values captured earlier.
                                        if (success) {
                                            gameInfo.iSubscribed = 1;
                                        } else {
                                            gameInfo.iSubscribed = 0;
                                        }
                                        GameButtonBuildUtil2.bindGameButtonCompact(AppointmentPagerAdapter.this.context, holderHelper.getView(R.id.game_play),
                                                gameInfo.gameStore.iAllowDownload, gameInfo.getSubscribed(), iCloudEnableStatus, null);
                                    }
                                });
                    }
                });
            }
            TextView tvGameName = holderHelper.getView(R.id.game_name);
            ImageView ivCoverImg = holderHelper.getView(R.id.game_cover);
            holderHelper.setText(R.id.game_appoint_tv, gameInfo.getReserveText());
            //游戏封面
            GlideColorLoader.loadImage(this.context, gameInfo.getGameCover(), ivCoverImg, cardWidth, null, new GlideColorLoader.OnColorBack() {
                @Override
                public void onColorBack(Bitmap bitmap, int color0, int color1, int opColor1) {

                    if (bitmap != null) {
                        ivCoverImg.setImageBitmap(bitmap);
                    }
                    holderHelper.setBackgroundColor(R.id.card_bg, color1);
                    // GradientDrawable defaults to top-to-bottom, so the shadow view fades from
                    // color0 at the top to color1 at the bottom.
                    GradientDrawable gradientDrawable = new GradientDrawable();//创建drawable
                    int[] colors = {color0, color1};
                    gradientDrawable.setColors(colors);
                    View shadowBgView = holderHelper.getView(R.id.shadow_bg_view);
                    shadowBgView.setBackground(gradientDrawable);
                }
            });
            // The icon URL is taken from getSubtitle; the fullscreen icon shows only when
            // hasRealPlayUrl is true, and video_volume clicks go to the host adapter's child-click
            // listener.
            holderHelper.loadImageWithPlaceholderAndTag(holderHelper.itemView.getContext(), R.id.game_icon, gameInfo.getSubtitle(), 21, defaultTag)
                    .setText(R.id.game_name, gameInfo.getTitle())
                    .setText(R.id.game_desc_tv, gameInfo.getGameBrief())
                    .setVisible(R.id.img_video_fullscreen, gameInfo.hasRealPlayUrl())
                    .addOnClickListener(R.id.video_volume);

            holderHelper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking a page opens the detail page built from the game's timestamp, then
                    // logs the click with the enclosing provider's cardIndex and cardId.
                    String url = AppNavigation.getUrlApi().urlOfGameDetail(gameInfo.getTimestamp());
                    Router.build(url).requestCode(Router.getRequestCode(url)).pageSource("25").go(AppointmentPagerAdapter.this.context);
                    new EventTracker("content_gameissue_click", "1")
                            .addParam("action", "4")
                            .addParam("game_id", gameInfo.getTimestamp() + "")
                            .addParam("extra_info", cardIndex + "")
                            .addParam("extra2_info", cardId + "")
                            .track();
                }
            });
        }
    }
}
