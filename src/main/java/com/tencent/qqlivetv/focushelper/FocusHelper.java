/*
 * A ViewGroup hands its focus decisions to this helper, which is configured from TVViewGroup
 * styled attributes or through setters. The group then consults it when focusables are gathered,
 * when focus enters the group, when children are drawn, after children are added or laid out, and
 * when a directional search leaves the focused child. Search flags choose the finder and whether
 * the parent may look among siblings. Add flags choose whether the group offers itself or its
 * children, and where entry focus lands. mFocusPosition is the remembered child index used by both
 * entry focus and drawing order, and focusSearch raises mFocusSearchUseViewGroup while it runs a
 * parent search so that onAddFocusables adds nothing during it.
 */
package com.tencent.qqlivetv.focushelper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlivetv.utils.FocusFinder;
import com.tencent.qqlivetv.utils.StrictFocusFinder;

import java.util.ArrayList;
import java.util.List;

public class FocusHelper {
    /**
     * The search flags are bits that can be combined, and NONE turns the custom search off
     * completely.
     */
    public static final int FOCUS_SEARCH_NONE = 0x0;
    public static final int FOCUS_SEARCH_SELF = 0x1;
    public static final int FOCUS_SEARCH_PARENT = 0x2;
    public static final int FOCUS_SEARCH_PARENT_TB = 0x4;
    public static final int FOCUS_SEARCH_STRICT = 0x8;
    public static final int FOCUS_SEARCH_NO_SELF = 0x10; // don't search element itself
    public static final int FOCUS_SEARCH_NO_PARENT_SEARCH = 0x20; // don't let parent(direction constraint don't work)  search directly

    public @interface FocusSearchStrategy {
    }

    /**
     * Each bit matches exactly one View direction constant when ANDed in focusSearch: with
     * HORIZONTAL (80), FOCUS_LEFT (17) gives 16, which is nonzero, so the focused view is the
     * reference; FOCUS_UP (33) gives 0, so the group itself is.
     */
    public static final int FOCUS_RECT_BY_FOCUSED_LEFT = 16;
    public static final int FOCUS_RECT_BY_FOCUSED_RIGHT = 64;
    public static final int FOCUS_RECT_BY_FOCUSED_HORIZONTAL =
            FOCUS_RECT_BY_FOCUSED_LEFT + FOCUS_RECT_BY_FOCUSED_RIGHT;
    public static final int FOCUS_RECT_BY_FOCUSED_UP = 32;
    public static final int FOCUS_RECT_BY_FOCUSED_DOWN = 128;
    public static final int FOCUS_RECT_BY_FOCUSED_VERTICAL =
            FOCUS_RECT_BY_FOCUSED_UP + FOCUS_RECT_BY_FOCUSED_DOWN;


    public @interface FocusRectByFocused {
    }

    /**
     * SELF makes the group add itself, while any other nonzero value adds its children instead;
     * NO_MEMORY makes entry focus ignore the remembered index.
     */
    public static final int FOCUS_ADD_SELF = 0x1;
    public static final int FOCUS_ADD_NO_SELF = 0x2;
    public static final int FOCUS_ADD_NO_MEMORY = 0x4;
    public static final int FOCUS_ADD_NONE = 0;

    @FocusSearchStrategy
    private int mFocusSearchStrategy = FOCUS_SEARCH_NONE;
    @FocusRectByFocused
    private int mFocusRectFlag = 0;
    private int mFocusAddStrategy = FOCUS_ADD_NONE;
    private boolean mFocusSearchUseViewGroup = false;
    /**
     * This is a raw child index passed to getChildAt, and nothing here adjusts it when children
     * are removed; an out-of-range value yields null, and each user then falls back.
     */
    private int mFocusPosition = 0; //需要可被记忆，注意删除首个元素等情况
    private boolean mFocusAutoToChildren;

    public int getFocusPosition() {
        return mFocusPosition;
    }

    /**
     * The new value is stored either way, and the return only reports whether it differed.
     */
    public boolean setFocusPosition(int focusPosition) {
        boolean focusPositionChanged = false;
        if (mFocusPosition != focusPosition) {
            focusPositionChanged = true;
        }
        mFocusPosition = focusPosition;
        return focusPositionChanged;
    }

    /**
     * The remembered position is reset first, so re-inflating the same helper starts at child 0;
     * the defaults apply when an attribute is absent.
     */
    public void initAttributes(Context context, AttributeSet attrs) {
        mFocusPosition = 0;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TVViewGroup);

        setFocusSearchStrategy(a.getInteger(
                R.styleable.TVViewGroup_focusSearchStrategy, FocusHelper.FOCUS_SEARCH_NONE));
        setFocusAddStrategy(a.getInteger(
                R.styleable.TVViewGroup_focusAddStrategy, FocusHelper.FOCUS_ADD_NONE));
        setFocusRectFlag(a.getInteger(R.styleable.TVViewGroup_focusRectBySelf, 0));
        setFocusAutoToChildren(a.getBoolean(R.styleable.TVViewGroup_autoFocusToChild, false));

