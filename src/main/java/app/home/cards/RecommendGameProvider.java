/*
 * Item provider for view type 16 that renders a recommend card with two nested horizontal
 * RecyclerViews. The first subcategory's games fill rv_recommend1 through RecommendGameAdapter.
 * The second subcategory's games, when present and non-empty, fill rv_recommend2 through
 * CompactGameAdapter, with ranks continuing from the first list. convert stores extraId, cardIndex
 * and sourceType on the provider itself. Nested binders read these through the static accessors at
 * bind and click time, so they see the values from the latest convert or convertPayloads.
 */
package app.home.cards;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.home.minigame.MiniGameUtil;

import app.feed.model.GameInfo;
import app.game.model.GameCollection;
import app.home.card.HomeItem;
import app.home.card.UfoHomeAdapter;
import app.text.span.GamerViewHolder;
import app.ui.list.adapter.ListAdapter;
import app.ui.list.adapter.NestedRvAware;
import game.info.model.BaseGameInfo;
import ui.recycler.decoration.SpacingItemDecoration;
import ui.recycler.provider.HostedItemProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendGameProvider extends HostedItemProvider<HomeItem, GamerViewHolder> implements NestedRvAware<GamerViewHolder> {

    public final Map<Long, ListAdapter<GameCollection, GamerViewHolder>> adapterCache = new HashMap<>();

    public int sourceType;
    /**
     * Game id of the titled item. It is sent as extra2_info with every row click.
     */
    public long extraId;
    /**
     * 160dp in pixels, fixed when the provider is built. It is used as the cover load width.
     */
    public int itemWidth = DisplayUtil.DP2PX(160);
    /**
     * Optional. When null, row clicks only track the event.
     */
    public UfoHomeAdapter.ItemChangeListener clickListener;

    /**
     * Copied from item.pageState in convert and sent as extra_info on row clicks. convertPayloads
     * does not update it.
     */
    public int cardIndex;

    // Accessors used by the nested adapters and binders.
    public static int getItemWidth(RecommendGameProvider provider) {
        return provider.itemWidth;
    }

    /**
     * Lets the binders call setRankText, which needs this provider's mContext for the typeface
     * asset.
     */
    public static void bindRankText(RecommendGameProvider provider, TextView tv, int textSize, int no) {
        provider.setRankText(tv, textSize, no);
    }

    public static UfoHomeAdapter.ItemChangeListener getClickListener(RecommendGameProvider provider) {
        return provider.clickListener;
    }

    public static long getExtraId(RecommendGameProvider provider) {
        return provider.extraId;
    }

    @Override
    public int viewType() {
        return 16;
    }

    @Override
    public int layout() {
        return R.layout.item_home_recommend_game;
    }

    @Override
    public void convert(GamerViewHolder holder, HomeItem item, int position) {
        super.convert(holder, item, position);
        // The titled info supplies both the stored colour value and the game id.
        BaseGameInfo gameInfo = item.asTitled();

        sourceType = gameInfo.getColor();
        extraId = gameInfo.getGameId();
        cardIndex = item.pageState;

        // Card-level exposure with timestamp 0L. Each row also reports its own exposure with its
        // own timestamp.
        MiniGameUtil.INSTANCE.reportGameIssueShow(item,
                "6",
                0L);


        // Requires at least one subcategory, because get(0) throws on an empty list.
        GameCollection game = item.getSubCategories().get(0);
        bindFirstRecommendList(holder, game.gameList, item.pageState, item.timestamp, item);


        holder.setVisible(R.id.rv_recommend1, true);

        // The second row is shown only when a second subcategory exists with a non-empty gameList.
        // nextPosition is the first list's size, so 5 games above make the second row start at
        // NO.6.
        if (item.getSubCategories().size() > 1 && item.getSubCategories().get(1).gameList != null && item.getSubCategories().get(1).gameList.size() > 0) {
            GameCollection gameNest = item.getSubCategories().get(1);
            bindSecondRecommendList(holder, gameNest.gameList, item.pageState, item.timestamp, item, game.gameList.size());
            holder.setVisible(R.id.rv_recommend2, true);
        } else {
            holder.setVisible(R.id.rv_recommend2, false);
        }
    }

    /**
     * Partial refresh: updates extraId and sourceType, then redraws the existing nested adapters
     * without replacing their data, so rebound rows and later clicks see the new values.
     */
    @Override
    public void convertPayloads(@NonNull GamerViewHolder holder, HomeItem item, int position, @NonNull List<Object> payloads) {
        super.convertPayloads(holder, item, position, payloads);
        BaseGameInfo gameInfo = item.asTitled();
        sourceType = gameInfo.getColor();
        extraId = gameInfo.getGameId();

        // A nested adapter is null if convert has not yet run for this holder. In that case there
        // is nothing to notify.
        RecyclerView recommend1 = holder.getView(R.id.rv_recommend1);
        RecyclerView.Adapter adapter = recommend1.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        RecyclerView recommend2 = holder.getView(R.id.rv_recommend2);
        RecyclerView.Adapter adapter2 = recommend2.getAdapter();
        if (adapter2 != null) {
            adapter2.notifyDataSetChanged();
        }
    }

    /**
     * Writes "NO." followed by the number, with only the digits at textSize dp, since
     * AbsoluteSizeSpan with dip true. Example: no 3 and size 20 give "NO.3" with "3" at 20dp. The
     * prefix keeps the TextView's own size. The typeface is loaded from assets on every call.
     */
    public final void setRankText(TextView tv, int textSize, int no) {
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "BebasNeue-Regular.ttf");
        tv.setTypeface(typeface);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("NO.");
        int start = builder.length();
        builder.append(no + "");
        builder.setSpan(new AbsoluteSizeSpan(textSize, true), start,
                builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.setText(builder);
    }


    /**
     * Nothing to set up here. Both nested lists get their layout manager, adapter and decoration
     * inside the bind methods on every convert.
     */
    @Override
    public void setupNestedRv(GamerViewHolder holder) {

    }

    public void setClickListener(UfoHomeAdapter.ItemChangeListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Every bind installs a new LinearLayoutManager and a new RecommendGameAdapter on
     * rv_recommend1, replacing the previous ones.
     */
    public final void bindFirstRecommendList(GamerViewHolder holder, List<GameInfo> gameList, int source, long extra, HomeItem item) {
        final Context context = holder.itemView.getContext();
        final RecyclerView recyclerView = holder.getView(R.id.rv_recommend1);
        // Turns off nested scrolling so this horizontal list does not join the outer list's nested
        // scrolling.
        recyclerView.setNestedScrollingEnabled(false);

        GamerViewHolder hold = holder.setLayoutManager(R.id.rv_recommend1, new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        BaseQuickAdapter adapter = new RecommendGameAdapter(RecommendGameProvider.this, R.layout.item_home_recommend_game_item, item, context);
        hold.setRecyclerAdapter(R.id.rv_recommend1, adapter);

        // The decoration is added to rv_recommend1 only once, while it has none yet.
        if (recyclerView.getItemDecorationCount() == 0) {

            holder.addItemDecoration(R.id.rv_recommend1,
                    new SpacingItemDecoration(1,
                            DisplayUtil.DP2PX(10)));
        }

        // Data is set after the adapter is attached, so the list fills straight away.
        adapter.setNewData(gameList);
    }

    /**
     * Mirrors bindFirstRecommendList for rv_recommend2, with CompactGameAdapter and the first
     * list's size as the rank offset.
     */
    public final void bindSecondRecommendList(GamerViewHolder holder, List<GameInfo> gameList, int pageState, long timestamp, HomeItem item, int nextPosition) {
        final Context context = holder.itemView.getContext();
        final RecyclerView recyclerView = holder.getView(R.id.rv_recommend2);
        recyclerView.setNestedScrollingEnabled(false);

        GamerViewHolder hold = holder.setLayoutManager(R.id.rv_recommend2, new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        BaseQuickAdapter adapter = new CompactGameAdapter(RecommendGameProvider.this, R.layout.item_home_recommend_game_item2, item, nextPosition, context);
        hold.setRecyclerAdapter(R.id.rv_recommend2, adapter);

        // Same count check as the first list, on rv_recommend2, which gets the 8dp decoration.
        if (recyclerView.getItemDecorationCount() == 0) {

            holder.addItemDecoration(R.id.rv_recommend2,
                    new SpacingItemDecoration(1,
                            DisplayUtil.DP2PX(8)));
        }

        // Data is set after the adapter is attached, so the row fills straight away.
        adapter.setNewData(gameList);
    }
}
