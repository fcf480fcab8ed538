/*
 * An AppCompatCheckBox whose two- and three-argument constructors, the ones used when inflating
 * from XML, set its button image to an app drawable.
 */
package com.tencent.pioneer.lite.ui.checkbox;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.tencent.pioneer.lite.R;

public class LiteSingleCheckBox extends AppCompatCheckBox {
    public LiteSingleCheckBox(Context context) {
        super(context);
    }

    public LiteSingleCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public LiteSingleCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    /**
     * Runs after the superclass has applied the attributes, so this drawable overrides any
     * android:button given in the layout.
     */
    private void init(Context context, AttributeSet attributeSet){
        setButtonDrawable(R.drawable.lite_bg_gamer_checkbox_single);
    }
}
