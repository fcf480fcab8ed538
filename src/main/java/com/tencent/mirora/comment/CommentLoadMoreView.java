/*
 * Footer for the comment list that uses its own layout and sets the text shown once loading has
 * ended.
 */
package com.tencent.mirora.comment;

import com.tencent.mirora.R;
import com.tencent.gamermm.ui.widget.recyclerview.loadmore.CommonLoadMoreView;

/**
 * 游戏详情-评论列表-加载更多
 */
public class CommentLoadMoreView extends CommonLoadMoreView {

    public CommentLoadMoreView() {
        setLoadEndedText("没有更多内容了");
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_comment_load_more;
    }
}
