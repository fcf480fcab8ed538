/*
 * Tracks the binding to the platform service. The connect callback turns the IBinder into an
 * IPlatformService, and both callbacks update the stub and the connected flag and release
 * bindLatch.
 */
package app.platform.ipc;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.CountDownLatch;

import app.AppContext;
import app.device.info.Log2;

public class PlatformServiceConnection implements ServiceConnection {
    /**
     * Counts down on the first connect or disconnect callback and never resets, so from then on
     * any await on it returns at once.
     */
    public CountDownLatch bindLatch = new CountDownLatch(1);
    public volatile boolean connected = false;
    public IPlatformService platformStub;

    public void unbind() {
        try {
            // If unbindService throws, the exception is swallowed and platformStub is kept;
            // connected is left unchanged either way.
            AppContext.context.unbindService(this);
            this.platformStub = null;
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Log2.info("halley-cloud-OuterServiceConnection", "PlatformClient onServiceConnected,ComponentName:" + componentName);
        this.platformStub = IPlatformService.Stub.asInterface(iBinder);
        // A null binder leaves connected at its previous value instead of clearing it.
        if (this.platformStub != null) {
            this.connected = true;
        }
        this.bindLatch.countDown();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        Log2.info("halley-cloud-OuterServiceConnection", "PlatformClient onServiceDisconnected,ComponentName:" + componentName);
        this.platformStub = null;
        this.connected = false;
        this.bindLatch.countDown();
    }
}
