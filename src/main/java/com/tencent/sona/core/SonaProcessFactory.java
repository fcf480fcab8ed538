/*
 * Supplies SonaProcessor with its process core, always a new SonaProcessCore.
 */
package com.tencent.sona.core;

import android.content.Context;

public class SonaProcessFactory {
    public static ISonaProcessCore createSonaProcessCore(Context context) {
        return new SonaProcessCore(context);
    }
}
