/*
 * Parses an HTML string into a Spanned, using FROM_HTML_MODE_LEGACY on API 24 and later and the
 * one-argument form below that.
 */
package com.tencent.gamematrix.gubase.util.util;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

public class HtmlUtil {

    public static Spanned fromHtml(String src) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(src, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(src);
        }
    }
}
