package com.tencent.shadow.core.runtime;

import android.app.Service;

/**
 * Stand-in for the Shadow plugin runtime's plugin service (the plugin host is not rebuilt). The
 * plugin's classes run inside this build's own process, so a plugin service is a plain service.
 */
public abstract class ShadowService extends Service {
}
