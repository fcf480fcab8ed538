/*
 * Binds one score row of view type 0 from its CommentBean: the author's avatar and name, the
 * comment, the like count, a star rating, a relative time and the rated game. Tapping anywhere on
 * the row opens the game's score page, using the score id and the game name.
 */
package d.g.d.h1.b.score;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.mirora.R;

import app.core.AppNavigation;
import app.game.model.CommentBean;
import app.text.span.GamerViewHolder;
import ui.recycler.provider.HostedItemProvider;

public class ScoreItemProvider extends HostedItemProvider<ScoreItem, GamerViewHolder> {
    @Override
    public int viewType() {
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.item_user_home_score;
    }

    @Override
    public void convert(GamerViewHolder helper, ScoreItem item, int position) {
        // The game area gets the bean as a tag and is registered as a child click target, separate
        // from the whole-row click set at the end of the chain.
        CommentBean bean = item.getBean();
        // Game tags are stored with "|" separators and shown with spaces, so "rpg|online" reads
        // "rpg online"; szGameTags must be non-null or the replace call fails.
        if (bean == null) {
            return;
        }
        // The rating is iScore halved as a float, so a score of 7 shows as 3.5 stars.
        helper.loadImage(mContext, R.id.id_iv_score_game_icon, bean.szHeaderUrl)
                .setText(R.id.id_tv_score_game_name, bean.szNickName)
                .setText(R.id.comment_content, bean.szComment)
                .setText(R.id.support_count, String.valueOf(bean.iHeartCnt))
                .setRating(R.id.id_rb_score_star, Float.valueOf(bean.iScore/2f))
                .setText(R.id.comment_time, TimeUtil.calcDateGapInString(bean.timestamp,bean.dtTime,"yyyy-MM-dd HH:mm:ss"))

                .loadImageWithPlaceholder(mContext, R.id.game_icon, bean.szGameIcon,18)
                .setText(R.id.game_name, bean.szGameName)
                .setText(R.id.game_tags, bean.szGameTags.replace("|", " "))
                .setTag(R.id.id_rl_score_game_layout, bean)
                .addOnClickListener(R.id.id_rl_score_game_layout)
        .itemView.setOnClickListener(v ->
                Router.build(AppNavigation.getUrlApi().urlOfGameScorePage(bean.iGameScoreID, bean.szGameName, false)).go(helper.itemView.getContext())
        );



    }
}
