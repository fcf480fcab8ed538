/*
 * Value object for one tip: its text, how long it stays shown, an optional payload, and a validity
 * flag that starts true. The flag can be cleared so a queue consumer skips the tip. Both
 * constructors are private, so instances come only from the static create factories.
 */
package com.tencent.gamereva.zennorio.tips;

import java.util.Locale;

public class Tips {
    /**
     * TipsManager.invalidateTips sets this, and dequeueTips drops the tip without showing it while
     * it is false.
     */
    private boolean mValid = true;

    public CharSequence content;
    /**
     * TipsManager passes this to Handler.postDelayed after the fade-in, so it is the number of
     * milliseconds the tip stays fully visible.
     */
    public long duration;
    public Object payload;       // 其它附带信息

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
        return String.format(Locale.getDefault(), "%s %b %s", content, mValid, payload);
    }

    public static Tips create(CharSequence content, long duration) {
        return new Tips(content, duration);
    }

    public static Tips create(CharSequence content, long duration, Object payload) {
        return new Tips(content, duration, payload);
    }
}
