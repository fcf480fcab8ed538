/*
 * A queue dialog built on UfoDialog that shows the caller's place in line and the expected wait as
 * one multi-coloured message. It also adds a centre button whose click goes to the dialog's
 * listener as the nested IOnDialogClickListener. The constructors chain into init, which wires the
 * centre button and sets the left and right button labels. updateLineUpDialog rebuilds the message
 * text on every call.
 */
package com.tencent.gamerevacommon.bussiness.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.gamereva.commonmodule.R;
import com.tencent.gamerevacommon.framework.view.OnMultiClickListener;

/**
 * 排队dialog
 */

public class NotVipLineupDialog extends UfoDialog implements IVipDialog {


    public NotVipLineupDialog(Context context) {
        this(context, null);
    }

    public NotVipLineupDialog(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotVipLineupDialog(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init runs after the superclass constructor, so its findViewById calls find the centre
        // views only if that constructor has already set up the layout named by onCreateLayout.
        init();
    }

    @Override
    protected int onCreateLayout() {
        return R.layout.ufo_notvip_dialog;
    }

    private void init() {
        final View centerBtn = findViewById(R.id.center_btn);
        final TextView centerTextView = findViewById(R.id.center_text);
        if (centerBtn != null) {
            centerBtn.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    int id = v.getId();
                    if (id == R.id.center_btn) {
                            // mListener is cast to the nested interface, so a listener that
                            // implements only the base UfoDialog interface throws
                            // ClassCastException here on a centre-button click.
                            if (mListener != null) {
                                ((IOnDialogClickListener)mListener).onClickCenterBtn();
                            }
                    }
                }
            });
            centerBtn.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    // Gaining focus switches the centre label to the highlight colour, and losing
                    // focus switches it back to the normal button text colour.
                    centerTextView.setTextColor(b ? getContext().getResources().getColor(R.color.color_38fff8)
                            : getContext().getResources().getColor(R.color.exit_dialog_btn_text_color_normal));
                }
            });
        }
        setLeftText("继续排队");
        setRightText("退出");
    }
    @Override
    public void updateLineUpDialog(int queueNoNum, int waitTime) {
        SpannableString spannableString = null;
        String content = "";
        int firstLength = 0;
        int firstStartIndex = 0;

        int secondLength = 0;

        int thirdLength = 0;
        int minute = 1;
        String third = "";
        // firstStartIndex is where the queue number begins, firstLength is where it ends, and
        // secondLength is where the wait value begins.
        firstStartIndex = getResources().getString(R.string.line_up_dialog_content_first_section).length();
        content = getResources().getString(R.string.line_up_dialog_content_first_section) + queueNoNum;
        firstLength = content.length();
        content = content + getResources().getString(R.string.line_up_dialog_content_second_section);
        secondLength = content.length();
        // A wait above 59 is shown in whole minutes with the minute suffix, and anything lower is
        // shown as is with the second suffix. For example, 125 becomes 125 / 60 = 2 with the
        // minute suffix, and 59 stays 59 with the second suffix.
        if (waitTime > 59) {
            minute = 1;
        } else {
            minute = 0;
        }
        if (minute != 0) {
            content = content + waitTime / 60;
            third = getResources().getString(R.string.line_up_dialog_content_last_section_minute);
        } else {
            content = content + waitTime;
            third = getResources().getString(R.string.line_up_dialog_content_last_section_second);
        }
        thirdLength = content.length();
        content = content + third;

        spannableString = new SpannableString(content);
        // Example: with a first section of 4 characters, queue number 12 and wait 125, the spans
        // are 4..6 for the number, 6..secondLength for the second section, then the single digit
        // "2", then the suffix to the end.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ufo_normal_text_color)), 0, firstLength - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ufo_normal_dialog_title_text_color)), firstStartIndex, firstLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ufo_normal_text_color)), firstLength, secondLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ufo_normal_dialog_title_text_color)), secondLength, thirdLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // INCLUSIVE_EXCLUSIVE means text inserted at the start of the suffix range takes on the
        // normal colour.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ufo_normal_text_color)), thirdLength, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        this.setContentText(spannableString);
    }

    /**
     * Extends the base dialog listener with the callback for the centre button. This is the type
     * that mListener must implement for the centre click to work.
     */
    public interface IOnDialogClickListener extends UfoDialog.IOnDialogClickListener {
        void onClickCenterBtn();
    }
}
