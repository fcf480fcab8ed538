/*
 * Load-more footer for the comment list, giving the loading, failure and end-of-list texts and its
 * own layout.
 */
package app.game.score.comment;

import com.tencent.mirora.R;

import ui.recycler.loadmore.CommonLoadMoreView;

public class CommentLoadMoreFooter extends CommonLoadMoreView {
    public CommentLoadMoreFooter() {
        super("加载中...", "加载失败", "已经到底了哟～");
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_detail_comment_load_more;
    }
}
