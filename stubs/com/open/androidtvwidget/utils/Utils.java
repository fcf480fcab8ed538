// Stand-in for androidtvwidget's Utils (a TV widget library served by no registry): small helpers.
package com.open.androidtvwidget.utils;

import android.os.Build;

public class Utils {
    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }
}
