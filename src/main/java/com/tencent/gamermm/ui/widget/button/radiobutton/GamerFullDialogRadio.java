/*
 * Radio button that shows a highlight background only while checked and removes its background
 * when unchecked. The setChecked override swaps the background only when the checked state
 * actually changes. Repeated calls with the same value therefore do no drawable work.
 */
package com.tencent.gamermm.ui.widget.button.radiobutton;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.tencent.mirora.R;

public class GamerFullDialogRadio extends AppCompatRadioButton {

    private static final String TAG = "InputEmoRadio";
    private Context mContext;
    private Resources mResource;

    public GamerFullDialogRadio(Context context) {
        // Passes defStyleAttr 0, so this path applies no default button style.
        this(context, null, 0);
    }

    public GamerFullDialogRadio(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mResource = context.getResources();
    }

    public GamerFullDialogRadio(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mResource = context.getResources();
    }

    @Override
    public void setChecked(boolean checked) {
        // Must be computed before super.setChecked, which updates isChecked(); e.g. calling
        // setChecked(true) while already checked gives false, and the background is left alone.
        final boolean isFirstSetChecked = checked != isChecked();
        super.setChecked(checked);
        if (isFirstSetChecked) {
            setBackGround(checked);
        }
    }

    private void setBackGround(boolean checked) {
        if (checked) {
            // Uses getResources() rather than mResource, so this works even if reached before a
            // constructor body has assigned the fields.
            setBackground(getResources().getDrawable(R.drawable.bg_gamer_fulldialog_textview));
        } else {
            // Null removes the background entirely rather than swapping in an unchecked drawable.
            setBackground(null);
        }
    }

}
