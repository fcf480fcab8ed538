/*
 * Load-more footer for the comment list that supplies the loading, failure and end-of-list texts
 * and its own layout.
 */
package com.tencent.mirora.gamedetail.comment;

import com.tencent.mirora.R;
import com.tencent.gamermm.ui.widget.recyclerview.loadmore.CommonLoadMoreView;

public class CommentLoadMoreView extends CommonLoadMoreView {
    public CommentLoadMoreView() {
        super("加载中...", "加载失败", "已经到底啦~");
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_detail_comment_load_more;
    }
}
