/*
 * Shows feedback options as strings in ItemUserFreedBack cards and marks at most one as selected.
 * mPostion holds the chosen adapter position, and each bind compares it with the row's position.
 */
package com.tencent.mirora.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.mirora.R;
import com.tencent.mirora.ui.widget.ItemUserFreedBack;

import java.util.List;

public class UserFreedBackAdapter extends BaseQuickAdapter<String , BaseViewHolder>{

    /**
     * -1 means no row is selected, since adapter positions of bound rows start at 0.
     */
    private int mPostion  = -1;


    /**
     * The raw List is passed on unchecked, so it must hold only Strings.
     */
    public UserFreedBackAdapter(List mData) {
        super(R.layout.item_freed_back_card, mData);
    }

    /**
     * Only stores the position; views change after the caller notifies the adapter. For example,
     * setSelectPosition(2) followed by notifyDataSetChanged selects row 2 and clears every other
     * row.
     */
    public void setSelectPosition(int postion) {
        this.mPostion = postion;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ItemUserFreedBack card = helper.getView(R.id.item_card);
        card.setText(item);
        int index = helper.getAdapterPosition();
        // Each bind sets the selection state both ways, so a recycled card never keeps a stale
        // highlight.
        if (mPostion == index){
            card.setSelect(true);
        }else{
            card.setSelect(false);
        }
        helper.addOnClickListener(R.id.item_card);
    }
}
