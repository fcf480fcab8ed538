/*
 * Renders the comment detail list by handing each row to a provider picked by the row's own type.
 * Three providers are registered: comment, reply count and reply.
 */
package com.tencent.gamereva.comment;

import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;

public class CommentDetailAdapter extends MultipleItemRvAdapter<CommentDetailMultiItem, GamerViewHolder> {
    public CommentDetailAdapter() {
        // The adapter starts with a null data list, so rows are supplied later. finishInitialize
        // completes the multi-type setup after construction.
        super(null);
        finishInitialize();
    }

    @Override
    protected int getViewType(CommentDetailMultiItem item) {
        // The value is one of the CommentDetailMultiItem TYPE_ constants, and each provider is
        // matched against it through its viewType.
        return item.getItemType();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new CommentDetailProvider());
        mProviderDelegate.registerProvider(new CommentReplyCountProvider());
        mProviderDelegate.registerProvider(new CommentReplyProvider());
    }
}
