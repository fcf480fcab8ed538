/*
 * Small tip view with a left and a right text field. The static build methods create a view and
 * fill both sides; the mode-based variant maps keymap, mouse, touchpad and virtual gamepad modes
 * to string resources and returns null for any other number. A side given null or empty text is
 * hidden, so a tip can show just one part.
 */
package com.tencent.gamerevacommon.bussiness.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.tencent.gamereva.commonmodule.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 自定义布局能左右另个tips
 */

public class KeyMapChangeTipsView extends FrameLayout {
    private TextView mTextLeft;
    private TextView mTextRight;

    public KeyMapChangeTipsView(Context context) {
        // The shorter constructors chain into the three-argument one, so init runs exactly once.
        this(context, null);
    }

    public KeyMapChangeTipsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyMapChangeTipsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public static KeyMapChangeTipsView build(Context context, String left, String right) {
        KeyMapChangeTipsView temp = new KeyMapChangeTipsView(context);
        return temp.setContent(left, right);
    }

    public static KeyMapChangeTipsView build(Context context, @TIPS_MODE int type, String keymapName) {
        switch (type) {
            case TYPE_KEYMAP:
                // Only keymap mode puts a caller-supplied name on the right.
                return KeyMapChangeTipsView.build(context, context.getString(R.string.tips_keymap_mode), keymapName);
            case TYPE_MOUSE:
                return KeyMapChangeTipsView.build(context, context.getString(R.string.tips_mouse_mode), context.getString(R.string.tips_mouse_mode_text));
            case TYPE_TOUCHPAD:
                return KeyMapChangeTipsView.build(context, context.getString(R.string.tips_touchpad_mode), context.getString(R.string.tips_touchpad_mode_text));
            case TYPE_VGAMEPAD:
                // Virtual gamepad mode reuses the touchpad label on the left and differs only in
                // its right text.
                return KeyMapChangeTipsView.build(context, context.getString(R.string.tips_touchpad_mode), context.getString(R.string.tips_vgamepad_mode_text));
            default:
                // Reached for any value outside the four constants, so callers must handle a null
                // result.
                return null;
        }
    }

    private void setText(TextView textView, String content) {
        if (TextUtils.isEmpty(content)) {
            // GONE rather than INVISIBLE removes the empty field's space from the layout.
            textView.setVisibility(GONE);
        } else {
            textView.setVisibility(VISIBLE);
            textView.setText(content);
        }
    }

    public KeyMapChangeTipsView setContent(String left, String right) {
        setText(mTextLeft, left);
        setText(mTextRight, right);
        // Returns this so build can chain it after construction; calling it again refreshes both
        // sides.
        return this;
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.kemap_change_tips, this);
        mTextLeft = findViewById(R.id.text_left);
        mTextRight = findViewById(R.id.text_right);
    }

    /**
     * Source-only annotation for lint; the constants 3, 4, 6 and 9 below are the values build
     * switches on.
     */
    @IntDef({TYPE_KEYMAP, TYPE_MOUSE, TYPE_TOUCHPAD, TYPE_VGAMEPAD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TIPS_MODE {
    }

    public static final int TYPE_KEYMAP = 3;
    public static final int TYPE_MOUSE = 4;
    public static final int TYPE_TOUCHPAD = 6;
    public static final int TYPE_VGAMEPAD = 9;
}
