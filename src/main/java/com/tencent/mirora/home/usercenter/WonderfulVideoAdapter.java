/*
 * Binds highlight-video tiles, where each row is either a real video or the "show more" tile
 * marked by showMore. It keeps the owning fragment, a context for images and navigation, and a
 * separate list of real videos. The click listeners it creates read these fields back, so the list
 * given to the player can differ from the adapter data, which may end with the extra tile.
 */
package com.tencent.mirora.home.usercenter;

import android.content.Context;

import com.tencent.mirora.R;
import com.tencent.mirora.model.bean.VideoManagerBean;

import lib.core.ui.kit.holder.GameLibraryViewHolder;
import lib.core.ui.kit.widget.list.adapter.BaseListAdapter;

import java.util.ArrayList;

public class WonderfulVideoAdapter extends BaseListAdapter<VideoManagerBean, GameLibraryViewHolder> {

    public final Context context;
    public final UfoUserCenterFragment fragment;
    /**
     * Real videos only, without the show-more tile. VideoItemClickListener passes it to the player
     * with the tile's adapter position, and the two line up because the tile is appended after
     * every real video.
     */
    public final ArrayList list;

    public WonderfulVideoAdapter(UfoUserCenterFragment fragment, int layoutResId, Context context, ArrayList list) {
        super(layoutResId);
        this.fragment = fragment;
        this.context = context;
        this.list = list;
    }

    @Override
    public void convert(GameLibraryViewHolder helper, VideoManagerBean item) {
        if (item.showMore) {
            helper.applyVisible(R.id.group_normal, false);
            helper.applyVisible(R.id.group_more, true);
            helper.applyClick(R.id.bg_more, new ShowMoreClickListener(this));
        } else {
            helper.applyVisible(R.id.group_normal, true);
            helper.applyVisible(R.id.group_more, false);
            // The cover is loaded with rounded corners at a fixed aspect ratio, with a placeholder
            // image while loading.
            helper.loadRoundImage(context, R.id.wonderful_image, item.cover, 22, 2131624276, 1.7638888F);
            helper.applyText(R.id.text_wonderful, item.tag);
            helper.applyClick(R.id.wonderful_image, new VideoItemClickListener(this, helper));
        }
    }
}
