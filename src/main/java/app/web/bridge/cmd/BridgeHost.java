/*
 * A web page container implements this contract so bridge commands can act on it. Commands use it
 * to close the container, report a result, load content, and change orientation, toolbar and load
 * progress. They also reach its context, activity, lifecycle and system services through it.
 */
package app.web.bridge.cmd;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.tencent.gamermm.web.ToolbarStyle;

import app.login.model.LaunchParams;

public interface BridgeHost {
    Context getContext();

    void finish();

    void setResult(int action);

    void showLoadProgress(boolean show);

    void requestOrientation(int orientation);

    void onMidasH5Enable(boolean enable);

    Activity getOwnActivity();

    void loadUrlOrData(String url, String data);

    void setToolbarStyle(@ToolbarStyle int styleType, int color);

    @Nullable
    Object getSystemService(String name);

    Lifecycle getLifecycle();

    void setWebConfig(@NonNull LaunchParams webConfig);
}
