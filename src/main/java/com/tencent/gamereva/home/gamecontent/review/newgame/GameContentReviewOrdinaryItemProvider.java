/*
 * Binds a review article card for CARD_TYPE_NEW_GAME_REVIEW_ODRINARY items from the item's
 * GameContentBean: images, game name, score, title, read count, author and a flow of tags. A click
 * on the page view is forwarded to the activity's onItemChildClick, and a tap on a tag opens a
 * search for that tag.
 */
package com.tencent.gamereva.home.gamecontent.review.newgame;

import android.view.View;

import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamereva.R;
import com.tencent.gamereva.UfoHelper;
import com.tencent.mirora.model.bean.GameContentBean;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.mirora.widget.UfoTagFactory;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.flow.FlowLayout;
import com.tencent.gamermm.ui.widget.flow.TagAdapter;
import com.tencent.gamermm.ui.widget.flow.TagFlowLayout;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;
import com.tencent.gamermm.ui.widget.tag.BorderTextView;

public class GameContentReviewOrdinaryItemProvider extends GamerItemProvider<GameContentNewGameReviewMultiItem, GamerViewHolder> {

    @Override
    public int viewType() {
        return GameContentNewGameReviewMultiItem.CARD_TYPE_NEW_GAME_REVIEW_ODRINARY;
    }

    @Override
    public int layout() {
        return R.layout.item_game_content_new_game_review;
    }



    @Override
    public void convert(GamerViewHolder helper, GameContentNewGameReviewMultiItem item, int position) {
        GameContentBean gameContent = item.getData();

        // The cover uses the video cover when the bean has a video, otherwise its image. The
        // rating bar gets half the score while the score text shows it unhalved, so a score of 8
        // gives a rating of 4.0 next to the text 8.
        helper.displayImage(R.id.game_content_new_game_review_cover,gameContent.hasVideo() ? gameContent.getSzVideoCover() : gameContent.getImage())
                .displayImage(R.id.game_review_new_game_icon,gameContent.getSzGameIcon())
                .displayImage(R.id.game_content_new_game_review_user_icon,gameContent.getSzHeaderUrl())
                .setText(R.id.game_review_new_game_name,gameContent.getSzGameName())
                .setRating(R.id.game_score_bar,Float.valueOf(gameContent.getIScore())/2)
                .setText(R.id.game_score,String.valueOf(gameContent.getIScore()))
                .setText(R.id.game_content_new_game_review_title,gameContent.getSzSimpleArticleTitle())
                .setText(R.id.game_content_new_game_review_count,gameContent.getIReadCnt()+"浏览")
                .setText(R.id.game_content_new_game_review_user_name,gameContent.getSzNickName())
                .addOnClickListener(R.id.game_content_new_game_page)
                .setTagAdapter(R.id.game_content_new_game_tag, new TagAdapter<String>(gameContent.getTags()) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        // Each tag string becomes a bordered tag view with a 4 dp right margin to
                        // space it from the next one.
                        BorderTextView textView = UfoTagFactory.createTag(parent.getContext(), 0, s);
                        textView.setMargin(0,0,DisplayUtil.DP2PX(4),0);
                        return textView;

                    }

                }).setOnTagClickListener(R.id.game_content_new_game_tag, new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        // The tag text is looked up again from getTags() by the tapped position
                        // and passed to the search route. The app context starts the navigation,
                        // since no activity is held here.
                        String gameTag = gameContent.getTags()[position];
                        Router.build(UfoHelper.route().urlOfSearch(2,gameTag)).go(LibraryHelper.getAppContext());
                        return false;
                    }
                });
    }
}
