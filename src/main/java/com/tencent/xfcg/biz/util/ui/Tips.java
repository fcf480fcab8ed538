/*
 * Holds one tip message with its display duration and an optional payload, built only through the
 * static create methods. A validity flag starts true and is switched by valid(), and toString
 * prints content, flag and payload using the default locale.
 */
package com.tencent.xfcg.biz.util.ui;

import java.util.Locale;

class Tips {
    public CharSequence content;
    public long duration;

    private boolean mValid = true;
    public Object payload;

    private Tips(CharSequence content, long duration) {
        this.content = content;
        this.duration = duration;
    }

    private Tips(CharSequence content, long duration, Object payload) {
        this.content = content;
        this.duration = duration;
        this.payload = payload;
    }

    public void valid(boolean valid) {
        mValid = valid;
    }

    public boolean isValid() {
        return mValid;
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "%s %b %s",
                content, mValid, payload);
    }

    public static Tips create(CharSequence content, long duration) {
        return new Tips(content, duration);
    }

    public static Tips create(CharSequence content, long duration, Object payload) {
        return new Tips(content, duration, payload);
    }
}
