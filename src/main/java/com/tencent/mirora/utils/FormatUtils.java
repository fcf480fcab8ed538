package com.tencent.mirora.utils;

import android.text.Html;

/**
 * Texts of server configs.
 */
public class FormatUtils {

    /**
     * The text of a config with its HTML entities and tags (e.g. &lt;br&gt;) turned into plain text.
     */
    public static CharSequence htmlDecode(String text) {
        return text == null ? "" : Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
    }
}
