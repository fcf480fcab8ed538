// Stand-in for skin-support's SkinCompatResources (repackaged under gubase.skin): no skin package is ever loaded,
// so a colour is the app's own.
package com.tencent.gamematrix.gubase.skin.support.content.res;

import android.content.Context;

import androidx.core.content.ContextCompat;

public final class SkinResourcesCompat {

    private SkinResourcesCompat() {
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }
}
