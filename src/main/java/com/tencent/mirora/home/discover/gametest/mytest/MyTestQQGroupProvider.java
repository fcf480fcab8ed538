/*
 * Shows a horizontal list of groups inside one row. setupNestedRv builds a single adapter with
 * click routing and attaches it to the nested view. convert then only swaps in the rows from the
 * item's mQQGroupBean. setupNestedRv must run before convert, because convert does nothing while
 * the adapter field is null. Card clicks and child clicks are forwarded to the listener from
 * setOnItemClickListener.
 */
package com.tencent.mirora.home.discover.gametest.mytest;

import android.content.Context;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;

import app.game.model.PageResult;
import app.game.model.QqGroup;
import app.text.span.GamerViewHolder;
import app.ui.list.adapter.ListAdapter;
import app.ui.list.adapter.NestedRvAware;
import ui.recycler.decoration.SpacingItemDecoration;
import ui.recycler.provider.HostedItemProvider;

public class MyTestQQGroupProvider extends HostedItemProvider<MyTestMultiItem, GamerViewHolder> implements NestedRvAware<GamerViewHolder> {


    private GameTestMyTestAdapter.OnItemClickListener mOnItemClickListener;
    /**
     * One adapter is shared by every bind of this provider. A later setupNestedRv call replaces
     * it, and the click handlers read whichever adapter the field holds.
     */
    private ListAdapter<QqGroup, GamerViewHolder> mQQGroupAdapter;

    @Override
    public int viewType() {
        return MyTestMultiItem.ITEM_TYPE_NONE;
    }

    @Override
    public int layout() {
        return R.layout.item_my_test_qqgroup;
    }

    @Override
    public void convert(GamerViewHolder helper, final MyTestMultiItem item, int position) {
        PageResult<QqGroup> item2 = item.mQQGroupBean;

        // Once the adapter exists, mQQGroupBean must be non-null, or reading rows throws.
        if (mQQGroupAdapter != null) {
            mQQGroupAdapter.setNewData(item2.rows);
        }
    }

    @Override
    public void setupNestedRv(GamerViewHolder holder) {
        mQQGroupAdapter = createAdapter(R.layout.item_mytest_adapter_qqgroup);
        mQQGroupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                QqGroup bean = mQQGroupAdapter.getData().get(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onGroupCardClick(bean);
                }
            }
        });
        // Any child click in a card counts as an add request, whichever child view was registered.
        mQQGroupAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                QqGroup bean = mQQGroupAdapter.getData().get(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onGroupAddClick(bean);
                }
            }
        });
        Context context = holder.itemView.getContext();
        // The decoration is added on each setupNestedRv call. Spacing is 13dp, and the leading
        // argument is passed as 1.
        holder.setRecyclerAdapter(R.id.mytest_qqgroup_recyclerview, mQQGroupAdapter)
                .setLayoutManager(R.id.mytest_qqgroup_recyclerview, new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
                .addItemDecoration(R.id.mytest_qqgroup_recyclerview, new SpacingItemDecoration(1, DisplayUtil.DP2PX(13.0F)));
    }

    private ListAdapter<QqGroup, GamerViewHolder> createAdapter(@LayoutRes final int layoutId) {
        final ListAdapter<QqGroup, GamerViewHolder> adapter = new ListAdapter<QqGroup, GamerViewHolder>(layoutId) {
            @Override
            public void convert(@NonNull GamerViewHolder helper, QqGroup item) {
                helper.setText(R.id.tv_qqgroup_name, item.szGroupName);
            }
        };
        return adapter;
    }

    public void setOnItemClickListener(GameTestMyTestAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
