/*
 * Lists what a screen offers to bridge commands: its activity, context, lifecycle, system
 * services, progress display, page loading, orientation, result code and closing.
 * SimpleWebPageFragment implements it.
 */
package com.tencent.pioneer.lite.webview.bridge;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

public interface JsBridgeHost {

    @Nullable
    Object getSystemService(String name);

    Activity getOwnActivity();

    Context getContext();

    Lifecycle getLifecycle();

    void showLoadProgress(boolean isShow);

    void loadUrlOrData(String rspData, String sdkStaticParams);

    void onMidasH5Enable(boolean enable);

    void requestOrientation(int orientation);

    void setResult(int resultCode);

    void finish();
}
