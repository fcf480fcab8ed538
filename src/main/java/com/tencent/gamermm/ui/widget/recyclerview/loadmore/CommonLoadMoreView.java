/*
 * Builds the list footer: each convert first writes the loading, failed and ended texts into the
 * three views, then lets the base LoadMoreView's convert handle the holder. The texts come from
 * defaults or the three-argument constructor, and the ended text can be changed later.
 */
package com.tencent.gamermm.ui.widget.recyclerview.loadmore;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.tencent.mirora.R;

/**
 * The list footer of the app: a line of text while loading, when loading failed and at the end of
 * the list. Subclasses may give their own layout with the same three view ids.
 */
public class CommonLoadMoreView extends LoadMoreView {

    /**
     * These defaults are used by the no-argument constructor; the other constructor replaces all
     * three.
     */
    private String mLoadingText = "加载中...";
    private String mLoadFailText = "加载失败，点击重试";
    private String mLoadEndedText = "没有更多了";

    public CommonLoadMoreView() {
    }

    public CommonLoadMoreView(String loadingText, String loadFailText, String loadEndedText) {
        mLoadingText = loadingText;
        mLoadFailText = loadFailText;
        mLoadEndedText = loadEndedText;
    }

    /**
     * The new text is applied at the next convert.
     */
    public void setLoadEndedText(String text) {
        mLoadEndedText = text;
    }

    @Override
    public void convert(BaseViewHolder holder) {
        setText(holder, getLoadingViewId(), mLoadingText);
        setText(holder, getLoadFailViewId(), mLoadFailText);
        setText(holder, getLoadEndViewId(), mLoadEndedText);
        // The texts are written before the base class's convert is called.
        super.convert(holder);
    }

    private static void setText(BaseViewHolder holder, int id, String text) {
        View view = holder.getView(id);
        // A view of any other type is skipped, so a subclass layout may use a non-text view under
        // one of these ids.
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    /**
     * A subclass that overrides the layout must keep all three view ids.
     */
    @Override
    public int getLayoutId() {
        return R.layout.view_common_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.common_load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.common_load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.common_load_more_end;
    }
}
