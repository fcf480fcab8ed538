/*
 * Binds GetMsgInfoResp.Msg entries into MessageCard views and registers each card for child-click
 * callbacks.
 */
package com.tencent.mirora.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.mirora.R;
import com.tencent.mirora.ui.widget.MessageCard;
import com.tencent.gamerevacommon.bussiness.user.model.response.GetMsgInfoResp;

import java.util.List;

public class MessageAdaper extends BaseQuickAdapter<GetMsgInfoResp.Msg, BaseViewHolder> {

    public MessageAdaper(List<GetMsgInfoResp.Msg> data) {
        super(R.layout.item_message_card, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetMsgInfoResp.Msg item) {
        MessageCard card = helper.getView(R.id.item_card);
        // Set on every bind, so a reused view is clickable whatever state it was left in.
        card.setClickable(true);
        // A null message skips setInfo, so a recycled card keeps the content of the last message
        // it showed.
        if (item != null) {
            card.setInfo(item);
        }
        helper.addOnClickListener(R.id.item_card);
    }


}
