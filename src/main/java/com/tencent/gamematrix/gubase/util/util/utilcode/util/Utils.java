package com.tencent.gamematrix.gubase.util.util.utilcode.util;

import android.app.Application;

import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;

/**
 * The application these utilities work with: the one given to init(), else the library's.
 */
public final class Utils {

    private static Application sApp;

    public interface Consumer<T> {
        void accept(T t);
    }

    public static void init(Application app) {
        if (app != null) {
            sApp = app;
        }
    }

    public static Application getApp() {
        return sApp != null ? sApp : LibraryHelper.getApp();
    }
}
