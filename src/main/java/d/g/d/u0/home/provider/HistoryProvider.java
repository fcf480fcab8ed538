/*
 * Binds the recently played strip. When the row has played games, convert shows the container and
 * fills a horizontal nested RecyclerView through a new inner adapter. That adapter pads each item,
 * loads the icon, name and formatted play time, reports an exposure, and attaches a click handler
 * that reports the click and opens the game. A null or empty list hides the container.
 * formatPlayTime and both tracker methods are called from inside that inner adapter.
 */
package d.g.d.u0.home.provider;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;

import app.image.ImageLoader2;
import gamer.common.util.EventTracker;
import app.text.span.GamerViewHolder;
import app.ui.list.adapter.ListAdapter;
import ui.recycler.provider.HostedItemProvider;
import app.zennorio.session.ZennoRioRouter;
import app.game.model.NewUserGameBean;
import d.g.d.u0.home.HomeItem;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HistoryProvider extends HostedItemProvider<HomeItem, GamerViewHolder> {

    @Override
    public int layout() {
        return R.layout.item_library_histroy_list;
    }

    @Override
    public int viewType() {
        return 103;
    }


    @Override
    public void convert(GamerViewHolder holder, HomeItem item, int position) {
        super.convert(holder, item, position);
        if (item.playedItems != null && item.playedItems.size() != 0) {
            holder.setGone(R.id.con_bg_played, true);
            Context context = holder.itemView.getContext();
            RecyclerView play_list_rv = holder.getView(R.id.play_list_rv);
            // Nested scrolling is turned off so the horizontal strip does not take part in the
            // outer list's nested scroll.
            play_list_rv.setNestedScrollingEnabled(false);
            // Splits the width left after two 16dp margins and five 60dp icons into eight gaps.
            // For example, 1080px at 3x density gives (1080 - 96 - 900) / 8 = 10px after integer
            // division.
            final int itemPadding = (DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 16 * 2) - DisplayUtil.dip2px(mContext, 60) * 5) / 8;
            // A new layout manager and adapter are created on each bind and replace the previous
            // ones on the recycled RecyclerView.
            play_list_rv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));

            BaseQuickAdapter<NewUserGameBean.PlayedGameItem, GamerViewHolder> baseQuickAdapter = new ListAdapter<NewUserGameBean.PlayedGameItem, GamerViewHolder>(R.layout.item_homenew_played_item) {

                private void onItemClick(NewUserGameBean.PlayedGameItem playedGameItem, GamerViewHolder holder, Context context, View view) {
                    // The reported index is 1-based, so the first item sends 1.
                    sendHistoryClick(playedGameItem.getGameStore().getGameId(), holder.getAdapterPosition() + 1);
                    ZennoRioRouter.openFromContext(context, playedGameItem.getGameStore().getGameId(), 0, 2, 0, "");
                }

                @Override
                public void convert(@NonNull GamerViewHolder holder, NewUserGameBean.PlayedGameItem playedGameItem) {
                    super.convert(holder, playedGameItem);
                    // The first item pads only its right side, positions 1 to 3 pad both sides,
                    // and later items pad only their left side, so five items use exactly the
                    // eight gaps computed above.
                    if (holder.getAdapterPosition() == 0) {
                        holder.getItemView().setPadding(0, 0, itemPadding, 0);
                    } else if (holder.getAdapterPosition() < 4) {
                        holder.getItemView().setPadding(itemPadding, 0, itemPadding, 0);
                    } else {
                        holder.getItemView().setPadding(itemPadding, 0, 0, 0);
                    }

                    // Items without a game store still get padding but no exposure event, content
                    // or click listener.
                    if (playedGameItem.getGameStore() != null) {
                        sendHistoryShow(playedGameItem.getGameStore().getGameId(), holder.getAdapterPosition() + 1);
                        ImageLoader2.getInstance().loadWithOptions(context, new ImageLoader2.ImageUrlBuilder(playedGameItem.getGameStore().getIcon()).setFormat("").setQuality(0, 70).setWidth(DisplayUtil.DP2PX(12)), (ImageView) holder.getView(R.id.game_icon));

                        holder.setText(R.id.game_name, playedGameItem.getGameStore().getName())
                                .setText(R.id.game_play_time, formatPlayTime(playedGameItem.dtActionTime));
                        holder.getItemView().setOnClickListener(v -> onItemClick(playedGameItem, holder, context, v));
                    }
                }
            };

            baseQuickAdapter.setNewData(item.playedItems);
            play_list_rv.setAdapter(baseQuickAdapter);

        } else {
            holder.setGone(R.id.con_bg_played, false);
        }

    }

    /**
     * Expects seconds and scales them to milliseconds before building the Date, using a
     * SimpleDateFormat created on every call.
     */
    public String formatPlayTime(long time) {
        Date date = null;
        SimpleDateFormat sdf = null;
        /**
         *服务器返回时间的单位是秒
         * 客户端时间单位是毫秒
         */
        time = time * 1000;
        try {
            date = new Date(time);
            sdf = new SimpleDateFormat("");
            return sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public final void sendHistoryClick(long gameId, int index) {
        new EventTracker("gamesubpage_frequentgame_click", "1")  // 常玩游戏点击
                .addParam("page_name", "home")  // 游戏库
                .addParam("game_id", gameId + "")  // 游戏id
                .addParam("extra_info", index + "")  // 是从左到右从1~5位
                .track();
    }


    public final void sendHistoryShow(long gameId, int index) {
        new EventTracker("gamesubpage_frequentgame_show", "2")  // 常玩游戏曝光
                .addParam("page_name", "home")  // 游戏库
                .addParam("game_id", gameId + "")  // 游戏id
                .addParam("extra_info", index + "")  // 是从左到右从1~5位
                .track();
    }

}
