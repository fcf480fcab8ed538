/*
 * Declares a static recycle hook whose body leaves the view group untouched.
 */
package com.tencent.mirora.performance;

import android.view.ViewGroup;

public class TVImageViewRecycler {

    private static final String TAG = "TVImageViewRecycler";

    public static void recycle(ViewGroup root) {
    }
}
