/*
 * Binds the sort and filter header of the comment list. It writes the current filter and sort
 * titles from the item and turns taps on the two areas into adapter callbacks.
 */
package com.tencent.mirora.gamedetail.comment;

import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.mirora.R;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

public class CommendFragmentSortProvider extends GamerItemProvider<CommentMultiItem, GamerViewHolder> {

    private GameDetailCommentAdapter.OnAdapterClickListener mAdapterListener;

    public RelativeLayout sortLayout;
    public RelativeLayout chooseLayout;

    public CommendFragmentSortProvider(GameDetailCommentAdapter.OnAdapterClickListener listener) {
        this.mAdapterListener = listener;
    }

    @Override
    public void convert(GamerViewHolder holder, CommentMultiItem item, int position) {

        // The fields are reassigned on every bind, so they hold the views of the row bound last.
        sortLayout = holder.$(R.id.sort_layout);
        chooseLayout = holder.$(R.id.choose_layout);

        holder.setText(R.id.filter_title, item.filterTitle)
                .setText(R.id.sort_title, item.sortTitle);

        // Both taps are dropped when the adapter passed a null listener.
        sortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapterListener != null) {
                    mAdapterListener.sortButtonClick();
                }
            }
        });

        chooseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapterListener != null) {
                    mAdapterListener.filterButtonClick();
                }
            }
        });

    }

    @Override
    public int viewType() {
        // The adapter uses type 1 to pick this header, separate from the score row's 0.
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.game_detail_sort_item;
    }


}
