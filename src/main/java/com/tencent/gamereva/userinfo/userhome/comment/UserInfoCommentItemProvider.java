/*
 * Binds one scored comment row: the commenter's avatar and nickname, the comment text, like count,
 * star rating and relative time, and the game's icon, name and tags. The game area is registered
 * as a clickable child so the fragment's onItemChildClick receives it. A tap on the whole row
 * opens the comment detail page directly.
 */
package com.tencent.gamereva.userinfo.userhome.comment;

import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.gamereva.R;
import com.tencent.gamereva.UfoHelper;
import com.tencent.mirora.model.bean.UserGameScoreBean;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

public class UserInfoCommentItemProvider extends GamerItemProvider<UserInfoCommendFragmentMultiItem, GamerViewHolder> {
    @Override
    public int viewType() {
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.item_user_home_score;
    }

    @Override
    public void convert(GamerViewHolder helper, UserInfoCommendFragmentMultiItem item, int pos) {


        UserGameScoreBean scoreBean = item.getData();
        if (scoreBean == null)
            return;
        helper.displayCircleImage(mContext, R.id.id_iv_score_game_icon, scoreBean.szHeaderUrl)
                .setText(R.id.id_tv_score_game_name, scoreBean.szNickName)
                .setText(R.id.comment_content, scoreBean.szComment)
                .setText(R.id.support_count, String.valueOf(scoreBean.iHeartCnt))
                .setRating(R.id.id_rb_score_star, Float.valueOf(scoreBean.iScore / 2f).floatValue())
                .setText(R.id.comment_time, TimeUtil.calcDateGapInString(scoreBean.timestamp, scoreBean.dtTime, "yyyy-MM-dd HH:mm:ss"))
                .displayImage(mContext, R.id.game_icon, scoreBean.szGameIcon, 18)
                .setText(R.id.game_name, scoreBean.szGameName)
                .setText(R.id.game_tags, scoreBean.szGameTags.replace("|", " "))
                .setTag(R.id.id_rl_score_game_layout, scoreBean)
                .addOnClickListener(R.id.id_rl_score_game_layout);

        // When clicked, the listener reads the bean from the item captured at the time the row was
        // bound.
        helper.itemView.setOnClickListener(v -> {
            UserGameScoreBean bean = item.getData();
            Router.build(UfoHelper.route().urlOfCommentDetail(bean.iGameScoreID, bean.szGameName, false)).go(helper.itemView.getContext());
        });
    }
}
