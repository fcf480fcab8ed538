/*
 * Turns a list of `TabFragementInformation` records into tab item views in a `RecyclerView`. Each
 * record holds a title and three icon resource ids, and binding passes all four to
 * `TabItemView.setInfo` in field order. The created views span the parent's width, take their
 * height from a dimension resource and get a fixed background. A null list counts as zero items.
 */
package com.tencent.mirora.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.tencent.gamereva.R;
import com.tencent.mirora.ui.widget.TabItemView;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.qqlivetv.widget.RecyclerView;

import java.util.List;

public class TabFragmentTitleAdapter extends RecyclerView.Adapter  {

    private List<TabFragementInformation> mInfo;
    /**
     * Log lines from this adapter appear under this tag string.
     */
    public static final String TAG = "PersonalInformationTitleAdapter";
    private Context mContext;

    public TabFragmentTitleAdapter(List<TabFragementInformation> mInfo, Context context) {
        this.mInfo = mInfo;
        this.mContext = context;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        UfoLog.d(TAG, "onCreateViewHolder i= " + viewType);
        TabItemView view = new TabItemView(mContext);
        // The width matches the parent, and the height comes from `R.dimen.h_108` in pixels,
        // truncated by the int cast, e.g. 108.6 becomes 108.
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int)(mContext.getResources().getDimension(R.dimen.h_108))
        ));
        // Applied once when the view is created, so rebinds keep the same background.
        view.setBackgroundResource(R.drawable.bg_hide_focus_color);
        // The override only forwards to `super`, so this holder behaves as the base holder.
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

            // Set on every bind, so recycled views stay focusable and clickable.
            view.setFocusable(true);
            view.setClickable(true);

            UfoLog.d(TAG, "onBindViewHolder position= " + position);
            // Arguments go in the order title, `leftIconRes`, `leftIconResFocus`,
            // `leftIconResSelect`, matching the record's fields.
            if (view instanceof TabItemView) {
                ((TabItemView) view).setInfo(mInfo.get(position).title, mInfo.get(position).leftIconRes,mInfo.get(position).leftIconResFocus, mInfo.get(position).leftIconResSelect);
            }
        }

        @Override
        public int getItemCount() {
            // A null list yields 0, so `onBindViewHolder` is never called to read it.
            final int count = mInfo == null ? 0 : mInfo.size();
            UfoLog.d(TAG, "getItemCount " + count);
            return count;
        }

        /**
         * A mutable record with public fields read directly by `onBindViewHolder`; being static,
         * it holds no reference to an adapter.
         */
        public static class TabFragementInformation {
            public String title;
            public int leftIconRes;
            public int leftIconResFocus;
            public int leftIconResSelect;
            /**
             * The constructor arguments follow the same order as the `setInfo` call, so a record's
             * values reach the view in place.
             */
            public TabFragementInformation(String title, int leftIconRes, int leftIconResFocus,int leftIconResSelect) {
                this.title = title;
                this.leftIconRes = leftIconRes;
                this.leftIconResFocus = leftIconResFocus;
                this.leftIconResSelect = leftIconResSelect;
            }
        }

}
