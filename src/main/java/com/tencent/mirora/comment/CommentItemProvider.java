package com.tencent.mirora.comment;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;

/**
 * 游戏详情-评论布局提供者
 */
public abstract class CommentItemProvider extends BaseItemProvider<CommentDetailMultiItem, GamerViewHolder> {


}
