/*
 * Keeps the host Application in a static field so any code can open files from its assets; init
 * must run before open, otherwise sApp is null.
 */
package com.tencent.xfcg.lm.shared;

import android.app.Application;

import java.io.IOException;
import java.io.InputStream;

public class HostAssets {
    public static Application sApp;

    public static void init(Application app) {
        sApp = app;
    }

    public static InputStream open(String filename) throws IOException {
        return sApp.getAssets().open(filename);
    }
}
