// Stand-in for WebRTC's ContextUtils (the WebRTC library is not in this build): the application
// context, set by initialize() or else taken from the running application.
package org.webrtc;

import android.content.Context;

public class ContextUtils {

    private static Context applicationContext;

    public static void initialize(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getApplicationContext() {
        if (applicationContext == null) {
            try {
                Context app = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (app != null) {
                    initialize(app);
                }
            } catch (ReflectiveOperationException | RuntimeException e) {
                return null;
            }
        }
        return applicationContext;
    }
}
