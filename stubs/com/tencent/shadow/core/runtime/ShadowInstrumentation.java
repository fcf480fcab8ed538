package com.tencent.shadow.core.runtime;

import android.app.Instrumentation;

/**
 * Stand-in for the Shadow plugin runtime's instrumentation (the plugin host is not rebuilt). The plugin's
 * activities run as plain host activities, so it is the platform Instrumentation.
 */
public class ShadowInstrumentation extends Instrumentation {
}
