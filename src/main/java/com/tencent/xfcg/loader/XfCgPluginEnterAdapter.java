/*
 * Wraps an optional XfCgPluginEnterCallback and forwards each event to it, doing nothing when none
 * was given. Two events also reach the global XfCgLoaderListener returned by
 * XfCgLoader.getXfCgListener(). Plugin errors are passed to that listener and logged. An unbound
 * plugin service is turned into a device-state update of None. The listener is looked up again on
 * each of those calls, so one registered later is still reached.
 */
package com.tencent.xfcg.loader;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.tencent.xfcg.lm.shared.XfCgPluginEnterCallback;
import com.tencent.xfcg.loader.api.XfCgDeviceState;
import com.tencent.xfcg.loader.util.XfCgSdkLog;

public class XfCgPluginEnterAdapter implements XfCgPluginEnterCallback {
    private static final String TAG = "XfCgPluginEnterAdapter";

    /**
     * May be null, for example through the no-argument constructor, which is why every forwarding
     * method checks it before calling.
     */
    @Nullable
    private final XfCgPluginEnterCallback callback;

    public XfCgPluginEnterAdapter() {
        this(null);
    }

    public XfCgPluginEnterAdapter(@Nullable XfCgPluginEnterCallback callback) {this.callback = callback;}

    @Override
    public void onShowLoadingView(View view) {
        if (null != callback) {
            callback.onShowLoadingView(view);
        }
    }

    @Override
    public void onDeviceState(Bundle resultBundle) {
        if (null != callback) {
            callback.onDeviceState(resultBundle);
        }
    }

    @Override
    public void onCloseLoadingView() {
        if (null != callback) {
            callback.onCloseLoadingView();
        }
    }

    @Override
    public void onEnterComplete() {
        if (null != callback) {
            callback.onEnterComplete();
        }
    }

    /**
     * The host listener hears of the error first, then the error is logged, then the wrapped
     * callback runs. A missing listener or callback skips only its own step.
     */
    @Override
    public void onPluginError(Throwable throwable) {
        XfCgLoaderListener listener = XfCgLoader.getXfCgListener();
        if (null != listener) {
            listener.onPluginError(throwable);
        }
        XfCgSdkLog.e(TAG, "onPluginError: " + throwable.getMessage(), throwable);
        if (null != callback) {
            callback.onPluginError(throwable);
        }
    }

    @Override
    public void onPluginInstalled(String name) {
        if (null != callback) {
            callback.onPluginInstalled(name);
        }
    }

    @Override
    public void onPluginInstalling(String name, int progress) {
        if (null != callback) {
            callback.onPluginInstalling(name, progress);
        }
    }

    @Override
    public void onPluginUpdating(String name, int progress) {
        if (null != callback) {
            callback.onPluginUpdating(name, progress);
        }
    }

    @Override
    public void onBotState(Bundle param) {
        if (null != callback) {
            callback.onBotState(param);
        }
    }

    @Override
    public void onXfCgPluginServiceNotBind(int reason) {
        if (null != callback) {
            callback.onXfCgPluginServiceNotBind(reason);
        }
    }

    @Override
    public void onPluginManagerInstalling() {
        if (null != callback) {
            callback.onPluginManagerInstalling();
        }
    }

    @Override
    public void onPluginManagerError(Throwable e) {
        if (null != callback) {
            callback.onPluginManagerError(e);
        }
    }

    @Override
    public void onPluginLoaded(String name) {
        if (null != callback) {
            callback.onPluginLoaded(name);
        }
    }

    @Override
    public void onXfCgPluginServiceBound() {
        if (null != callback) {
            callback.onXfCgPluginServiceBound();
        }
    }

    @Override
    public void onXfCgPluginServiceUnbound() {

        // Builds a device-state Bundle so the host sees the device drop to XfCgDeviceState.None
        // (0). The value goes under EXTRA_DEVICE_STATE, the key named in the documentation of
        // XfCgLoaderListener.onDeviceState.
        XfCgLoaderListener listener = XfCgLoader.getXfCgListener();
        if (null != listener) {
            Bundle bundle = new Bundle();
            bundle.putInt("EXTRA_DEVICE_STATE", XfCgDeviceState.None);
            listener.onDeviceState(bundle);
        }

        // The wrapped callback is told only after the host listener has received the None state.
        if (null != callback) {
            callback.onXfCgPluginServiceUnbound();
        }
    }
}
