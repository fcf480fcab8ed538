/*
 * Base for drawable options. Subclasses supply the key, the bundle copy and the target drawable
 * class, and getKey() caches the generated key on its first call.
 */
package com.tencent.android.gldrawable.common;

import android.os.Bundle;
import android.text.TextUtils;

import org.jetbrains.annotations.NotNull;

public abstract class AbsDrawableOptions {

    private String key = null;

    @NotNull
    public final String getKey() {
        if (null == key) {
            key = genKey();
            // A null or empty genKey() result is stored as the empty string, so getKey() never
            // returns null.
            if (TextUtils.isEmpty(key)) {
                key = "";
            }
        }
        return key;
    }

    public abstract void copyBundle(Bundle dst);

    public abstract String genKey();

    public abstract Class<? extends BaseGLDrawable> getTargetClass();

    public interface Builder {
        AbsDrawableOptions build();
    }
}
