/*
 * Shows a list of text options in a dialog docked to the bottom of the window. The Builder
 * collects items, an optional preselected index and a tag. The constructor wraps the caller's
 * listener so that a click first records the selection when in selection mode, then dismisses,
 * then notifies the caller. onCreate builds a RecyclerView with an ItemAdapter, which gets its
 * data through updateAdapter. The adapter reports clicks back through the wrapped listener with
 * the item, its position and the tag.
 */
package com.tencent.gamermm.ui.widget.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.mirora.R;

import app.ui.system.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class GamerBottomSheet extends Dialog {

    public List<Item> items;
    public ItemAdapter adapter;
    public OnItemClickListener listener;
    /**
     * Set from the builder: 1 when a non-negative selectedIndex was given, otherwise 0.
     */
    public int selectionMode = 0; // 0 内容，1 选中
    /**
     * -1 means nothing is selected, and ItemAdapter then draws every row in the highlight color.
     */
    public int selectedPosition = -1;
    public Object extra;

    public RecyclerView recyclerView;

    public GamerBottomSheet(@NonNull Context context) {
        super(context, R.style.ActionSheetDialog);
    }

    public static class Builder {

        /**
         * Any negative value leaves the sheet in content mode. A value of 0 or more switches it to
         * selection mode with that row highlighted.
         */
        public int selectedIndex = -1;
        public List<Item> items = new ArrayList<>();
        public Context context;
        public OnItemClickListener listener;
        public Object tag;

        public Builder(Context context) {

            this.context = context;
        }

        /**
         * Text-only items keep value 0. This overload attaches a caller-chosen int that the click
         * listener can read back from the Item.
         */
        public Builder addItemWithValue(int value, String text) {

            Item item = new Item(text, value);
            items.add(item);
            return this;
        }

        public Builder addItem(String text) {

            Item item = new Item(text);
            items.add(item);
            return this;
        }

        public Builder addCheckableItem(String text, boolean checked) {

            Item item = new Item(text, checked);
            items.add(item);
            return this;
        }

        /**
         * Each string becomes an item with checked false and value 0, appended after any items
         * already added.
         */
        public Builder addItems(List<String> texts) {

            for (String text : texts) {
                items.add(new Item(text));
            }
            return this;
        }

        /**
         * Builder state is read once here. The sheet holds the builder's item list itself, not a
         * copy.
         */
        public GamerBottomSheet build() {

            return new GamerBottomSheet(this);
        }

        public Builder setSelectedIndex(int selectedIndex) {

            this.selectedIndex = selectedIndex;
            return this;
        }

        public Builder setListener(OnItemClickListener listener) {

            this.listener = listener;
            return this;
        }

        public Builder setTag(Object tag) {

            this.tag = tag;
            return this;
        }

    }

    public GamerBottomSheet(Builder builder) {

        this(builder.context);
        this.items = builder.items;
        // Captured in a local so the wrapper below calls the caller's listener, not the field it
        // is about to replace.
        OnItemClickListener listener = builder.listener;
        this.listener = new OnItemClickListener() {
            @Override
            public void onItemClick(Item item, int position, Object extra) {
                if (1 == selectionMode) {
                    selectedPosition = position;
                    updateAdapter();
                }
                // The caller's callback runs only after dismiss() has been requested, and after
                // the highlighted row has been updated in selection mode.
                dismiss();
                if (listener != null) {
                    listener.onItemClick(item, position, extra);
                }
            }
        };
        if (builder.selectedIndex < 0) {
            selectionMode = 0;
            selectedPosition = -1;
        } else {
            selectionMode = 1;
            selectedPosition = builder.selectedIndex;
        }
        this.extra = builder.tag;
    }

    /**
     * Does nothing until onCreate has created the adapter. Because onCreate calls it again, data
     * set in the constructor still reaches the list.
     */
    public final void updateAdapter() {
        if (adapter != null) {
            adapter.setData(items, selectedPosition, extra);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_action_sheet);
        recyclerView = findViewById(R.id.id_rv_options);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        // The adapter receives the wrapped listener, so row clicks go through the selection update
        // and the dismissal.
        adapter = new ItemAdapter(listener);
        recyclerView.setAdapter(adapter);
        updateAdapter();

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Tapping the cancel area only dismisses; the item listener is not called.
        findViewById(R.id.cancel_layout).setOnClickListener(v -> onCancelClick(v));

        final Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.ActionSheetDialogAnim);
            // Sets the window to full width and content height, anchored to the bottom with the
            // sheet animation.
            final WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public void show() {
        // Any Exception thrown while showing the dialog is logged under the "ufo" tag and
        // swallowed instead of reaching the caller.
        try {
            super.show();
        } catch (Exception e) {
            GULog.e("ufo", "GamerBottomSheet", e);
        }
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    public static class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Passed back unchanged as the extra argument of every click.
         */
        public Object tag;
        public List<Item> items;
        /**
         * -1 means no selection, which draws all rows in the highlight color.
         */
        public int selectedIndex;
        public OnItemClickListener listener;

        public ItemAdapter(OnItemClickListener listener) {

            this.listener = listener;
        }

        public void setData(List<Item> items, int selectedIndex, Object tag) {

            this.items = items;
            this.selectedIndex = selectedIndex;
            this.tag = tag;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {

            if (items != null) {
                return items.size();
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

            if (!(viewHolder instanceof ItemViewHolder)) {
                return;
            }
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            // On a null item the method returns early, so a recycled row keeps whatever text and
            // click handler it was last bound with.
            if (items == null || items.size() <= 0 || items.get(position) == null) {
                return;
            }

            final Item item = items.get(position);
            // The position is stored on the view so the click handler reads the row index from the
            // tag at click time.
            holder.itemView.setTag(position);

            holder.titleView.setText(item.text);
            // For example, selectedIndex 2 colors row 2 with gu_color_300 and the other rows with
            // gu_color_302. selectedIndex -1 colors every row with gu_color_300.
            if (selectedIndex == position || selectedIndex == -1) {
                holder.titleView.setTextColor(ThemeUtils.getColorCompat(holder.itemView.getContext(), R.color.gu_color_300));
            } else {
                holder.titleView.setTextColor(ThemeUtils.getColorCompat(holder.itemView.getContext(), R.color.gu_color_302));
            }
            // The last row hides its divider, and every other row shows one.
            if (position == getItemCount() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(item, (Integer) v.getTag(), tag);
                    }
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new ItemViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_action_sheet, parent, false));
        }

        public static class ItemViewHolder extends RecyclerView.ViewHolder {

            public View itemView;

            public TextView titleView;

            public View divider;

            public ItemViewHolder(View itemView) {

                super(itemView);
                this.itemView = itemView;

                titleView = itemView.findViewById(R.id.id_tv_name);
                divider = itemView.findViewById(R.id.id_divider);
            }
        }
    }

    /**
     * text is the row label. value and checked are carried through to the click listener and
     * default to 0 and false.
     */
    public static class Item {
        public String text;
        public boolean checked = false;
        public int value;

        public Item(String text) {
            this(text, false);
        }

        public Item(String text, int value) {
            this(text, false);
            this.value = value;
        }

        public Item(String text, boolean checked) {
            this.text = text;
            this.checked = checked;
        }
    }

    /**
     * extra is the tag set on the builder, or null if none was set.
     */
    public interface OnItemClickListener {
        void onItemClick(Item item, int position, Object extra);
    }
}
