/*
 * Renders one home-feed row as a horizontal lane of video article cards. convert takes the item's
 * article list and calls bindLane, which attaches a fresh VideoLaneAdapter and horizontal layout
 * manager to the row's inner RecyclerView. The adapter builds each cell as an AppointmentItemView
 * and hands binding to a VideoItemBinder through the view's runWhenInflated callback. The binder
 * wires the click that opens the video detail page, sets the counts and starts the cover load.
 * CoverColorCallback then paints the cell's background views with the colours returned for that
 * cover.
 */
package app.home.cards;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.model.bean.VideoPlayInfoBean;

import app.text.span.GamerViewHolder;
import app.ui.list.adapter.ListAdapter;
import app.ui.list.adapter.NestedRvAware;
import ui.recycler.decoration.SpacingItemDecoration;
import ui.recycler.provider.HostedItemProvider;
import app.core.AppNavigation;
import app.core.DefaultValues;
import app.feed.model.ArticleBean;
import app.feed.model.ArticleItem;
import app.feed.model.GameInfo;
import app.home.card.HomeItem;
import app.login.GlideColorLoader;
import d.g.d.u0.b0.page.AppointmentItemView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** 首页 - 视频卡片 */
public class HomeVideoCard extends HostedItemProvider<HomeItem, GamerViewHolder> implements NestedRvAware<GamerViewHolder> {
    /**
     * Overwritten with the item name on every convert, so it holds the name of the most recently
     * bound row, not one per holder.
     */
    public String title = "";
    /**
     * Holds only the adapter created by the latest bindLane call and is shared by every holder
     * this provider binds; convertPayloads refreshes the adapter of the holder's own lane.
     */
    public ListAdapter<ArticleItem, GamerViewHolder> laneAdapter;
    /**
     * 180dp converted to pixels once, when the provider is constructed; getItemHeight passes it to
     * the cover loader as the image height.
     */
    public int cardHeight = DisplayUtil.DP2PX(180);

    public HomeVideoCard() {
    }

    @Override
    public int viewType() {
        return 45;
    }

    @Override
    public int layout() {
        return R.layout.item_home_video_list;
    }

    @Override
    public void convert(@NonNull GamerViewHolder holder, HomeItem item, int position) {
        super.convert(holder, item, position);
        item.asPlain();

        title = item.getName();
        List<ArticleItem> gameList = item.itemList;
        // Returning here leaves a recycled holder's lane with whatever adapter and data an earlier
        // bind gave it.
        if (gameList == null) return;

        bindLane(holder, gameList, item.pageState, item.timestamp, item);
    }


    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void convertPayloads(@NonNull GamerViewHolder holder, HomeItem item, int position, @NonNull List<Object> payloads) {
        super.convertPayloads(holder, item, position, payloads);
        // Reads the adapter from this holder's own RecyclerView rather than laneAdapter, which
        // points at whichever lane was bound last. The payload contents are not inspected, so any
        // partial update redraws the whole lane.
        RecyclerView.Adapter adapter = ((RecyclerView) holder.getView(R.id.rv_card_lane)).getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Intentionally empty; the lane is configured in bindLane on every full bind.
     */
    @Override
    public void setupNestedRv(GamerViewHolder holder) {
    }


    /**
     * Every call builds a new adapter and a new LinearLayoutManager, so a rebound lane starts
     * again from its first item.
     */
    public final void bindLane(GamerViewHolder holder, List<ArticleItem> data, int pageState, long timestamp, HomeItem item) {

        Context context = holder.itemView.getContext();
        RecyclerView recyclerView = holder.getView(R.id.rv_card_lane);
        // Stops the inner horizontal list from joining nested scrolling with the outer feed.
        recyclerView.setNestedScrollingEnabled(false);

        ListAdapter<ArticleItem, GamerViewHolder> adapter = new VideoLaneAdapter(this, R.layout.item_game_library_small_video, context);

        holder.setLayoutManager(R.id.rv_card_lane, new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false))
                .setRecyclerAdapter(R.id.rv_card_lane, this.laneAdapter = adapter);

        // Decorations survive holder recycling, so without this check each rebind would stack
        // another 8dp spacing decoration on the same RecyclerView.
        if (recyclerView.getItemDecorationCount() == 0) {
            holder.addItemDecoration(R.id.rv_card_lane, new SpacingItemDecoration(1, DisplayUtil.DP2PX(8)));
        }

        // Data is set only after the adapter is attached, so the lane lays out the new list right
        // away.
        this.laneAdapter.setNewData(data);
    }

    /**
     * Keeps the card so cells can read its cover height, and keeps the binding context used for
     * the game icon.
     */
    private static class VideoLaneAdapter extends ListAdapter<ArticleItem, GamerViewHolder> {
        @NonNull
        private final HomeVideoCard card;
        @NonNull
        private final Context context;

        private VideoLaneAdapter(@NonNull HomeVideoCard card, int layoutId, Context context) {
            super(layoutId);
            this.card = card;
            this.context = context;
        }

        @NonNull
        @Override
        public GamerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            GamerViewHolder holder = super.onCreateViewHolder(parent, viewType);
            return holder;
        }

        @Override
        public View getItemView(int layoutResId, ViewGroup parent) {
            // Replaces the default inflation for each cell with an AppointmentItemView; the last
            // argument is 122dp converted to pixels.
            AppointmentItemView itemView = new AppointmentItemView(mContext, null, -1,
                    DisplayUtil.dip2px(mContext, 122));
            itemView.inflateLayout(layoutResId);
            return itemView;
        }

