// Stand-in for the Halley SDK's push platform service com.tencent.halley.common.platform.service.PlatformService
// (the Android service behind app.platform.ipc's binder). Push is a service that is not rebuilt here:
// the service's core only keeps the settings the app's tasks hand it and reaches no server. The member
// names are the ones the app's (obfuscated) callers use.
package com.tencent.halley.common.platform.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashSet;
import java.util.Set;

public class PlatformService extends Service {

    /** The service's core: what the binder's tasks act on. */
    public static class Core {
        private final Set<String> boundClients = new HashSet<>();
        private String debugName;
        private boolean enabled;
        private Object callbackRegistry;
        private boolean started;

        /** Drops a bound client by its key. */
        public synchronized void if__4(String clientKey) {
            boundClients.remove(clientKey);
        }

        public synchronized void do__7(String name) {
            debugName = name;
        }

        public synchronized void do__3(boolean enable) {
            enabled = enable;
        }

        /** Attaches the registry that callbacks go out through. */
        public synchronized void do__9(Object registry) {
            callbackRegistry = registry;
        }

        /** The last start-up step; there is no server to connect to. */
        public synchronized void int__4() {
        }

        /** Starts the service's work; nothing is fetched or pushed. */
        public synchronized void for__3() {
            started = true;
        }
    }

    private final Core core = new Core();
    private Object serviceInfo;

    public static Core do__3(PlatformService service) {
        return service.core;
    }

    public static void do__4(PlatformService service, Object serviceInfo) {
        service.serviceInfo = serviceInfo;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
