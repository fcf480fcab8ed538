/*
 * A queue dialog built on UfoDialog, with its own layout and fixed texts for its two buttons.
 * updateLineUpDialog fills the content with a message made of resource strings, the player count
 * and the waiting time. Spans colour the two numbers in the title colour and the text around them
 * in the normal colour.
 */
package com.tencent.gamerevacommon.bussiness.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.tencent.gamereva.commonmodule.R;

/**
 * VIP 排队对话框
 */
public class VipLineupDialog extends UfoDialog implements IVipDialog {
    public VipLineupDialog(Context context) {
        this(context, null);
    }

    public VipLineupDialog(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipLineupDialog(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected int onCreateLayout() {
        // Layout resource that UfoDialog inflates for this dialog.
        return R.layout.ufo_vip_dialog;
    }


    private void init() {
        // The left button keeps queueing and the right button exits. Their click handling is left
        // to UfoDialog and its callers.
        setLeftText("继续排队");
        setRightText("退出");
    }


    /**
     * 排队人数和预留时间
     */
    @Override
    public void updateLineUpDialog(int playerNum, int time) {
        // The message is built as first section + playerNum + second section + time value + unit.
        // Each index records where a piece ends, so the spans below can colour it. For example, a
        // 4-character first section and playerNum 12 put the number at indices 4 to 6.
        int firstSecondSectionStartIndex = getResources().getString(R.string.vip_line_up_dialog_content_first_section).length();
        String playerNumWord = getResources().getString(R.string.vip_line_up_dialog_content_first_section) + playerNum;
        int firstSecondSectionEndIndex = playerNumWord.length();
        String timeNumWord = playerNumWord + getResources().getString(R.string.line_up_dialog_content_second_section);
        int secondSecondSectionEndIndex = timeNumWord.length();
        // Times of 60 seconds or more are shown in whole minutes, truncated. For example, 125
        // becomes 2 with the minute unit, while 59 stays 59 with the second unit.
        boolean showMinute = time > 59 ? true : false;
        timeNumWord = showMinute ? timeNumWord + (time / 60) : timeNumWord + time;
        String unit = getResources().getString(showMinute ? R.string.line_up_dialog_content_last_section_minute : R.string.line_up_dialog_content_last_section_second);
        int thirdSecondSectionEndindex = timeNumWord.length();
        String dialogContentWord = timeNumWord + unit;
        SpannableString spannableString = new SpannableString(dialogContentWord);
        // The first span gives the leading text the normal colour, and the next span recolours the
        // player count.
        spannableString.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.ufo_normal_text_color)),
                0,
                firstSecondSectionEndIndex - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        spannableString.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.ufo_normal_dialog_title_text_color)),
                firstSecondSectionStartIndex,
                firstSecondSectionEndIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        spannableString.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.ufo_normal_text_color)),
                firstSecondSectionEndIndex,
                secondSecondSectionEndIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        spannableString.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.ufo_normal_dialog_title_text_color)),
                secondSecondSectionEndIndex,
                thirdSecondSectionEndindex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        // The trailing unit uses an inclusive start, so text inserted at that boundary also takes
        // the normal colour.
        spannableString.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.ufo_normal_text_color)),
                thirdSecondSectionEndindex,
                dialogContentWord.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        );

        // Replaces the dialog body with the coloured message, and must be called again whenever
        // the count or time changes.
        setContentText(spannableString);
    }
}
