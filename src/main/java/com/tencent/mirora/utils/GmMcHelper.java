/*
 * Decodes a guide text's HTML through FormatUtils, then scans the plain text for each 【…】 pair and
 * colours the pair, brackets included.
 */
package com.tencent.mirora.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Texts of the beginner guides.
 */
public class GmMcHelper {
    /**
     * The colour is parsed once and shared by every span.
     */
    private static final int HIGHLIGHT = Color.parseColor("#FFC000");

    /**
     * Sets a guide text with each key name in 【】 brackets highlighted.
     */
    public static void spliteString(String text, TextView textView) {
        CharSequence decoded = FormatUtils.htmlDecode(text);
        SpannableString spannable = new SpannableString(decoded);
        // Indexes come from the decoded text, so they match the spannable's characters.
        String plain = decoded.toString();
        int start = plain.indexOf('【');
        while (start >= 0) {
            int end = plain.indexOf('】', start);
            // An unmatched 【 ends the scan, and the rest of the text stays uncoloured.
            if (end < 0) {
                break;
            }
            // For example, in "按【A】键" start is 1 and end is 3, so the span covers [1, 4).
            spannable.setSpan(new ForegroundColorSpan(HIGHLIGHT), start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = plain.indexOf('【', end);
        }
        textView.setText(spannable);
    }
}
