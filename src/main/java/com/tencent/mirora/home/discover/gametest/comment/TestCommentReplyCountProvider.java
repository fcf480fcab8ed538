/*
 * Binds the TYPE_REPLY_COUNT header row, showing the item's totalCount in parentheses, e.g.
 * totalCount 12 gives "(12)".
 */
package com.tencent.mirora.home.discover.gametest.comment;

import android.widget.LinearLayout;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.tencent.mirora.R;

import app.text.span.GamerViewHolder;

public class TestCommentReplyCountProvider extends BaseItemProvider<TestCommentDetailMultiItem, GamerViewHolder> {

    @Override
    public int viewType() {
        return TestCommentDetailMultiItem.TYPE_REPLY_COUNT;
    }

    @Override
    public int layout() {
        return R.layout.item_test_comment_reply_count;
    }

    @Override
    public void convert(GamerViewHolder helper, TestCommentDetailMultiItem item, int position) {
        // With showDivide false the header drops its top margin and switches its title text. The
        // parent of reply_layout must be a LinearLayout for this cast to hold.
        if( !item.showDivide){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) helper.getView(R.id.reply_layout).getLayoutParams();
            layoutParams.topMargin = 0;
            helper.getView(R.id.reply_layout).setLayoutParams(layoutParams);

            helper.setText(R.id.comment_title_tip,"全部互动");
        }
        helper.setText(R.id.reply_count, "(" + item.totalCount + ")");
    }
}
