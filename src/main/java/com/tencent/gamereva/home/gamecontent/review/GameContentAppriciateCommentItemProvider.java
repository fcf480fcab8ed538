/*
 * Binds one user comment card: game and author icons, game name, score, comment text, read count
 * and like count, plus a like icon chosen from the bean's iHasHeart flag. Two click targets are
 * registered, the card page and the like button. The fragment opens the comment detail for the
 * first. For the second it asks the presenter to toggle the like, and the presenter later redraws
 * this row from the changed bean.
 */
package com.tencent.gamereva.home.gamecontent.review;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamereva.R;
import com.tencent.mirora.model.bean.GameContentBean;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

public class GameContentAppriciateCommentItemProvider extends GamerItemProvider<GameContentReviewFragmentMultiItem, GamerViewHolder> {
    @Override
    public void convert(GamerViewHolder helper, GameContentReviewFragmentMultiItem item, int position) {
        GameContentBean bean = item.getData();
        GULog.w("cjc", "GameContentPictureItemProvider: " + bean.getSzGameName()
                + ", iHasHeart: " + bean.iHasHeart);

        // The like icon shows the unsupported image only when iHasHeart is 0, and any other value
        // shows the supported one. As in the other cards, a score of 7 gives a rating of 3.5.
        helper.displayImage(R.id.game_review_appreciate_game_icon, bean.getSzGameIcon())
                .displayImage(R.id.game_content_appreciate_user_icon, bean.getSzHeaderUrl())
                .setText(R.id.game_review_appreciate_game_name, bean.getSzGameName())
                .setImageResource(R.id.game_content_appreciate_game_like_iv, bean.iHasHeart == 0 ? R.mipmap.icon_comment_unsupport : R.mipmap.icon_comment_support)
                .setRating(R.id.game_score_bar, Float.valueOf(bean.getIScore()) / 2.0f)
                .setText(R.id.game_score, String.valueOf(bean.getIScore()))
                .setText(R.id.game_content_appreciate_game_comment, bean.getSzComment())
                .setText(R.id.game_content_appreciate_user_name, bean.getSzNickName())
                .setText(R.id.game_content_game_appreciate_review_count,bean.getIReadCnt() + "浏览")
                .setText(R.id.game_content_appreciate_game_like_count_tv, String.valueOf(bean.getIHeartCnt()))
                .addOnClickListener(R.id.game_content_game_appreciate_comment_page)
                .addOnClickListener(R.id.game_content_appreciate_game_comment_support);
    }

    @Override
    public int layout() {
        return R.layout.item_game_content_game_appreciate_comment;
    }

    @Override
    public int viewType() {
        return GameContentReviewFragmentMultiItem.CARD_TYPE_NEW_GAME_APPRICIATE_COMMENT;
    }
}
