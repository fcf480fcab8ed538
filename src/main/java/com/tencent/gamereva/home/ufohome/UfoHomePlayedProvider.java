/*
 * Binds the recently-played row: it shows the total count and fills a horizontal container with
 * one 50dp rounded game icon per game. When the total is at least three, only the first three list
 * entries are drawn and the more button's visibility depends on the total exceeding three.
 * Otherwise every game in the list is drawn, with wider margins and a different background.
 * Tapping an icon enters the game through `ZennoRioEntry` with fixed arguments and records a click
 * event carrying the game id.
 */
package com.tencent.gamereva.home.ufohome;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.tencent.gamematrix.gubase.imageloader.GUImageLoader;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamereva.R;
import com.tencent.gamereva.UfoHelper;
import com.tencent.gamereva.zennorio.ZennoRioEntry;
import com.tencent.mirora.model.bean.MyPlayedGameBean;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

/**
 * Registered for `CARD_TYPE_PLAY_RECORD` rows, which `createPlayedItem` produces with a game list
 * and a total.
 */
public class UfoHomePlayedProvider extends GamerItemProvider<UfoHomeMultiItem, GamerViewHolder> {
    @Override
    public int viewType() {
        return UfoHomeMultiItem.CARD_TYPE_PLAY_RECORD;
    }

    @Override
    public int layout() {
        return R.layout.layout_home_played_game;
    }

    @Override
    public void convert(GamerViewHolder holder, UfoHomeMultiItem item, int position) {
        super.convert(holder, item, position);
        Context context = holder.itemView.getContext();
        LinearLayoutCompat linearLayoutCompat = holder.getView(R.id.played_view_pager);

        // The holder is reused across binds and icons are added dynamically, so clearing first
        // keeps icons from a previous bind from piling up beside the new ones.
        linearLayoutCompat.removeAllViews();
        // Concatenating with "" passes the count as a String rather than an int.
        holder.setText(R.id.played_num, "" + item.mTotal);
        // The branch is chosen by the reported total, not by the list size. For example, `mTotal`
        // 5 draws list entries 0 to 2 and turns on the extra arrow, while `mTotal` 3 draws three
        // icons without it.
        if (item.mTotal >= 3) {
            for (int i = 0; i < 3; i++) {
                // The background and the more-button visibility are reapplied on each of the three
                // passes with the same values.
                holder.setBackgroundResource(R.id.con_bg_played, R.drawable.app_home_bg_played_normal).setGone(R.id.img_played_more, item.mTotal > 3);

                // The more button opens a web page listing all played games, titled "最近玩过".
                holder.setOnClickListener(R.id.img_played_more, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Router.build(UfoHelper.route().urlOfGamerWebPage(UfoHelper.route().urlOfMyPlayedGames(), "最近玩过", false)).go(context);
                    }
                });

                // Only indices 0 to 2 are read here, so a null entry is skipped and leaves a gap
                // of fewer than three icons.
                MyPlayedGameBean.PlayedGameBean gameBean = item.getMyPlayedGames().get(i);
                if (gameBean != null) {
                    ImageView imageView = new ImageView(context);
                    // `DisplayUtil.DP2PX` converts dp to pixels, giving a 50dp square icon with
                    // 8dp horizontal margins in this branch.
                    LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(DisplayUtil.DP2PX(50), DisplayUtil.DP2PX(50));
                    layoutParams.setMargins(DisplayUtil.DP2PX(8f), 0, DisplayUtil.DP2PX(8f), 0);
                    imageView.setLayoutParams(layoutParams);
                    linearLayoutCompat.addView(imageView, layoutParams);
                    // The game and its store data are both checked before loading, so a game
                    // without store data keeps an empty image view that still responds to taps.
                    if (gameBean.getGame() != null) {
                        if (gameBean.getGame().getGameStore() != null) {
                            GUImageLoader.get().load(context, new GUImageLoader.Builder(gameBean.getGame().getGameStore().getSzGameIcon()).setFormat("webp").setQuality(0, 70).roundedCorners(DisplayUtil.DP2PX(10f)), imageView);
                        }
                    }
                    // Each icon captures its own `gameBean`, so a tap enters that game and logs a
                    // click event carrying its id.
                    imageView.setOnClickListener(v -> {
                        ZennoRioEntry.enter(context, gameBean.getGameID(), 0, 2, 0,
                                "33");

                        new TrackBuilder("frame_played_click", "1")
                                .eventArg("page_source", "1")
                                .eventArg("game_id", String.valueOf(gameBean.getGameID()))
                                .track();
                    });
                }
            }
            //展示更多
            if (item.mTotal > 3) {
                // A 10×15dp image view is appended after the icons and the row is right-aligned
                // when more games exist than are shown.
                ImageView moreIcon = new ImageView(context);
                LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(DisplayUtil.DP2PX(10), DisplayUtil.DP2PX(15));
                layoutParams.setMargins(DisplayUtil.DP2PX(8), 0, 0, 0);
                linearLayoutCompat.addView(moreIcon, layoutParams);
                linearLayoutCompat.setGravity(Gravity.RIGHT);
            }
        } else {
            //动态添加view
            holder.setBackgroundResource(R.id.con_bg_played, R.drawable.app_home_bg_played).setGone(R.id.img_played_more, false);
            // Every list entry is drawn here, regardless of `mTotal`.
            for (MyPlayedGameBean.PlayedGameBean bean : item.getMyPlayedGames()) {
                ImageView imageView = new ImageView(context);
                LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(DisplayUtil.DP2PX(50), DisplayUtil.DP2PX(50));
                // This branch uses 10dp side margins instead of 8dp and re-applies right gravity
                // for each icon added.
                layoutParams.setMargins(DisplayUtil.DP2PX(10f), 0, DisplayUtil.DP2PX(10f), 0);
                linearLayoutCompat.addView(imageView, layoutParams);
                linearLayoutCompat.setGravity(Gravity.RIGHT);

                if (bean.getGame() != null) {
                    if (bean.getGame().getGameStore() != null) {
                        GUImageLoader.get().load(context, new GUImageLoader.Builder(bean.getGame().getGameStore().getSzGameIcon()).setFormat("webp").setQuality(0, 70).roundedCorners(DisplayUtil.DP2PX(10f)), imageView);
                    }
                }
                // Same tap behaviour as the first branch: enter the game with the fixed arguments,
                // then send a click event with its id.
                imageView.setOnClickListener(v -> {
                    ZennoRioEntry.enter(context, bean.getGameID(), 0, 2, 0,
                            "33");

                    new TrackBuilder("frame_played_click", "1")
                            .eventArg("page_source", "1")
                            .eventArg("game_id", String.valueOf(bean.getGameID()))
                            .track();
                });
            }
        }
    }

}
