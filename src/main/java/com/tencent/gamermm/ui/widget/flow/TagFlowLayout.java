/*
 * Fills a FlowLayout from a TagAdapter and keeps a set of checked positions. setAdapter, and any
 * later notify from the adapter through onChanged, clear the set and rebuild every child. Each
 * item view is wrapped in a checkable container that is checked at first from the adapter's preset
 * positions or its setSelected hook. A tap runs doSelect, which updates the container, the adapter
 * hooks and the set, and only then calls the tag click listener. setAdapter has to be called
 * first, because the other methods use the adapter without a null check.
 */
package com.tencent.gamermm.ui.widget.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A FlowLayout filled from a TagAdapter; each tag sits in a checkable TagView, a tap checks or
 * unchecks it (up to mSelectedMax checked tags, -1 for no limit, 0 for none) and tells the listeners.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    private TagAdapter mTagAdapter;
    /**
     * A tap is refused once this many tags are checked.
     */
    protected int mSelectedMax = -1;
    /**
     * A LinkedHashSet keeps the order in which positions were added, so in single-select mode
     * iterator().next() returns the one checked position.
     */
    protected Set<Integer> mSelectedView = new LinkedHashSet<>();
    private OnTagSelectListener mOnSelectListener;
    private OnTagClickListener mOnTagClickListener;

    public interface OnTagSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnSelectListener(OnTagSelectListener listener) {
        mOnSelectListener = listener;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public void setMaxSelectCount(int count) {
        mSelectedMax = count;
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        // A null adapter fails here with a NullPointerException.
        mTagAdapter.setOnDataChangedListener(this);
        mSelectedView.clear();
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    public Set<Integer> getSelectedList() {
        // A copy is returned, so callers cannot change the internal set.
        return new HashSet<>(mSelectedView);
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        // Every child is removed and rebuilt, so child index i is always adapter position i;
        // doSelect relies on this through getChildAt(pre).
        removeAllViews();
        TagAdapter adapter = mTagAdapter;
        Set<Integer> preChecked = adapter.getPreCheckedList();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            final TagView container = new TagView(getContext());
            // The item view takes on its container's drawable state, such as checked and pressed,
            // so its own selectors follow the container.
            tagView.setDuplicateParentStateEnabled(true);
            // A view can have only one parent, so a view the adapter reuses is first taken out of
            // its old parent.
            if (tagView.getParent() instanceof ViewGroup) {
                ((ViewGroup) tagView.getParent()).removeView(tagView);
            }
            // The item's own params move to the container; params that are not MarginLayoutParams
            // are converted by FlowLayout when the container is added.
            if (tagView.getLayoutParams() != null) {
                container.setLayoutParams(tagView.getLayoutParams());
            } else {
                MarginLayoutParams lp = new MarginLayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                container.setLayoutParams(lp);
            }
            container.addView(tagView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addView(container);
            // Initial checks skip mSelectedMax and do not call the select listener.
            if (preChecked.contains(i) || adapter.setSelected(i, adapter.getItem(i))) {
                setChildChecked(i, container);
                mSelectedView.add(i);
            }
            // The item view is made non-clickable so that taps are handled by the container's
            // listener.
            tagView.setClickable(false);
            final int position = i;
            container.setOnClickListener(v -> {
                doSelect(container, position);
                if (mOnTagClickListener != null) {
                    mOnTagClickListener.onTagClick(container, position, TagFlowLayout.this);
                }
            });
        }
    }

    protected void setChildChecked(int position, TagView view) {
        view.setChecked(true);
        mTagAdapter.onSelected(position, view.getTagView());
    }

    protected void setChildUnChecked(int position, TagView view) {
        view.setChecked(false);
        mTagAdapter.unSelected(position, view.getTagView());
    }

    protected void doSelect(TagView child, int position) {
        if (!child.isChecked()) {
            // Single-select swap: with a maximum of 1 and {2} checked, a tap on 5 unchecks 2,
            // checks 5 and leaves the set as {5}.
            if (mSelectedMax == 1 && mSelectedView.size() == 1) {
                Integer pre = mSelectedView.iterator().next();
                setChildUnChecked(pre, (TagView) getChildAt(pre));
                setChildChecked(position, child);
                mSelectedView.remove(pre);
                mSelectedView.add(position);
            } else {
                // Once the limit is reached, the tap is ignored and the select listener is not
                // called; with a maximum of 0, no tag can ever be checked.
                if (mSelectedMax >= 0 && mSelectedView.size() >= mSelectedMax) {
                    return;
                }
                setChildChecked(position, child);
                mSelectedView.add(position);
            }
        } else {
            // Tapping a checked tag always unchecks it, whatever the limit.
            setChildUnChecked(position, child);
            mSelectedView.remove(position);
        }
        // The listener receives a copy after every change.
        if (mOnSelectListener != null) {
            mOnSelectListener.onSelected(new HashSet<>(mSelectedView));
        }
    }

    @Override
    public void onChanged() {
        mSelectedView.clear();
        changeAdapter();
    }
}
