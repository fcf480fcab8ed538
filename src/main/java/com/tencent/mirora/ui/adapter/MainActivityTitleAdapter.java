/*
 * Shows a list of `HomeTabBean` entries as tab item views in a `RecyclerView`. It has the same
 * shape as the title adapter for plain strings, except that the whole bean goes to the view's
 * `setTitle`. Views are made from the stored context, and each bind makes the view focusable and
 * clickable. A null list counts as empty.
 */
package com.tencent.mirora.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.tencent.mirora.net.bean.HomeTabBean;
import com.tencent.mirora.ui.widget.HomePageTabItemViewNew;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.qqlivetv.widget.RecyclerView;

import java.util.List;

public class MainActivityTitleAdapter extends RecyclerView.Adapter {

    private List<HomeTabBean> tabInfoList;
    /**
     * This is the same tag string as `InstrctionsTitleAdapter` uses, so log lines from both
     * adapters appear under one tag.
     */
    public static final String TAG = "InstrctionsTitleAdapter";
    private Context mContext;

    public MainActivityTitleAdapter(List<HomeTabBean> tabInfoList, Context context) {
        this.tabInfoList = tabInfoList;
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        UfoLog.d(TAG, "onCreateViewHolder i= " + viewType);
        // Created from `mContext` without using `parent`, so no layout params are set here.
        HomePageTabItemViewNew hptivn = new HomePageTabItemViewNew(mContext);
        // The only override calls `super`, so this holder acts as the base class.
        return new RecyclerView.ViewHolder(hptivn) {
            @Override
            public void flagRemovedAndOffsetPosition(int positionStart, int itemCount, boolean applyToPreLayout) {
                super.flagRemovedAndOffsetPosition(positionStart, itemCount, applyToPreLayout);
            }
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;

        // Reset on each bind, so a reused view is always focusable and clickable.
        view.setFocusable(true);
        view.setClickable(true);

        // The whole bean is passed, and the view decides which of its fields to show.
        if (view instanceof HomePageTabItemViewNew) {
            ((HomePageTabItemViewNew) view).setTitle(tabInfoList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 items, so binding never indexes into it.
        final int count = tabInfoList == null ? 0 : tabInfoList.size();
        UfoLog.d(TAG, "getItemCount " + count);
        return count;
    }

}
