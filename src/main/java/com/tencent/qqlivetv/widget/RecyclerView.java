package com.tencent.qqlivetv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.PublicViewHolder;

/**
 * The TV widgets' RecyclerView: androidx's RecyclerView with its own Adapter and ViewHolder types,
 * so the TV lists (gridview.VerticalGridView) and their adapters share one class tree. A
 * ViewHolder here may override flagRemovedAndOffsetPosition, which RecyclerView calls on the
 * holders of removed items.
 */
public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {

    public RecyclerView(@NonNull Context context) {
        super(context);
    }

    public RecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract static class ViewHolder extends PublicViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder>
            extends androidx.recyclerview.widget.RecyclerView.Adapter<VH> {

        @NonNull
        @Override
        public abstract VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType);

        @Override
        public abstract void onBindViewHolder(@NonNull VH holder, int position);
    }
}
