/*
 * Extends the adapter library's view holder with factory methods and a chainable image-level
 * setter, so standalone layouts, not only list rows, can be driven through id-based setters. The
 * click-listener override returns LiteViewHolder so that one chain can mix the library's setters
 * with setImageLevel.
 */
package com.tencent.pioneer.lite.webview;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.gamematrix.gubase.log.api.GULog;

public class LiteViewHolder extends BaseViewHolder {
    private BaseQuickAdapter mAdapter;
    private SparseArray<Object> mPayloads;

    public LiteViewHolder(View view) {
        super(view);
    }

    public static LiteViewHolder createFromId(Context context, @LayoutRes int id) {
        LiteViewHolder gamerViewHolder = null;
        try {
            // Inflating with a null parent ignores the root element's layout params. Any inflation
            // error is logged and null is returned, so callers must check the result.
            View view = LayoutInflater.from(context).inflate(id, null);
            gamerViewHolder = new LiteViewHolder(view);
        } catch (Exception e) {
            GULog.e("gamer", "GamerViewHolder.createFromId error: ", e);
        }
        return gamerViewHolder;
    }

    public static LiteViewHolder createFromView(View view) {
        return new LiteViewHolder(view);
    }

    public LiteViewHolder setImageLevel(@IdRes int id, int level) {
        // The view with this id must be an ImageView or the cast fails. The level selects an entry
        // in a level-list drawable, as the lock icon uses.
        ImageView view = getView(id);
        view.setImageLevel(level);
        return this;
    }

    @Override
    public LiteViewHolder setOnClickListener(@IdRes int viewId, View.OnClickListener listener) {
        super.setOnClickListener(viewId, listener);
        return this;
    }
}
