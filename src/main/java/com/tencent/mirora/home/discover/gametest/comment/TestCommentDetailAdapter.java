/*
 * Multi-type RecyclerView adapter for the comment detail list. Each item's mType picks which of
 * the four registered providers binds its row.
 */
package com.tencent.mirora.home.discover.gametest.comment;

import com.chad.library.adapter.base.MultipleItemRvAdapter;

import app.text.span.GamerViewHolder;

public class TestCommentDetailAdapter extends MultipleItemRvAdapter<TestCommentDetailMultiItem, GamerViewHolder> {


    public TestCommentDetailAdapter() {
        // Starts with no data; finishInitialize runs after super so registerItemProvider fills the
        // provider delegate.
        super(null);
        finishInitialize();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new TestCommentDetailProvider());
        mProviderDelegate.registerProvider(new TestCommentReplyCountProvider());
        mProviderDelegate.registerProvider(new TestCommentReplyProvider());
        mProviderDelegate.registerProvider(new TestCommentEmptyProvider());
    }

    @Override
    public int getViewType(TestCommentDetailMultiItem item) {
        return item.getItemType();
    }
}
