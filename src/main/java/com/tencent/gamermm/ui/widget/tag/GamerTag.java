/*
 * A text tag whose background is a mutated copy of a level-list drawable, with the level taken
 * from a styled attribute, and whose text colour can be flipped. The constructor sets the
 * background and an initial text colour. inverse then toggles the drawable level between 0 and 1
 * and the text colour between two resources.
 */
package com.tencent.gamermm.ui.widget.tag;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.LevelListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.tencent.mirora.R;

public class GamerTag extends AppCompatTextView {

    /**
     * Holds a colour resource id, not a resolved colour, so inverse can compare it against other
     * resource ids.
     */
    private int mCurTextColor;

    public GamerTag(Context context) {
        this(context, null);
    }

    public GamerTag(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GamerTag(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupAttrs(attrs);
        mCurTextColor = R.color.gamer_color_c334;
        setTextColor(ContextCompat.getColor(context, mCurTextColor));
    }

    public void inverse() {
        if (getBackground() == null) {
            // With no background, a fresh level-0 drawable is created so the cast below gets a
            // LevelListDrawable.
            setupBackground(0);
        }

        LevelListDrawable level = (LevelListDrawable) getBackground();
        // Level 1 becomes 0; any other level, including a type above 1 from XML, becomes 1.
        level.setLevel(level.getLevel() == 1 ? 0 : 1);
        setBackground(level);

        // Starting from c334, the first call picks c09, the next c00, and the one after that c09
        // again.
        mCurTextColor = mCurTextColor == R.color.gamer_color_c09 ? R.color.gamer_color_c00 : R.color.gamer_color_c09;
        setTextColor(ContextCompat.getColor(getContext(), mCurTextColor));
    }

    private void setupAttrs(AttributeSet attrs) {
        TypedArray attr = getContext().obtainStyledAttributes(attrs, R.styleable.GamerTag);
        // styleable index 0: tag type
        int type = attr.getInt(0, 0);
        attr.recycle();
        setupBackground(type);
    }

    private void setupBackground(int type) {
        LevelListDrawable levelDrawable = (LevelListDrawable) ContextCompat.getDrawable(getContext(), R.drawable.bg_gamer_tag);
        if (levelDrawable != null) {
            // mutate gives this view its own drawable state, so setting the level does not affect
            // other users of the same resource.
            levelDrawable = (LevelListDrawable) levelDrawable.mutate();
            levelDrawable.setLevel(type);

            setBackground(levelDrawable);
        }
    }
}
