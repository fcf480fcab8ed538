/*
 * Binds help-question entries into HelpPageCard views; unlike the other adapters here it registers
 * no child click target.
 */
package com.tencent.mirora.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.mirora.R;
import com.tencent.mirora.ui.widget.HelpPageCard;
import com.tencent.gamerevacommon.bussiness.user.model.GetHelpInfoResp;

import java.util.List;

public class TopQuestionsAdaper extends BaseQuickAdapter<GetHelpInfoResp.HelpInfoResult, BaseViewHolder> {

    public TopQuestionsAdaper(List<GetHelpInfoResp.HelpInfoResult> data) {
        super(R.layout.item_help_card, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetHelpInfoResp.HelpInfoResult item) {
        HelpPageCard card = helper.getView(R.id.item_card);
        // The item goes to the card as is, with no null check at this level.
        card.setInfo(item);

    }


}
