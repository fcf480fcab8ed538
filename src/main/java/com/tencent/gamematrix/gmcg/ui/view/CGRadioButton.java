/*
 * A radio button that shows a highlight background only while it is checked and clears the
 * background when it is unchecked.
 */
package com.tencent.gamematrix.gmcg.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.tencent.gamematrix.gmcg.ui.R;

public class CGRadioButton extends AppCompatRadioButton {

    public CGRadioButton(Context context) {
        super(context);
    }

    public CGRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CGRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setChecked(boolean checked) {
        // Compared before calling super, which updates isChecked, so the background is swapped
        // only on a real change.
        boolean isCheckChanged = (checked != isChecked());
        super.setChecked(checked);
        if (isCheckChanged) {
            setBackGround(checked);
        }
    }

    private void setBackGround(boolean isChecked) {
        if (isChecked) {
            setBackground(getResources().getDrawable(R.drawable.bg_cg_operate_setting_radio));
        } else {
            setBackground(null);
        }
    }
}
