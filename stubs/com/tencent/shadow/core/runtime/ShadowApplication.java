package com.tencent.shadow.core.runtime;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for the Shadow plugin runtime's plugin application (the plugin host is not rebuilt).
 * The plugin's classes run inside this build's own process, so the plugin application is the host
 * application seen through a wrapper.
 */
public class ShadowApplication extends Application {

    public ShadowApplication() {
    }

    /** The plugin application over the host's application context. */
    public ShadowApplication(Context host) {
        attachBaseContext(host.getApplicationContext() != null ? host.getApplicationContext() : host);
    }
}
