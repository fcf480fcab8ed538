/*
 * Keeps the four values given to setInfo, so setSelected can call the parent's setInfo again with
 * the select icon swapped in for the normal one.
 */
package com.tencent.mirora.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * A row of a side tab list (help page, personal info): an InstrutionsTabItemView whose icon
 * also changes while its tab is the selected one.
 */
public class TabItemView extends InstrutionsTabItemView {
    private String mTitle;
    private int mLeftIcon;
    private int mLeftIconFocus;
    private int mLeftIconSelect;

    public TabItemView(Context context) {
        super(context);
    }

    public TabItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TabItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The parent gets only the normal and focus icons, and the select icon is used only by
     * setSelected.
     */
    public void setInfo(String text, int leftIcon, int leftIconFocus, int leftIconSelect) {
        mTitle = text;
        mLeftIcon = leftIcon;
        mLeftIconFocus = leftIconFocus;
        mLeftIconSelect = leftIconSelect;
        super.setInfo(text, leftIcon, leftIconFocus);
    }

    @Override
    public void setSelected(boolean select) {
        super.setSelected(select);
        // A normal icon of 0 means setInfo has not given an icon, so selection leaves the parent's
        // content alone.
        if (mLeftIcon != 0) {
            // For example, select true with a select icon set shows the select icon, while select
            // false, or a select icon of 0, shows the normal icon; the focus icon is always passed
            // unchanged.
            super.setInfo(mTitle, select && mLeftIconSelect != 0 ? mLeftIconSelect : mLeftIcon, mLeftIconFocus);
        }
    }
}
