/*
 * Binds the game-name row of the comment list, view type 1, by writing the item's data into the
 * game_name text view.
 */
package com.tencent.mirora.comment;

import com.tencent.mirora.R;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;

/**
 * 评论多布局-游戏名称
 */
public class CommentGameProvider extends CommentItemProvider {
    @Override
    public int viewType() {
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.item_comment_game;
    }

    @Override
    public void convert(GamerViewHolder helper, CommentDetailMultiItem item, int position) {
        // The item's data is cast straight to String, so an item of this type carrying anything
        // else throws ClassCastException here.
        String gameName = (String) item.getData();
        helper.setText(R.id.game_name, gameName);
    }
}
