/*
 * Binds the single recommendation card shown near the top of the first page: cover, game and
 * author icons, game name, score, article title, read count and author name. Its card page view is
 * registered for clicks, and the fragment turns that click into an in-app web page for the bean's
 * article id.
 */
package com.tencent.gamereva.home.gamecontent.review;

import com.tencent.gamereva.R;
import com.tencent.mirora.model.bean.GameContentBean;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

public class GameContentReviewRecommendItemProvider extends GamerItemProvider<GameContentReviewFragmentMultiItem, GamerViewHolder> {
    @Override
    public void convert(GamerViewHolder helper, GameContentReviewFragmentMultiItem item, int position) {
        GameContentBean bean = item.getData();
        // The cover falls back to the plain image when the bean has no video. The rating is half
        // the score, so a score of 8 fills 4.
        helper.displayImage(R.id.game_review_recommend_icon, bean.hasVideo() ? bean.getSzVideoCover() : bean.getImage())
                .displayImage(R.id.game_review_recommend_game_icon, bean.getSzGameIcon())
                .displayImage(R.id.game_review_recommend_user_icon, bean.getSzHeaderUrl())
                .setText(R.id.game_review_recommend_game_name, bean.getSzGameName())
                .setRating(R.id.game_score_bar, Float.valueOf(bean.getIScore()) / 2.0f)
                .setText(R.id.game_score, String.valueOf(bean.getIScore()))
                .setText(R.id.game_review_recommend_game_title, bean.getSzSimpleArticleTitle())
                .setText(R.id.game_review_recommend_game_review_count, bean.getIReadCnt() + "浏览")
                .setText(R.id.game_review_recommend_user_name, bean.getSzNickName())
                .addOnClickListener(R.id.game_content_review_recommend_page);
    }

    @Override
    public int layout() {
        return R.layout.item_game_content_review_recommend;
    }

    @Override
    public int viewType() {
        return GameContentReviewFragmentMultiItem.CARD_TYPE_NEW_GAME_RECOMMEND;
    }
}
