/*
 * Radio button for the image editor's colour palette whose look comes entirely from background
 * images. initAttributes reads its colour from XML attributes and hides the standard button
 * drawable, and setChecked swaps in a selected or plain pen image whenever the checked state
 * changes. The image pair is picked by matching the colour against four palette colour resources.
 */
package com.tencent.gamermm.image.edit;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.mirora.R;

import app.core.StyleableAttrs;

public class IMGColorRadio extends AppCompatRadioButton {

    /**
     * Replaced in initAttributes by the first styled attribute, which defaults to white; getColor
     * hands this value to the editor as the pen colour.
     */
    public int color = Color.RED;
    public int secondaryColor = Color.YELLOW;
    public Resources resources;
    public Context context;

    public IMGColorRadio(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(context, attrs, 0);
        // While the superclass constructor applies the XML checked state through setChecked,
        // resources is still null and setBackGround returns early, so an initially checked button
        // gets its selected image here instead.
        if (isChecked()) {
            setBackGround(true);
        }
    }

    private void setBackGround(boolean selected) {
        if (resources == null) {
            GULog.w("IMGColorRadio", "failed setbackground, resource is null!");
            return;
        }

        // Colours are compared as resolved ARGB ints; a colour that matches none of the four
        // resources leaves the background as it was.
        if (color == resources.getColor(R.color.gamer_color_e75d58)) {
            if (selected) {
                setBackgroundResource(R.mipmap.edit_iamge_seleted_red);
            } else {
                setBackgroundResource(R.mipmap.edit_image_pen_red);
            }
        }

        else if (color == resources.getColor(R.color.gamer_color_f6c543)) {
            if (selected) {
                setBackgroundResource(R.mipmap.edit_iamge_seleted_yellow);
            } else {
                setBackgroundResource(R.mipmap.edit_image_pen_yellow);
            }
        }

        else if (color == resources.getColor(R.color.gamer_color_57be6a)) {
            if (selected) {
                setBackgroundResource(R.mipmap.edit_iamge_seleted_green);
            } else {
                setBackgroundResource(R.mipmap.edit_image_pen_green);
            }
        }

        else if (color == resources.getColor(R.color.gamer_color_4fabf8)) {
            if (selected) {
                setBackgroundResource(R.mipmap.edit_iamge_seleted_blue);
            } else {
                setBackgroundResource(R.mipmap.edit_image_pen_blue);
            }
        }
    }

    public final void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.IMGColorRadio);
        color = a.getColor(0, Color.WHITE);
        secondaryColor = a.getColor(1, Color.WHITE);
        a.recycle();
        // Removing the radio circle leaves the background image as the only selection indicator.
        setButtonDrawable(null);
        resources = context.getResources();
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public void setChecked(boolean checked) {
        // Only a real state change swaps the image, so checking an already checked button does
        // nothing extra.
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (changed) {
            setBackGround(checked);
        }
    }
}
