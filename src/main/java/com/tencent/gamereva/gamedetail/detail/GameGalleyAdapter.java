/*
 * Binds gallery pictures into a two-type list adapter. convertNewData wraps each GamePictureInfo
 * as a picture item and replaces the adapter's data. convert then loads each picture at a fixed
 * height and, on the first row only, shows a play icon when the picture carries a video id. Type 0
 * is a no-more row that binds nothing.
 */
package com.tencent.gamereva.gamedetail.detail;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamereva.R;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GameGalleyAdapter extends BaseMultiItemQuickAdapter<GamePictureItem, GamerViewHolder> {

    /**
     * Pixel height every picture is drawn at; the no-argument constructor sets it to 120 dp
     * converted to pixels.
     */
    private int mGalleyHeight;

    public GameGalleyAdapter() {
        this(DisplayUtil.DP2PX(120));
    }

    public GameGalleyAdapter(int galleyHeight) {
        super(null);
        mGalleyHeight = galleyHeight;
        // These type numbers must match the values GamePictureItem returns from getItemType, or
        // rows get the wrong layout.
        addItemType(0, R.layout.item_game_gallery_no_more);
        addItemType(1, R.layout.item_item_game_recommend_detail_gallery);
    }

    @Override
    protected void convert(GamerViewHolder helper, GamePictureItem item) {

        int type = helper.getItemViewType();
        switch (type) {
            case 0:
                break;
            case 1:
                GamePictureInfo pictureInfo = item.getPictureInfo();
                int pos = helper.getAdapterPosition();
                helper.displayImageWithFixedHeight(R.id.game_detail_gallery_pic, pictureInfo.pictureUrl, mGalleyHeight);
                // The play icon is shown only for the first row, and only when that picture has a
                // non-empty videoId.
                helper.setGone(R.id.iv_video_play, pos == 0  && StringUtil.notEmpty(pictureInfo.videoId));
                break;
        }
    }

    public void convertNewData(List<GamePictureInfo> galleyData) {
        List<GamePictureItem> items = new ArrayList<>();
        // Every entry becomes a type-1 item and no no-more row is appended here; an empty list
        // clears the gallery.
        for(GamePictureInfo e : galleyData) {
            items.add(GamePictureItem.createPicture(e));
        }
        setNewData(items);
    }
}
