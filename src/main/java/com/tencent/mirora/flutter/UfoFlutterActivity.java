/*
 * Hosts a Flutter page through FlutterBoost, reached by the flutter route after the
 * FlutterPageInterceptor runs. getUrl takes the page route from the intent's "url" extra. On
 * creation the window gets a transparent status bar with dark icons and resizes for the soft
 * keyboard. Each resume reinstalls the clipboard hook on the current engine, and permission
 * results also remove the permission tips popup.
 */
package com.tencent.mirora.flutter;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.util.easypermissions.popup.PopupWindowManager;

import app.clipboard.ClipboardInterceptor;

@Route(value = "mirora://flutter.page", interceptors = {"FlutterPageInterceptor"}, stringParams = {"route", "arguments"})
public class UfoFlutterActivity extends FlutterBoostActivity {

    public final void setLightStatusBar() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        int Visibility = decorView.getSystemUiVisibility();
        // dark status bar icons on a light background
        Visibility |= 0x00002000;
        // Only the transparent status bar colour is gated on API 21; the icon flag is applied on
        // every version.
        int SDK_VERSION = 21;
        if (Build.VERSION.SDK_INT >= SDK_VERSION) {
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        decorView.setSystemUiVisibility(Visibility);
    }

    @Override
    public String getUrl() {
        String route = getIntent().getStringExtra("url");
        GULog.i("Flutter", "flutter 路由：" + route);
        // Returns "" instead of null when the extra is missing or empty.
        return TextUtils.isEmpty(route) ? "" : route;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs after the superclass has handled the result, so the tips popup closes once the
        // permission prompt is answered.
        PopupWindowManager.getInstance().removePermissionTips();
    }
    

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the hook is installed again each time the page returns to the
        // front.
        ClipboardInterceptor.installClipboardHook(getFlutterEngine());
    }
}
