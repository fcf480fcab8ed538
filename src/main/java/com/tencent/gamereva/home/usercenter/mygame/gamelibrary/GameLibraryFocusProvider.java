/*
 * Binds a followed-game row (CARD_TYPE_GAME_COLLECTION) from its GameFavoriteBean: icon, name, an
 * appointment or hot count, an optional score, a flow of tags and a focus button. The tags come
 * from the bean plus an internal high-frame-rate marker, which the tag adapter draws as an icon
 * instead of text. The button is registered as a child click, so taps on it reach the list's
 * child-click handling.
 */
package com.tencent.gamereva.home.usercenter.mygame.gamelibrary;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamereva.ChannelConfig;
import com.tencent.gamereva.R;
import com.tencent.mirora.model.bean.GameFavoriteBean;
import com.tencent.mirora.widget.UfoTagFactory;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.flow.FlowLayout;
import com.tencent.gamermm.ui.widget.flow.TagAdapter;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;
import com.tencent.gamermm.ui.widget.tag.BackgroundTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GameLibraryFocusProvider extends GamerItemProvider<GameLibraryMultiItem, GamerViewHolder> {

    private static final String TAG = "GameLibraryFocusProvider";

    @Override
    public int viewType() {
        return GameLibraryMultiItem.CARD_TYPE_GAME_COLLECTION;
    }

    @Override
    public int layout() {
        return R.layout.item_gamelibrary_activity_focus;
    }

    @Override
    public void convert(GamerViewHolder helper, GameLibraryMultiItem item, int position) {
        GameFavoriteBean favorite = item.mFavorite;
        // Copied into an ArrayList because Arrays.asList returns a fixed-size list, and the add
        // below would throw on it.
        List<String> tagList = new ArrayList<>(Arrays.asList(favorite.getTags()));
        if (favorite.iHighFrame == 1) {
            // This is a marker, not a real tag; getView matches this exact string and draws a
            // 28x13dp icon for it.
            tagList.add("iHighFrame");
        }
        // Picks what played_count shows: the appointment count when the channel allows downloads
        // and the appointment is valid, otherwise the hot value.
        boolean hasAppoint = ChannelConfig.allowDownload() && favorite.isAppointmentValid();
        // The score view's visibility follows getScoreCount() >= 500, so a count of 499 fails the
        // test and 500 passes it.
        helper.displayImage(mContext, R.id.library_focus_game, favorite.szGameIcon, DisplayUtil.DP2PX(8))
                .setGone(R.id.give_time_tag, favorite.isGiveTime())
                .setGone(R.id.game_library_start, item.mIsMyAccount)
                .setText(R.id.version_test_name, favorite.szGameName)
                .setTextIfMatchOrElse(R.id.played_count, favorite.getAppointmentCnt(), favorite.getHot(), hasAppoint)
                .setGone(R.id.game_score, favorite.getScoreCount() >= 500)
                .setText(R.id.game_score, "" + favorite.getScore())
                .setTagAdapter(R.id.game_tags, new TagAdapter<String>(tagList) {

                    @Override
                    public View getView(FlowLayout parent, int position, String item) {
                        if (item.equals("iHighFrame")) {
                            ImageView imageView = new ImageView(parent.getContext());
                            imageView.setImageResource(R.mipmap.app_tag_icon_60_fps);
                            imageView.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.DP2PX(28), DisplayUtil.DP2PX(13)));
                            return imageView;
                        }
                        BackgroundTextView child = UfoTagFactory.createBackgroundTag(parent.getContext(), item);
                        // The 4dp right margin spaces adjacent text tags in the flow.
                        child.setMargin(0, 0, DisplayUtil.DP2PX(4), 0);
                        return child;
                    }
                })
                .setText(R.id.game_library_start, favorite.focused ? "已关注" : "求关注")
                .setButtonStyle(R.id.game_library_start, favorite.focused ? 16 : 11)
                .addOnClickListener(R.id.game_library_start);
    }

    private String formatNumber(long number) {
        if (number < 10000) {
            return String.valueOf(number);
        }
        DecimalFormat df = new DecimalFormat("#.#");
        return df.format(number / 10000.0) + "万";
    }
}
