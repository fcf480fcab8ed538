/*
 * Shows a list of title strings as tab items in a `RecyclerView`. Each holder gets a new tab view
 * built from the stored context rather than the parent, and binding makes the view focusable and
 * clickable before setting its title. A null list yields zero items, so the list draws nothing.
 */
package com.tencent.mirora.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.tencent.mirora.ui.widget.InstrutionsTabItemView;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.qqlivetv.widget.RecyclerView;

import java.util.List;

public class InstrctionsTitleAdapter extends RecyclerView.Adapter {

    private List<String> mTitles;
    public static final String TAG = "InstrctionsTitleAdapter";
    private Context mContext;

    public InstrctionsTitleAdapter(List<String> titles, Context context) {
        mTitles = titles;
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        UfoLog.d(TAG, "onCreateViewHolder i= " + viewType);
        // Built from `mContext` and not attached to `parent`, so no layout params are set here.
        InstrutionsTabItemView view = new InstrutionsTabItemView(mContext);
        // An anonymous holder whose only override calls `super`, so it behaves as the base holder.
        return new RecyclerView.ViewHolder(view) {
            @Override
            public void flagRemovedAndOffsetPosition(int positionStart, int itemCount, boolean applyToPreLayout) {
                super.flagRemovedAndOffsetPosition(positionStart, itemCount, applyToPreLayout);
            }
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;

        // Set on every bind, so each recycled view can take focus and clicks whatever its previous
        // state.
        view.setFocusable(true);
        view.setClickable(true);

        UfoLog.d(TAG, "onBindViewHolder position= " + position);
        // The cast is guarded because `holder.itemView` is typed as a plain `View`.
        if (view instanceof InstrutionsTabItemView) {
            ((InstrutionsTabItemView) view).setTitle(mTitles.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports 0, so `onBindViewHolder` is never asked to read from it.
        final int count = mTitles == null ? 0 : mTitles.size();
        UfoLog.d(TAG, "getItemCount " + count);
        return count;
    }
}
