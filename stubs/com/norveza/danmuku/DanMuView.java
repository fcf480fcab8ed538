/*
 * clear and clearAll both just empty the model list; prepare does nothing.
 */
package com.norveza.danmuku;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.norveza.danmuku.model.DanMuModel;
import com.norveza.danmuku.view.IDanMuParent;

import java.util.ArrayList;
import java.util.List;

/** Stand-in: danmaku library's view; keeps the added models and draws nothing. */
public class DanMuView extends View implements IDanMuParent {
    private final List<DanMuModel> models = new ArrayList<>();

    public DanMuView(Context context) {
        super(context);
    }

    public DanMuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void prepare() {
    }

    @Override
    public void add(DanMuModel model) {
        models.add(model);
    }

    @Override
    public void clear() {
        models.clear();
    }

    @Override
    public void clearAll() {
        models.clear();
    }
}
