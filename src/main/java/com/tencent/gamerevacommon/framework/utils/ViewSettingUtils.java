/*
 * Colours the first occurrence of a given text inside a TextView's current text by wrapping it in
 * a foreground colour span.
 */
package com.tencent.gamerevacommon.framework.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Colours one part of a TextView's text.
 */
public class ViewSettingUtils {

    public static void setHighTextView(TextView textView, String highText, int color) {
        CharSequence text = textView.getText();
        // Start stays -1 when the text to colour is empty, the view has no text, or it isn't
        // found, and the view is then left unchanged; e.g. "abc" with "bc" spans 1 to 3.
        int start = TextUtils.isEmpty(highText) || text == null ? -1 : text.toString().indexOf(highText);
        if (start < 0) {
            return;
        }
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(color), start, start + highText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }
}
