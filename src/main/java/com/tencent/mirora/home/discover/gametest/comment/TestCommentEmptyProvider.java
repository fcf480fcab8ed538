/*
 * Binds TYPE_COMMENT_EMPTY rows by inflating item_test_comment_empty; the layout is static.
 */
package com.tencent.mirora.home.discover.gametest.comment;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.tencent.mirora.R;

import app.text.span.GamerViewHolder;

public class TestCommentEmptyProvider extends BaseItemProvider<TestCommentDetailMultiItem, GamerViewHolder> {

    @Override
    public int viewType() {
        return TestCommentDetailMultiItem.TYPE_COMMENT_EMPTY;
    }

    @Override
    public int layout() {
        return R.layout.item_test_comment_empty;
    }

    /**
     * No per-item data is bound; item and position are ignored.
     */
    @Override
    public void convert(GamerViewHolder helper, TestCommentDetailMultiItem item, int position) {

    }
}