        @Override
        public void convert(@NonNull GamerViewHolder holder, ArticleItem item) {

            // A null entry is skipped, so a recycled cell keeps its previous content.
            if (item == null) return;

            AppointmentItemView itemView = (AppointmentItemView) holder.getItemView();
            // The cast relies on getItemView having created this cell's view; each bind gets its
            // own binder carrying the current article.
            itemView.runWhenInflated(new VideoItemBinder(this, item, holder));

        }

        /**
         * Implements the Kotlin Function1 shape expected by runWhenInflated and returns null for
         * Unit.
         */
        private static class VideoItemBinder implements Function1<AppointmentItemView, Unit> {
            @NonNull
            private final VideoLaneAdapter adapter;
            @NonNull
            private final ArticleItem article;
            @NonNull
            private final GamerViewHolder holder;

            private VideoItemBinder(@NonNull VideoLaneAdapter adapter, @NonNull ArticleItem article, @NonNull GamerViewHolder holder) {
                this.adapter = adapter;
                this.article = article;
                this.holder = holder;
            }

            @Override
            public Unit invoke(AppointmentItemView itemView) {

                DefaultValues.getDefaultString();

                ArticleItem currentItem = article;

                // The listener is replaced on every bind, so a recycled cell always opens the
                // article bound to it now.
                holder.itemView.setOnClickListener(v -> openArticle(currentItem, v));

                String coverUrl = article.getCoverUrl();
                ImageView imageView = holder.getView(R.id.game_cover);
                // Loads the cover at the card's height (180dp in pixels). The callback sets the
                // bitmap and the background colours.
                GlideColorLoader.loadImage(getLoaderContext(adapter), coverUrl, imageView, getItemHeight(adapter.card), null, new CoverColorCallback(this, imageView));

                ArticleBean baseArticle = currentItem.baseArticle;
                // The icon is loaded only when both baseArticle and its game exist; otherwise the
                // cell keeps its previous icon. The game's subtitle is what gets passed as the
                // image source, with a 12dp value.
                if (baseArticle != null) {
                    GameInfo game = baseArticle.game;
                    if (game != null) {
                        holder.loadImageWithPlaceholder(adapter.context, R.id.game_icon_iv, game.getSubtitle(), DisplayUtil.dip2px(getDimenContext(adapter), 12));
                    }
                }

                // Title and counts are written only when cnt is present; without it they keep the
                // text from the previous bind.
                if (currentItem.cnt != null) {
                    holder.setText(R.id.game_name, currentItem.getTitle());
                    int likeCnt = currentItem.cnt.heartCnt;
                    // Counts above 9999 go through StringUtil.formatNumber; 9999 is shown as
                    // "9999", while 10000 is formatted.
                    String cnt = likeCnt > 9999 ? StringUtil.formatNumber(likeCnt) : "" + currentItem.cnt.heartCnt;
                    holder.setText(R.id.up_tv, cnt);
                    int commentCnt = currentItem.cnt.commentCnt;
                    String commentCntStr = commentCnt > 9999 ? StringUtil.formatNumber(commentCnt) : "" + currentItem.cnt.commentCnt;
                    holder.setText(R.id.comment_tv, commentCntStr);
                }


                return null;
            }

            private void openArticle(@NonNull ArticleItem item, @NonNull View view) {
                // Builds the video detail URL from the JSON form of a VideoPlayInfoBean that
                // carries the article id as a string, then routes with a request code derived from
                // that URL.
                String VideoPlayUrl = AppNavigation.getUrlApi().openVideoTabDetail(JsonUtil.toJson(new VideoPlayInfoBean(0, item.id + "", 0)));
                Router.build(VideoPlayUrl)
                        .requestCode(Router.getRequestCode(VideoPlayUrl))
                        .go(getRouterContext(adapter));
            }

            private static class CoverColorCallback implements GlideColorLoader.OnColorBack {
                @NonNull
                private final VideoItemBinder binder;
                @NonNull
                private final ImageView ivCover;

                private CoverColorCallback(@NonNull VideoItemBinder binder, @NonNull ImageView ivCover) {
                    this.binder = binder;
                    this.ivCover = ivCover;
                }

                @Override
                public void onColorBack(@Nullable Bitmap bitmap, int bgStartColor, int bgEndColor, int titleColor) {
                    // The bitmap is applied only when present, but the colours are applied either
                    // way.
                    if (bitmap != null) {
                        ivCover.setImageBitmap(bitmap);
                    }
                    // Name background takes the end colour, tags take the title colour, and the
                    // shadow gets a gradient from start to end colour (GradientDrawable defaults
                    // to top-to-bottom).
                    binder.holder.setBackgroundColor(R.id.game_name_bg_view, bgEndColor);
                    binder.holder.setTextColor(R.id.game_tags, titleColor);
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColors(new int[]{bgStartColor, bgEndColor});
                    binder.holder.getView(R.id.shadow_bg_view).setBackground(gradientDrawable);
                }
            }
        }

        /**
         * Each of these three helpers returns the adapter's mContext.
         */
        private static Context getRouterContext(@NonNull VideoLaneAdapter adapter) {
            return adapter.mContext;
        }

        private static Context getDimenContext(@NonNull VideoLaneAdapter adapter) {
            return adapter.mContext;
        }

        private static Context getLoaderContext(@NonNull VideoLaneAdapter adapter) {
            return adapter.mContext;
        }

    }

    /**
     * Reads cardHeight from the card instance captured by the adapter.
     */
    public static int getItemHeight(@NonNull HomeVideoCard card) {
        return card.cardHeight;
    }
}
