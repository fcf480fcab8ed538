/*
 * Lists what bridge commands need from the page that hosts them: its context and activity, result
 * and finish control, subscriptions and progress display.
 */
package com.tencent.gamermm.web.jsbridge;

import android.app.Activity;
import android.content.Context;

import rx.Subscription;

public interface JsBridgeHost {
    Context getContext();
    Activity getOwnActivity();
    void finish();
    Object getSystemService(String name);
    void addSubscription(Subscription subscription);
    void setResult(int resultCode);
    void showLoadProgress(boolean show);
    /**
     * This method and showGmcgShareCodeInputDialog do nothing by default, so a host has to
     * override them for them to take effect.
     */
    default void loadUrlOrData(String newUrl, String data){
    }

    void onMidasH5Enable(boolean enable);
    default void showGmcgShareCodeInputDialog() {

    }
}
