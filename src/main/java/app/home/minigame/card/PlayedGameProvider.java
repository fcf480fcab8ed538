/*
 * Binds a row with a played-games heading and a horizontal strip of played games. The heading
 * reads 玩过 N 款 with N and its surrounding spaces colored. Cell padding is derived from the screen
 * width so that five 60dp icons spread across, and tapping an entry starts that game without any
 * report.
 */
package app.home.minigame.card;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.home.minigame.MiniGameUtil;

import app.image.ImageLoader2;
import app.game.model.GameCardInfo;
import app.home.card.HomeItem;
import app.text.span.GamerViewHolder;
import app.ui.list.adapter.ListAdapter;
import ui.recycler.provider.HostedItemProvider;

public class PlayedGameProvider extends HostedItemProvider<HomeItem, GamerViewHolder> {
    @Override
    public int viewType() {
        return 25;
    }

    @Override
    public int layout() {
        return R.layout.layout_minigame_played_game;
    }

    @Override
    public void convert(GamerViewHolder helper, HomeItem item, int pos) {
        Context context = helper.itemView.getContext();
        RecyclerView rvPlays = helper.getView(R.id.play_list_rv);

        // Gap that spreads five 60dp icons across the width left after 32dp of margins, split into
        // 8 paddings; at 1080px and density 3 it is (1080 - 96 - 900) / 8 = 10px.
        int padding = (DisplayUtil.getScreenWidth(mContext)
                - DisplayUtil.dip2px(mContext, 32)
                - (DisplayUtil.dip2px(mContext, 60)) * 5)
                / 8;
        rvPlays.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));

        SpannableStringBuilder spannableString = new SpannableStringBuilder("玩过");
        spannableString.append(" " + item.recommendIndex + " ");
        // The span runs from index 2, just after the two-character prefix, to the current end,
        // covering " N "; SPAN_EXCLUSIVE_EXCLUSIVE keeps the 款 appended next outside it.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.gu_color_608))
                , 2, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.append("款");
        helper.setText(R.id.played_num, spannableString);


        BaseQuickAdapter<GameCardInfo, GamerViewHolder> adapter
                = new ListAdapter<GameCardInfo, GamerViewHolder>(R.layout.item_minigame_played_item) {
            @Override
            public void convert(@NonNull GamerViewHolder helper, GameCardInfo item) {
                super.convert(helper, item);
                // Cell 0 pads only its right, cells 1 to 3 both sides, and cell 4 onward only its
                // left; for five cells that gives the 8 paddings counted above.
                if (helper.getAdapterPosition() == 0) {
                    helper.getItemView().setPadding(0, 0, padding, 0);
                } else if (helper.getAdapterPosition() < 4) {
                    helper.getItemView().setPadding(padding, 0, padding, 0);
                } else {
                    helper.getItemView().setPadding(padding, 0, 0, 0);
                }
                // The logo is requested through a URL builder set to webp and a 25dp width.
                ImageLoader2.getInstance()
                        .loadWithOptions(
                                context,
                                new ImageLoader2.ImageUrlBuilder(item.logo).setFormat("webp")
                                        .setQuality(0, 70).setWidth(DisplayUtil.DP2PX(25)),
                                (ImageView) helper.getView(R.id.game_icon)
                        );
                helper.setText(R.id.game_name, item.app_name);

                // A tap only starts the game; unlike the other mini-game rows, no click or play
                // report is sent here.
                helper.getItemView().setOnClickListener(v -> {
                    playGame(item, v);
                });
            }

            private void playGame(GameCardInfo item, View v) {
                MiniGameUtil.INSTANCE.playGame(item, mContext);
            }
        };

        // Data is set before the adapter is attached to the list.
        adapter.setNewData(item.tabs);
        rvPlays.setAdapter(adapter);
    }
}
