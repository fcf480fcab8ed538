// Stand-in for the AEKit render kit's com.tencent.aekit.api.standard.AEModule: holds the app context the kit works in. Until
// initialize() is called, it is the running application, read from the platform's ActivityThread.
package com.tencent.aekit.api.standard;

import android.content.Context;

public class AEModule {

    private static volatile Context context;

    private AEModule() {
    }

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }

    public static Context getContext() {
        Context c = context;
        if (c == null) {
            try {
                c = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                context = c;
            } catch (ReflectiveOperationException | RuntimeException e) {
                return null;
            }
        }
        return c;
    }
}
