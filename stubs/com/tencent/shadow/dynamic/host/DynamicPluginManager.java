// Stand-in for the Shadow plugin framework's DynamicPluginManager, together with the plugin manager it
// would load from plugin-manager.apk (the cloud-game one, com.tencent.xfcg.shadow.manager.XfCgPluginManager,
// is not in this build: it needs Shadow's installer, loaders and runtime). There is no plugin runtime:
// the plugin's classes are in this build and run in the host's process, under the host's class loader.
// The apk the updater gives must be there; then the commands the cloud-game loader sends are done plainly:
//   2000    load the plugin: the plugin process's init runs once (the plugin process is this one), then
//           onPluginLoaded with the plugin's version
//   20000   bind the plugin's XfCgPluginService: made from this build's class, attached to the
//           application, created and bound with the extras (plus the plugin's version); onXfCgPluginServiceBound
//   1001    open the plugin activity KEY_ACTIVITY_CLASSNAME (declared in the host's manifest) with the extras
//   200101  the user changed: kept, and told to the plugin service (now or when it is bound)
//   200201, 200202, 200203, 20001  bot state, device state, clean the device state, download state:
//           asked of or told to the plugin service, when it is bound
package com.tencent.shadow.dynamic.host;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.tencent.xfcg.lm.shared.XfCgPluginEnterCallback;
import com.tencent.xfcg.lp.shared.ipc.IXfCgPluginIPCListener;
import com.tencent.xfcg.lp.shared.ipc.XfCgDeviceBotCallback;

import java.io.File;

import app.dalrovia.XfCgInitializer;

public final class DynamicPluginManager implements PluginManager {

    /** The code of a plugin manager whose apk is not there. */
    public static final int ERROR_NO_MANAGER = 1;

    private static final String PLUGIN_SERVICE = "com.tencent.xfcg.biz.util.ipc.XfCgPluginService";

    /** The plugin process's init runs once a process. */
    private static boolean sPluginProcessStarted;

    private final PluginManagerUpdater updater;

    private Bundle bindBundle;
    private Bundle userBundle;
    private IXfCgPluginIPCListener pluginService;

    public DynamicPluginManager(PluginManagerUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void enter(Context context, long fromId, Bundle bundle, EnterCallback callback) throws FailedException {
        File apk = updater.getLatest();
        if (apk == null || !apk.isFile()) {
            throw new FailedException(ERROR_NO_MANAGER, "no plugin manager at " + apk);
        }
        XfCgPluginEnterCallback cb = (XfCgPluginEnterCallback) callback;
        try {
            if (fromId == 200101L) {
                userBundle = bundle;
                if (pluginService != null) {
                    pluginService.onUserChange(bundle);
                }
            } else if (fromId == 200201L) {
                if (pluginService != null) {
                    pluginService.queryDeviceBotState(new XfCgDeviceBotCallback.Stub() {
                        @Override
                        public void onDeviceBot(Bundle state) {
                            if (cb != null) {
                                cb.onBotState(state);
                            }
                        }
                    });
                }
            } else if (fromId == 200202L) {
                Bundle state = new Bundle();
                state.putInt("EXTRA_DEVICE_STATE", 0);
                if (pluginService != null) {
                    state = pluginService.queryDeviceState();
                }
                if (cb != null) {
                    cb.onDeviceState(state);
                }
            } else if (fromId == 200203L) {
                if (pluginService != null) {
                    pluginService.cleanDeviceState();
                }
            } else if (fromId == 20001L) {
                if (pluginService != null) {
                    pluginService.onDownloadCallback(bundle);
                }
            } else if (fromId == 2000L) {
                loadPlugin(context);
                cb.onPluginLoaded(pluginVersion());
            } else if (fromId == 20000L) {
                loadPlugin(context);
                Bundle extras = bundle.getBundle("KEY_EXTRAS");
                if (extras != null) {
                    extras.putString("EXTRA_PLUGIN_VERSION", pluginVersion());
                }
                bindBundle = bundle;
                bindPluginService(context, cb);
            } else if (fromId == 1001L) {
                if (bindBundle == null) {
                    if (cb != null) {
                        cb.onXfCgPluginServiceNotBind(1001);
                    }
                    return;
                }
                startPluginActivity(context, bundle, cb);
            } else {
                throw new FailedException(ERROR_NO_MANAGER, "unknown command " + fromId);
            }
        } catch (RemoteException e) {
            if (cb != null) {
                cb.onPluginError(e);
            }
        }
    }

    /** The plugin's version: its build's version name. */
    private static String pluginVersion() {
        return com.tencent.xfcg.app.BuildConfig.VERSION_NAME;
    }

    /** The plugin's classes are this build's; the plugin process is this one, so its init runs here. */
    private static synchronized void loadPlugin(Context context) {
        if (!sPluginProcessStarted) {
            sPluginProcessStarted = true;
            XfCgInitializer.initPluginProcess((Application) context.getApplicationContext(), "");
        }
    }

    private void bindPluginService(Context context, XfCgPluginEnterCallback cb) throws RemoteException {
        if (pluginService != null) {
            return;
        }
        Application application = (Application) context.getApplicationContext();
        Service service;
        try {
            service = (Service) context.getClassLoader().loadClass(PLUGIN_SERVICE).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            if (cb != null) {
                cb.onPluginError(e);
            }
            return;
        }
        service.attach(application, null, PLUGIN_SERVICE, null, application, null);
        service.onCreate();
        Intent intent = new Intent().setClassName(context.getPackageName(), PLUGIN_SERVICE);
        Bundle extras = bindBundle.getBundle("KEY_EXTRAS");
        if (extras != null) {
            intent.replaceExtras(extras);
        }
        pluginService = IXfCgPluginIPCListener.Stub.asInterface(service.onBind(intent));
        if (userBundle != null) {
            pluginService.onUserChange(userBundle);
        }
        if (cb != null) {
            cb.onXfCgPluginServiceBound();
        }
    }

    private void startPluginActivity(Context context, Bundle bundle, XfCgPluginEnterCallback cb) throws RemoteException {
        if (cb != null) {
            cb.onShowLoadingView(null);
        }
        bindPluginService(context, cb);
        Intent intent = new Intent().setClassName(context.getPackageName(), bundle.getString("KEY_ACTIVITY_CLASSNAME"));
        Bundle extras = bundle.getBundle("KEY_EXTRAS");
        if (extras != null) {
            intent.replaceExtras(extras);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (cb != null) {
            cb.onCloseLoadingView();
        }
    }
}
