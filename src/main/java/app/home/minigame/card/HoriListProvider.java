/*
 * Binds a list row to a horizontal strip of game icons. convert sends the show report, sets a
 * horizontal LinearLayoutManager, and installs a new ListAdapter whose item binder loads each icon
 * and name and wires play and detail taps. Both taps report with source 5 when item.hasMore is set
 * and with source 1 otherwise. The row's tabs go to the adapter last, after it is attached.
 */
package app.home.minigame.card;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.home.minigame.MiniGameUtil;

import app.core.AppNavigation;
import app.game.model.GameCardInfo;
import app.home.card.HomeItem;
import app.text.span.GamerViewHolder;
import app.ui.list.adapter.ListAdapter;
import ui.recycler.provider.HostedItemProvider;

public class HoriListProvider extends HostedItemProvider<HomeItem, GamerViewHolder> {
    @Override
    public int viewType() {
        return 22;
    }

    @Override
    public int layout() {
        return R.layout.item_minigame_hori_list_card;
    }

    @Override
    public void convert(GamerViewHolder helper, HomeItem item, int pos) {
        super.convert(helper, item, pos);

        // Rows without more content use the default show report; others report against their
        // collectionInfo.
        if (!item.hasMore) {
            MiniGameUtil.INSTANCE.reportGameIssueShowDefault(item);
        } else {
            MiniGameUtil.INSTANCE.reportIssueShow(item, item.collectionInfo);
        }

        // Computed once per bind and captured by the adapter below for every cell.
        final int iconSize = DisplayUtil.dip2px(mContext, 28);
        final int padding = DisplayUtil.dip2px(mContext, 4);

        helper.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        item.tabs.size();

        Context context = helper.itemView.getContext();

        RecyclerView rvGames = helper.getView(R.id.game_list_rv);
        // The returned holder is the same row holder, used below to attach the adapter.
        GamerViewHolder holder = helper.setLayoutManager(R.id.game_list_rv,
                new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        );

        BaseQuickAdapter<GameCardInfo, GamerViewHolder> adapter
                = new ListAdapter<GameCardInfo, GamerViewHolder>(R.layout.item_minigame_hori_item) {
            @Override
            public void convert(@NonNull GamerViewHolder helper, GameCardInfo gameItem) {
                // The first cell has no left padding so the strip starts flush with the row; later
                // cells get equal padding on both sides.
                if (helper.getAdapterPosition() == 0) {
                    helper.getItemView().setPadding(0, 0, padding, 0);
                } else {
                    helper.getItemView().setPadding(padding, 0, padding, 0);
                }
                helper.loadImageWithPlaceholder(
                        helper.itemView.getContext(),
                        R.id.game_icon,
                        gameItem.logo,
                        iconSize)
                        .setText(R.id.game_name, gameItem.app_name);

                helper.setOnClickListener(R.id.game_play, v -> onPlayClick(gameItem, item, v));

                helper.getItemView().setOnClickListener(v -> onItemClick(gameItem, item, v));
            }

            // Starts the game, then reports the tap and the play with the source chosen by
            // item.hasMore.
            private void onPlayClick(GameCardInfo gameItem, HomeItem item, View v) {
                MiniGameUtil.INSTANCE.playGame(gameItem, mContext);

                if (item.hasMore) {
                    MiniGameUtil inst2 = MiniGameUtil.INSTANCE;
                    inst2.reportIssueClick(item, item.collectionInfo, true);
                    inst2.reportMiniGamePlay("5", item.pageState, item.timestamp, gameItem.app_id);
                } else {
                    MiniGameUtil inst2 = MiniGameUtil.INSTANCE;
                    inst2.reportGameIssueClick(item);
                    inst2.reportMiniGamePlay("1", item.pageState, item.timestamp, gameItem.app_id);
                }
            }

            // Opens the detail page; the reports sent are the same as for the play button.
            private void onItemClick(GameCardInfo gameItem, HomeItem item, View v) {
                Router.build(AppNavigation.getUrlApi().openMiniGameDetail(gameItem.app_id)).go(mContext);

                if (item.hasMore) {
                    MiniGameUtil inst2 = MiniGameUtil.INSTANCE;
                    inst2.reportIssueClick(item, item.collectionInfo, true);
                    inst2.reportMiniGamePlay("5", item.pageState, item.timestamp, gameItem.app_id);
                } else {
                    MiniGameUtil inst2 = MiniGameUtil.INSTANCE;
                    inst2.reportGameIssueClick(item);
                    inst2.reportMiniGamePlay("1", item.pageState, item.timestamp, gameItem.app_id);
                }
            }
        };

        // The adapter is attached before setNewData, so the first data set is shown directly.
        holder.setRecyclerAdapter(R.id.game_list_rv, adapter);
        adapter.setNewData(item.tabs);
    }
}
