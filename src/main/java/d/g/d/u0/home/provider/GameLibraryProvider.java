/*
 * Binds a game card: convert sets side margins from the row position, picks a cover, reports an
 * exposure event and loads the cover through GlideColorLoader, whose callback tints the name band,
 * tag text and shadow gradient from the extracted colors. Tags, icon, title, play count and the
 * 1080p60 or svip badges come from the same GameInfo. Rows without a game or game store are made
 * invisible instead.
 */
package d.g.d.u0.home.provider;

import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.ui.widget.flow.FlowLayout;

import gamer.common.util.EventTracker;
import app.text.span.GamerViewHolder;
import app.ui.list.checkable.FlowTagAdapter;
import ui.recycler.provider.HostedItemProvider;
import app.feed.model.GameInfo;
import app.login.GlideColorLoader;
import d.g.d.u0.home.HomeItem;

import java.util.List;

public class GameLibraryProvider extends HostedItemProvider<HomeItem, GamerViewHolder> {

    @Override
    public int layout() {
        return R.layout.item_game_library_game;
    }

    @Override
    public int viewType() {
        return 101;
    }


    @Override
    public void convert(GamerViewHolder holder, HomeItem item, int position) {
        super.convert(holder, item, position);
        GameInfo gameInfo = item.gameInfo;
        // A recycled holder may have been hidden by the else branch, so visibility is restored for
        // every row that has data.
        if (gameInfo != null && gameInfo.gameStore != null) {
            //主体背景大小改变, 左右角标注意
            View main_bg = holder.getView(R.id.main_bg);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) main_bg.getLayoutParams();
            holder.getItemView().setVisibility(View.VISIBLE);
            // Odd positions get 16dp left and 6dp right, and even positions get the mirror, so
            // position 3 gets 16dp and 6dp.
            if (position % 2 == 1) {
                params.setMargins(DisplayUtil.dip2px(mContext, 16), 0, DisplayUtil.dip2px(mContext, 6), 0);
            } else {
                params.setMargins(DisplayUtil.dip2px(mContext, 6), 0, DisplayUtil.dip2px(mContext, 16), 0);
            }
            main_bg.setLayoutParams(params);
            //获取竖封面
            String coverUrl = gameInfo.getVerticalCover();
            boolean is1080p60 = false;

            // A non-empty vertical_cover on app_game overrides the default vertical cover, and
            // is_1080p60 counts as true only when it equals 1.
            if (gameInfo.app_game != null) {
                if (!StringUtil.isEmpty(gameInfo.app_game.vertical_cover)) {
                    coverUrl = gameInfo.app_game.vertical_cover;
                }
                is1080p60 = gameInfo.app_game.is_1080p60 == 1;
            }

            // Runs on every bind, so a card scrolled back into view is reported again.
            reportGameShow(gameInfo.iGameID, item.position, item.tag);

            holder.addOnClickListener(R.id.main_bg);

            ImageView gameCover = holder.getView(R.id.game_cover);

            // The image is decoded at half the screen width. Without a bitmap the callback keeps
            // the current image but still applies the colors.
            GlideColorLoader.loadImage(mContext, coverUrl, gameCover, DisplayUtil.getScreenWidth(mContext) / 2, null, new GlideColorLoader.OnColorBack() {
                @Override
                public void onColorBack(Bitmap bitmap, int mainColor, int subColor, int tagsTextColor) {
                    if (bitmap != null) {
                        gameCover.setImageBitmap(bitmap);
                    }

                    holder.setBackgroundColor(R.id.game_name_bg_view, subColor);
                    holder.setTextColor(R.id.game_tags, tagsTextColor);

                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColors(new int[]{mainColor, subColor});
                    holder.getView(R.id.shadow_bg_view).setBackground(gradientDrawable);

                }
            });

            List<View> playTypes = gameInfo.buildTimeGameTags(mContext);
            // setGone gets true only when at least one tag view was built, and the adapter returns
            // the prebuilt views unchanged.
            holder.setGone(R.id.game_play_type, playTypes.size() > 0).setTagAdapter(R.id.game_play_type, new FlowTagAdapter<View>(playTypes) {
                @Override
                public View getView(FlowLayout parent, int position, View view) {
                    return view;
                }
            });
            // Counts above 9999 go through StringUtil.formatNumber, while 9999 prints as plain
            // digits. The fps flag is true only for 1080p60 games without a game relation, and the
            // svip flag follows hasGameRelation alone.
            holder.loadImageWithPlaceholder(mContext, R.id.game_icon_iv, gameInfo.getSubtitle(), DisplayUtil.dip2px(mContext, 12))
                    .setText(R.id.game_name, gameInfo.getTitle())
                    .setText(R.id.game_hot_count_tv, gameInfo.getBegin() > 9999 ? StringUtil.formatNumber(gameInfo.getBegin()) : gameInfo.getBegin() + "")
                    .setGone(R.id.fps_1080_iv, is1080p60 && !gameInfo.hasGameRelation())
                    .setGone(R.id.svip_tag, gameInfo.hasGameRelation());


        } else {
            // INVISIBLE, unlike GONE, keeps the row's space in the layout.
            holder.getItemView().setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Sends gamesubpage_game_show with the game id as both game_id and extra2_info, and the item's
     * own position as extra_info.
     */
    public final void reportGameShow(long game_id, int position, String tag) {
        new EventTracker("gamesubpage_game_show", "2")
                .addParam("game_id", game_id + "")
                .addParam("extra_info", position + "")
                .addParam("extra2_info", game_id + "")

                .track();
    }

}
