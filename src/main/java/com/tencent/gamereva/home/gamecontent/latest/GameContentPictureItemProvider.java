/*
 * Binds a picture article card. It shows the article image, title, read count with a fixed suffix,
 * creation time and a flow of tags, and registers the card root for child clicks so the hosting
 * fragment can open the article. The video provider repeats this binding but uses the video cover
 * and its own card id.
 */
package com.tencent.gamereva.home.gamecontent.latest;

import android.view.View;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamereva.R;
import com.tencent.mirora.model.bean.GameContentBean;
import com.tencent.mirora.widget.UfoTagFactory;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.flow.FlowLayout;
import com.tencent.gamermm.ui.widget.flow.TagAdapter;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;
import com.tencent.gamermm.ui.widget.tag.BackgroundTextView;

public class GameContentPictureItemProvider extends GamerItemProvider<GameContentMultiItem, GamerViewHolder> {

    @Override
    public void convert(GamerViewHolder helper, GameContentMultiItem item, int position) {
        GameContentBean data = item.getData();
        helper.displayImage(R.id.ordinary_article_icon, data.getImage())
                .setText(R.id.ordinary_article_title, data.getSzSimpleArticleTitle())
                .setText(R.id.tv_article_read_count, data.getIReadCnt() + "浏览")
                .setText(R.id.tv_article_create_time, data.getCreateTime())
                .setTagAdapter(R.id.game_tags, new TagAdapter<String>(data.getTags()) {

                    @Override
                    public View getView(FlowLayout parent, int position, String item) {
                        BackgroundTextView backgroundTag = UfoTagFactory.createBackgroundTag(parent.getContext(), item);
                        // Only the right margin is set, to 4dp in pixels, which separates
                        // neighbouring tags. Left, top and bottom stay 0.
                        backgroundTag.setMargin(0, 0, DisplayUtil.DP2PX(4.0F), 0);
                        return backgroundTag;
                    }

                })
                .addOnClickListener(R.id.game_content_picture_card);
    }

    @Override
    public int layout() {
        return R.layout.item_game_content_picture;
    }

    @Override
    public int viewType() {
        return GameContentMultiItem.CARD_TYPE_PICTURE;
    }
}