        a.recycle();
    }

    public void setFocusAddStrategy(int strategy) {
        mFocusAddStrategy = strategy;
    }

    public void setFocusSearchStrategy(@FocusSearchStrategy int strategy) {
        mFocusSearchStrategy = strategy;
    }

    public void setFocusRectFlag(@FocusRectByFocused int flags) {
        mFocusRectFlag = flags;
    }

    public int getFocusAddStrategy() {
        return mFocusAddStrategy;
    }

    @FocusSearchStrategy
    public int getFocusSearchStrategy() {
        return mFocusSearchStrategy;
    }

    /**
     * This is false only while focusSearch is running its parent search.
     */
    public boolean allowAddFocusableds() {
        return !mFocusSearchUseViewGroup;
    }

    /**
     * Returns false when the helper declines: no add strategy, the group already holds focus, or
     * descendants are blocked. Otherwise it returns true, including during a parent search when
     * nothing is added.
     */
    public boolean onAddFocusables(ViewGroup parent, List<View> views, int direction, int focusableMode) {
        if (mFocusSearchUseViewGroup) {
            // let's ref to focused view group, otherwise we can't distinguish the views is a category
            return true;
        }

        if (mFocusAddStrategy == FOCUS_ADD_NONE || parent.hasFocus() || parent.getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
            return false;
        }
        // The group offers itself only if some visible child has something focusable, so an empty
        // or hidden group is never a target.
        if ((mFocusAddStrategy & FOCUS_ADD_SELF) == FOCUS_ADD_SELF) {
            boolean canSearchChildren = false;
            for (int i = 0; i < parent.getChildCount(); ++i) {
                final View child = parent.getChildAt(i);
                if (child.hasFocusable() && child.getVisibility() == View.VISIBLE) {
                    canSearchChildren = true;
                    break;
                }
            }

            if (canSearchChildren) {
                views.add(parent);
            }
        } else {
            // Only visible children contribute, and they are gathered into a temporary list first.
            ArrayList<View> outFocusables = new ArrayList<>();
            for (int i = 0; i < parent.getChildCount(); ++i) {
                View child = parent.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE) {
                    child.addFocusables(outFocusables, direction, focusableMode);
                }
            }

            if (!outFocusables.isEmpty()) {
                views.addAll(outFocusables);
            }
        }
        return true;
    }

    /**
     * Focus entering the group goes to the remembered child first, or to child 0 under NO_MEMORY,
     * and then to the first visible child that accepts it.
     */
    public boolean onRequestFocusInDescendants(ViewGroup parent, int direction, Rect previouslyFocusedRect) {
        if (mFocusAddStrategy == FOCUS_ADD_NONE) {
            return false;
        }
        boolean ret = false;
        int firstFocusIndex;
        if ((mFocusAddStrategy & FOCUS_ADD_NO_MEMORY) == FOCUS_ADD_NO_MEMORY) {
            // just ignore the memory index;
            firstFocusIndex = 0;
        } else {
            firstFocusIndex = getFocusPosition();
        }

        // An index past the end makes getChildAt return null, so the scan below handles it.
        View firstFocusedView = parent.getChildAt(firstFocusIndex);
        if (firstFocusedView != null && firstFocusedView.getVisibility() == View.VISIBLE) {
            ret = firstFocusedView.requestFocus(direction, previouslyFocusedRect);
        }

        if (!ret) {
            // The fallback scans from whichever end is nearer the wanted index. With 5 children
            // and index 4, |4| > |4-5| = 1, so it scans from the last child; index 2 gives 2 > 3,
            // which is false, so it scans from the first.
            if (Math.abs(firstFocusIndex) > Math.abs(firstFocusIndex - parent.getChildCount())) {
                for (int i = parent.getChildCount() - 1; i >= 0; --i) {
                    final View child = parent.getChildAt(i);
                    if (child.getVisibility() == View.VISIBLE
                            && child.requestFocus(direction, previouslyFocusedRect)) {
                        ret = true;
                        break;
                    }
                }
            } else {
                for (int i = 0; i < parent.getChildCount(); ++i) {
                    final View child = parent.getChildAt(i);

                    if (child.getVisibility() == View.VISIBLE
                            && child.requestFocus(direction, previouslyFocusedRect)) {
                        ret = true;
                        break;
                    }
                }
            }
        }
        return ret;
    }

    /**
     *
     * @param parent  ViewGroup
     * @param childCount 孩子个数
     * @param index 当前遍历到的孩子的位置
     * @return 孩子View的位置
     */
    public int getChildDrawingOrder(ViewGroup parent, int childCount, int index) {
        // The remembered child is drawn last and the children after it are drawn in reverse. With
        // 5 children and focus at 1, indexes 0..4 map to 0, 4, 3, 2, 1, so the focused child draws
        // on top.
        View focusedChild = parent.getChildAt(getFocusPosition());
        if (null == focusedChild) {
            return index;
        }
        int focusedPosition = parent.indexOfChild(focusedChild);

        if (index < focusedPosition) {
            return index;
        }
        else if (index < childCount - 1) { // descen draw order
            return focusedPosition + childCount - 1 - index;
        }
        return focusedPosition;
    }

    /**
     * First searches inside the group, then escalates to the parent by the PARENT or PARENT_TB
     * flags. Returns null when nothing other than the focused view was found.
     */
    public View focusSearch(ViewGroup parent, View focused, int direction) {
        if (mFocusSearchStrategy == FOCUS_SEARCH_NONE) {
            return null;
        }

        View result = null;
        final FocusFinder finder = getFocusFinder();

        // NO_SELF skips the search within this group, so the move always goes outward.
        if ((mFocusSearchStrategy & FOCUS_SEARCH_NO_SELF) != FOCUS_SEARCH_NO_SELF) {
            result = finder.findNextFocus(parent, focused, direction);
        }

        // if we can not find in parent, then parent will search in it's parent
        if (result == null && parent.getParent() instanceof ViewGroup) {
            // 传入的参数是自身对象还是当前聚焦的对象，主要是来源于
            // mFocusRectFlag，这个参数里面设置了若是当前对象拉伸，是使用的自身坐标
            // 还是焦点坐标进行拉伸。
            final View node = (direction & mFocusRectFlag) == 0 ? parent : focused;

            // This must be set before the parent searches, because they gather focusables through
            // onAddFocusables, and it is cleared again below.
            mFocusSearchUseViewGroup = true;
            // let's see if parent can find it's siblings
            if ((mFocusSearchStrategy & FOCUS_SEARCH_PARENT) != 0) {
                // usually just use parent's focus search
                result = finder.findNextFocus((ViewGroup) parent.getParent(), node, direction);
            } else if ((mFocusSearchStrategy & FOCUS_SEARCH_PARENT_TB) != 0) {
                // here we only allow to search on top or bottom
                if (direction == View.FOCUS_UP || direction == View.FOCUS_DOWN) {
                    result = finder.findNextFocus((ViewGroup) parent.getParent(), node, direction);
                }
            }

            // As a last resort, the parent's own focusSearch is tried, unless NO_PARENT_SEARCH is
            // set; PARENT_TB still restricts it to up and down.
            if (result == null) {
                // we still want to use parent's search
                if ((mFocusSearchStrategy & FOCUS_SEARCH_NO_PARENT_SEARCH) != 0) {
                    // refuse
                } else {
                    if ((mFocusSearchStrategy & FOCUS_SEARCH_PARENT_TB) != 0) {
                        if (direction == View.FOCUS_UP || direction == View.FOCUS_DOWN) {
                            result = ((ViewGroup) parent.getParent()).focusSearch(node, direction);
                        }
                    } else {
                        result = ((ViewGroup) parent.getParent()).focusSearch(node, direction);
                    }
                }
            }

            // If the parent search landed on the reference group itself, the move is treated as
            // staying put, which the final check turns into null.
            if (result == node) {
                result = focused;
            }
            mFocusSearchUseViewGroup = false;
        }

        // A search that ends on the focused view reports null rather than a no-op move.
        return result != null && result != focused ? result : null;
    }

    /**
     * STRICT selects StrictFocusFinder; every other combination uses the ordinary FocusFinder
     * singleton.
     */
    public FocusFinder getFocusFinder() {
        final FocusFinder finder;
        if ((mFocusSearchStrategy & FOCUS_SEARCH_STRICT) != 0) {
            finder = StrictFocusFinder.getInstance();
        } else {
            finder = FocusFinder.getInstance();
        }
        return finder;
    }

    public void setFocusAutoToChildren(boolean focusAuto) {
        mFocusAutoToChildren = focusAuto;
    }

    /**
     * Auto focus applies only when the flag is on, the group itself holds focus, and it lets
     * descendants take focus afterwards.
     */
    public boolean isFocusAutoToChildren(ViewGroup viewGroup) {
        return mFocusAutoToChildren && viewGroup.isFocused()
               && viewGroup.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS;
    }

    /**
     * A newly added visible child pulls focus away from the focused group.
     */
    public void onViewAddedCheck(ViewGroup viewGroup, View child) {
        if (!isFocusAutoToChildren(viewGroup)) {
            return;
        }
        if (child != null && child.getVisibility() == View.VISIBLE) {
            child.requestFocus();
        }
    }

    /**
     * After layout, focus passes to the first visible child that accepts it, and the rest are not
     * asked.
     */
    public void onLayoutCheck(ViewGroup viewGroup) {
        if (!isFocusAutoToChildren(viewGroup)) {
            return;
        }
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = viewGroup.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (child.requestFocus()) {
                break;
            }
        }
    }
    
    /**
     * This always returns false, so key events get no special handling here.
     */
    public boolean focusSearchOnKey(ViewGroup viewGroup, KeyEvent event) {
        return false;
    }
    
}
