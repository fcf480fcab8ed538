/*
 * One row of the comment detail list: mType selects the provider, commentBaseBean feeds the
 * comment and reply rows, and showDivide and totalCount drive the reply-count header.
 */
package com.tencent.mirora.home.discover.gametest.comment;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tencent.mirora.model.bean.VideoCommentBaseBean;

public class TestCommentDetailMultiItem implements MultiItemEntity {

    public static final int TYPE_COMMENT = 0;
    public static final int TYPE_REPLY_COUNT = 1;
    public static final int TYPE_REPLY = 2;

    public static final int TYPE_COMMENT_DIVIDE_ITEM = 3;

    public static final int TYPE_COMMENT_EMPTY = 3;

    /**
     * Defaults to true; TestCommentReplyCountProvider is its only reader here.
     */
    public boolean showDivide = true;

    public int mType;
    public VideoCommentBaseBean commentBaseBean;

    public int totalCount;

    @Override
    public int getItemType() {
        return mType;
    }
}
