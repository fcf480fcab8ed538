/*
 * Holds one tip: its text, how long it stays up, optional extra data, and a validity flag that a
 * queue can clear so the tip is skipped. Both constructors are private, so instances come only
 * from create.
 */
package com.tencent.pioneer.lite.ui.tips;

import androidx.annotation.NonNull;

import java.util.Locale;

public class LiteTips {
    public CharSequence content;
    /**
     * The tips queue uses this as the Handler delay, in milliseconds, between the end of fade-in
     * and the start of fade-out.
     */
    public long duration;
    public Object payload; // 用于扩展的携带数据
    private boolean mValid = true; // 提示是否还有效，用于动态跳过无效的提示内容

    private LiteTips(final CharSequence content, final long duration) {
        this.content = content;
        this.duration = duration;
    }

    private LiteTips(final CharSequence content, final long duration, final Object payload) {
        this.content = content;
        this.duration = duration;
        this.payload = payload;
    }

    public static LiteTips create(final CharSequence content, final long duration) {
        return new LiteTips(content, duration);
    }

    public static LiteTips create(final CharSequence content, final long duration, final Object payload) {
        return new LiteTips(content, duration, payload);
    }

    public boolean isValid() {
        return mValid;
    }

    public void valid(boolean valid) {
        mValid = valid;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints content, flag and payload separated by spaces, e.g. "Hello true null" for a valid
        // tip with no payload.
        return String.format(Locale.getDefault(), "%s %b %s", content, mValid, payload);
    }
}
