package app.ui.list.checkable;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * Frame layout whose checked flag adds android's checked state to its drawable state, so
 * state-list drawables can follow it. It also stores a position and two selection flags that it
 * never acts on itself. getTagView returns the first child.
 */
public class CheckableFrameLayout extends FrameLayout implements Checkable {

    public CheckableFrameLayout(Context context) {
        super(context);
    }

    public static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    /**
     * Public, so writing it directly skips the drawable-state refresh that setChecked performs.
     */
    public boolean checked;
    public boolean enableSelected;
    public boolean enableCancelSelected;

    public int position;

    public boolean isEnableCancelSelected() {
        return enableCancelSelected;
    }

    public boolean isEnableSelected() {
        return enableSelected;
    }

    public int getPosition() {
        return position;
    }

    public View getTagView() {
        // Null when the layout has no children.
        return getChildAt(0);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Reserves one extra slot so mergeDrawableStates has room for state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {
        // Refreshes only on a real change, so setting the same value again does no work.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    public void setEnableCancelSelected(boolean enableCancelSelected) {
        this.enableCancelSelected = enableCancelSelected;
    }

    public void setEnableSelected(boolean enableSelected) {
        this.enableSelected = enableSelected;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void toggle() {
        // Goes through setChecked, so the drawable state follows the toggle.
        setChecked(!checked);
    }
}
