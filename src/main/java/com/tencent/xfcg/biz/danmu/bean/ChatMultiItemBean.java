/*
 * List entry with a type fixed at construction, one of the three CARD_TYPE constants, and an
 * optional conversation bean.
 */
package com.tencent.xfcg.biz.danmu.bean;

import com.tencent.xfcg.biz.danmu.base.MultiItemEntity;

public class ChatMultiItemBean implements MultiItemEntity {

    public static final int CARD_TYPE_CAHT_TITLE = 1;
    public static final int CARD_TYPE_CAHT_TOPIC = 2;
    public static final int CARD_TYPE_CAHT_ITEM = 3;

    /**
     * Any int is accepted; getItemType returns it unchanged.
     */
    public ChatMultiItemBean(int itemType) {
        this.mItemType = itemType;
    }

    public int mItemType;
    public ImCommentDetailBean.ConversationBean mConversationBean;

    @Override
    public int getItemType() {
        return mItemType;
    }
}
