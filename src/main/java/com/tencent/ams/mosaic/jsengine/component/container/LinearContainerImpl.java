/*
 * Hosts child components in an Android LinearLayout, building LinearLayout.LayoutParams from each
 * child's size, margins and parent alignment; unlike the frame container it has no fixed-position
 * or z-index handling. Orientation and child gravity for the whole layout come from string values
 * passed to setDirection and setAlignItems.
 */
package com.tencent.ams.mosaic.jsengine.component.container;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.tencent.ams.mosaic.jsengine.component.ComponentBase;

public class LinearContainerImpl extends ContainerComponent implements Container, Linear {

    private static final String TAG = "LinearContainerImpl";
    private final LinearLayout mView;

    /**
     * container for Component plantform-independent logic
     *
     * @param context
     */
    public LinearContainerImpl(Context context, String id, float width, float height) {
        super(context, id, width, height);
        // The anonymous subclass paints the component's box shadow before the children so they
        // draw over it.
        mView = new LinearLayout(context) {
            @Override
            public void dispatchDraw(Canvas canvas) {
                drawBoxShadow(canvas);
                super.dispatchDraw(canvas);
            }
        };
    }

    @Override
    public boolean addChildAtIndex(ComponentBase child, int index) {
        // When the base call returns true, this method returns true without adding a view here.
        if (super.addChildAtIndex(child, index)) {
            return true;
        }

        final LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(getChildWidth(child), getChildHeight(child));
        params.leftMargin = child.getLeftMargin();
        params.rightMargin = child.getRightMargin();
        params.topMargin = child.getTopMargin();
        params.bottomMargin = child.getBottomMargin();

        // alignParent sets the child's own gravity within the line; it is skipped when empty so
        // the layout default stays.
        if (!TextUtils.isEmpty(child.getAlignParent())) {
            params.gravity = covertAlignSplice(child.getAlignParent());
        }

        safeAddChild(child, getView(), params, index);
        return true;
    }

    @Override
    public void setAlignItems(String align) {
        // Applies to all children at once, unlike the per-child gravity set in addChildAtIndex.
        mView.setGravity(covertAlignSplice(align));
    }

    @Override
    public void setDirection(String direction) {
        // Only the exact string "column" gives vertical; null or any other value gives horizontal.
        int orientation = "column".equals(direction) ? LinearLayout.VERTICAL
                : LinearLayout.HORIZONTAL;
        mView.setOrientation(orientation);
    }

    @NonNull
    @Override
    public ViewGroup getView() {
        return mView;
    }

    @Override
    public String tag() {
        return TAG;
    }
}
