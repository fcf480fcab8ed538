/*
 * Hosts child components in an Android FrameLayout by turning each child's size, margins, parent
 * alignment or fixed position into FrameLayout.LayoutParams before passing it to safeAddChild.
 * addChild always goes through addChildAtIndex with the end marker. getChildIndex picks a slot
 * from an in-range explicit index or, failing that, from z-index order, so children with a larger
 * z-index come later among the siblings. The wrapper view calls back into its component to paint a
 * box shadow before the children and the component's own drawing after the layout's.
 */
package com.tencent.ams.mosaic.jsengine.component.container;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.tencent.ams.mosaic.jsengine.component.ComponentBase;

import java.util.List;

public class FrameContainerImpl extends ContainerComponent implements Container, Frame {

    private static final String TAG = "FrameContainerImpl";
    /**
     * Sentinel meaning "append after all existing children", returned whenever no earlier slot
     * applies.
     */
    private static final int INDEX_END = -1;
    public FrameLayout mView;

    /**
     * container for Componen paltform-independent logic
     *
     * @param context
     */
    public FrameContainerImpl(Context context, String id, float width, float height) {
        super(context, id, width, height);
        mView = new FrameLayoutWrapper(context, this);
    }

    /**
     * search the index for this component in mChildren, the smaller means under other components
     *
     * @param children
     * @param component
     */
    private int searchIndex(List<ComponentBase> children, ComponentBase component) {
        // Null or empty list means there is nothing to sort against, so the child goes at the end.
        if (children == null || children.size() <= 0) {
            return INDEX_END;
        }

        for (int i = 0; i <= children.size() - 1; i++) {
            ComponentBase child = children.get(i);
            // Strict less-than returns the first sibling with a higher z-index, so ties land after
            // existing equals. For example, z-indices [0, 2, 5] with component z 3 give 2, and z 5
            // gives -1.
            if (component.getZIndex() < child.getZIndex()) {
                return i;
            }
        }
        return INDEX_END;
    }

    @Override
    public boolean addChild(ComponentBase child) {
        return addChildAtIndex(child, INDEX_END);
    }

    @Override
    public boolean addChildAtIndex(ComponentBase child, int index) {
        // When the base call returns true, this method returns true without building params or
        // adding a view here.
        if (super.addChildAtIndex(child, index)) {
            return true;
        }

        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getChildWidth(
                child), getChildHeight(child));
        // position type 3: fixed
        if (child.getPositionType() == 3) {
            // Fixed children take their margins and gravity from left/right/top/bottom offsets
            // instead of the plain margin and alignParent values used below.
            updateFixedComponentLayoutParams(child, params);
        } else {
            params.leftMargin = child.getLeftMargin();
            params.rightMargin = child.getRightMargin();
            params.topMargin = child.getTopMargin();
            params.bottomMargin = child.getBottomMargin();

            if (!TextUtils.isEmpty(child.getAlignParent())) {
                params.gravity = covertAlignSplice(child.getAlignParent());
            }
        }

        safeAddChild(child, getView(), params, index);

        return true;
    }

    @Override
    public int getChildIndex(ComponentBase child, int index) {
        // A caller-supplied index wins only if it is inside the current children list;
        // out-of-range values fall through to z-index ordering.
        if (index >= 0 && index < mChildren.size()) {
            return index;
        }

        // Only a z-index above -1 triggers ordering; otherwise the child is appended.
        if (child.getZIndex() > -1) {
            return searchIndex(mChildren, child);
        }

        return INDEX_END;
    }

    public void updateFixedComponentLayoutParams(ComponentBase child, FrameLayout.LayoutParams params) {
        if (child == null) {
            return;
        }

        if (params == null) {
            return;
        }

        // -99198.0F marks an unset position value
        int gravity = Gravity.NO_GRAVITY;
        // Left takes precedence over right, and top over bottom; each offset is added to the
        // matching margin and truncated to int, e.g. left 10.5 plus leftMargin 5 gives leftMargin
        // 15.
        if (child.getLeft() != -99198.0F) {
            params.leftMargin = (int) (child.getLeft() + child.getLeftMargin());
            gravity = Gravity.LEFT;
        } else if (child.getRight() != -99198.0F) {
            params.rightMargin = (int) (child.getRight() + child.getRightMargin());
            gravity = Gravity.RIGHT;
        }

        if (child.getTop() != -99198.0F) {
            params.topMargin = (int) (child.getTop() + child.getTopMargin());
            gravity |= Gravity.TOP;
        } else if (child.getBottom() != -99198.0F) {
            params.bottomMargin = (int) (child.getBottom() + child.getBottomMargin());
            gravity |= Gravity.BOTTOM;
        }
        // If no offset was set, any gravity already on params is left untouched.
        if (gravity != Gravity.NO_GRAVITY) {
            params.gravity = gravity;
        }

        // Width and height are reapplied, overwriting whatever the caller's params held.
        int childWidth = getChildWidth(child);
        int childHeight = getChildHeight(child);
        params.width = childWidth;
        params.height = childHeight;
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

    @SuppressLint("ViewConstructor")
    public static class FrameLayoutWrapper extends FrameLayout {

        private ContainerComponent mComponent;

        public FrameLayoutWrapper(@NonNull Context context, ContainerComponent component) {
            super(context);
            this.mComponent = component;
        }

        @Override
        public void dispatchDraw(Canvas canvas) {
            // The shadow is painted before super.dispatchDraw so the children draw over it.
            if (mComponent != null) {
                mComponent.drawBoxShadow(canvas);
            }
            super.dispatchDraw(canvas);
        }

        @Override
        public void onDraw(Canvas canvas) {
            // Component drawing runs after the layout's own onDraw, so it paints on top of the
            // background.
            super.onDraw(canvas);
            if (mComponent != null) {
                mComponent.onDraw(canvas);
            }
        }
    }
}
