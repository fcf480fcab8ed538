/*
 * Binds one article card in the review list: the tag strip, icons, cover, score, title, read count
 * and author name of a GameContentBean are pushed into the
 * item_game_content_game_appreciate_article layout through the chained holder setters. The adapter
 * picks this provider for rows whose card type equals the value returned by viewType(). The click
 * listener registered on the card's page view is handled in the fragment's child-click callback,
 * which opens the article inside the in-app web page.
 */
package com.tencent.gamereva.home.gamecontent.review;

import android.view.View;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamereva.R;
import com.tencent.mirora.model.bean.GameContentBean;
import com.tencent.mirora.widget.UfoTagFactory;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.flow.FlowLayout;
import com.tencent.gamermm.ui.widget.flow.TagAdapter;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;
import com.tencent.gamermm.ui.widget.tag.BorderTextView;

public class GameContentAppriciateArticleItemProvider extends GamerItemProvider<GameContentReviewFragmentMultiItem, GamerViewHolder> {
    @Override
    public void convert(GamerViewHolder helper, GameContentReviewFragmentMultiItem item, int position) {
        GameContentBean bean = item.getData();

        // Each tag string becomes a BorderTextView with a 4 dp right margin, converted to pixels,
        // so the tags are spaced apart in the flow layout. The cover shows the video cover when
        // the bean has a video and its plain image otherwise. The rating is half the score, so a
        // score of 9 shows 4.5.
        helper.setTagAdapter(R.id.game_content_appreciate_game_tag, new TagAdapter<String>(bean.getTags()) {
            @Override
            public View getView(FlowLayout parent, int position, String tag) {
                BorderTextView tv = UfoTagFactory.createTag(parent.getContext(), 0, tag);
                tv.setMargin(0, 0, DisplayUtil.DP2PX(4), 0);
                return tv;
            }
        })
                .displayImage(R.id.game_review_appreciate_game_icon, bean.getSzGameIcon())
                .displayImage(R.id.game_content_appreciate_game_cover, bean.hasVideo() ? bean.getSzVideoCover() : bean.getImage())
                .displayImage(R.id.game_content_appreciate_user_icon, bean.getSzHeaderUrl())
                .setRating(R.id.game_score_bar, Float.valueOf(bean.getIScore()) / 2.0f)
                .setText(R.id.game_review_appreciate_game_name, bean.getSzGameName())
                .setText(R.id.game_score, String.valueOf(bean.getIScore()))
                .setText(R.id.game_content_appreciate_game_title, bean.getSzSimpleArticleTitle())
                .setText(R.id.game_content_game_appreciate_review_count, bean.getIReadCnt() + "浏览")
                .setText(R.id.game_content_appreciate_user_name, bean.getSzNickName())
                .addOnClickListener(R.id.game_content_game_appreciate_article_page);
    }

    @Override
    public int layout() {
        return R.layout.item_game_content_game_appreciate_article;
    }

    @Override
    public int viewType() {
        return GameContentReviewFragmentMultiItem.CARD_TYPE_NEW_GAME_APPRICIATE_ARTICLE;
    }
}
