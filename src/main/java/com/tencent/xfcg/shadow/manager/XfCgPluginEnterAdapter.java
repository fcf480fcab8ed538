/*
 * Gives a default for every plugin-entry callback, so a subclass overrides only the events it
 * needs. Twelve methods pass their arguments straight to the interface's default implementation.
 * The two loading-view methods and onEnterComplete have empty bodies.
 */
package com.tencent.xfcg.shadow.manager;

import android.os.Bundle;
import android.view.View;

import com.tencent.xfcg.lm.shared.XfCgPluginEnterCallback;

/**
 * Keeping the calls to the interface defaults means a subclass that overrides a method and calls
 * super still gets the default behaviour.
 */
public class XfCgPluginEnterAdapter implements XfCgPluginEnterCallback {
    @Override
    public void onPluginManagerInstalling() {
        XfCgPluginEnterCallback.super.onPluginManagerInstalling();
    }

    @Override
    public void onPluginManagerError(Throwable th) {
        XfCgPluginEnterCallback.super.onPluginManagerError(th);
    }

    @Override
    public void onPluginInstalled(String partKey) {
        XfCgPluginEnterCallback.super.onPluginInstalled(partKey);
    }

    @Override
    public void onPluginInstalling(String partKey, int progress) {
        XfCgPluginEnterCallback.super.onPluginInstalling(partKey, progress);
    }

    @Override
    public void onPluginLoaded(String partKey) {
        XfCgPluginEnterCallback.super.onPluginLoaded(partKey);
    }

    @Override
    public void onPluginUpdating(String partKey, int updateStatus) {
        XfCgPluginEnterCallback.super.onPluginUpdating(partKey, updateStatus);
    }

    @Override
    public void onPluginError(Throwable th) {
        XfCgPluginEnterCallback.super.onPluginError(th);
    }

    @Override
    public void onXfCgPluginServiceBound() {
        XfCgPluginEnterCallback.super.onXfCgPluginServiceBound();
    }

    @Override
    public void onXfCgPluginServiceNotBind(int errCode) {
        XfCgPluginEnterCallback.super.onXfCgPluginServiceNotBind(errCode);
    }

    @Override
    public void onXfCgPluginServiceUnbound() {
        XfCgPluginEnterCallback.super.onXfCgPluginServiceUnbound();
    }

    @Override
    public void onBotState(Bundle bundle) {
        XfCgPluginEnterCallback.super.onBotState(bundle);
    }

    @Override
    public void onDeviceState(Bundle bundle) {
        XfCgPluginEnterCallback.super.onDeviceState(bundle);
    }


    public void onEnterComplete() {

    }

    @Override
    public void onShowLoadingView(View view) {

    }

    @Override
    public void onCloseLoadingView() {

    }
}
