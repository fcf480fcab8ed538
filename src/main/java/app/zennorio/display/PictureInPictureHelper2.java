/*
 * Handles picture-in-picture support checks, the permission check and opening the settings page,
 * and runs a deferred route once an activity is resumed. A single shared instance is created
 * lazily through getInstance. Its constructor registers the instance with the app lifecycle
 * observer, so it receives activity and foreground or background events from then on. Any caller
 * can store a router in pendingRouter, and the next resumed activity navigates with it. Every
 * other lifecycle callback only forwards the event, together with this instance, to
 * LifecycleDispatch.
 */
package app.zennorio.display;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;

import app.permission.PermissionHelper;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.IRouter;
import com.tencent.gamematrix.gubase.util.helper.Singleton;
import com.tencent.gamermm.ui.life.AppLifeCycleObserver;

import app.lifecycle2.ActivityLifecycleListener;
import app.lifecycle2.LifecycleDispatch;

import org.jetbrains.annotations.NotNull;

public class PictureInPictureHelper2 implements ActivityLifecycleListener {

    /**
     * Lazy holder, so the constructor and its lifecycle registration run only when getInstance is
     * first called.
     */
    public static final Singleton<PictureInPictureHelper2> instanceHolder = new Singleton<PictureInPictureHelper2>() {
        @Override
        public PictureInPictureHelper2 create() {
            return new PictureInPictureHelper2();
        }
    };

    // Activity 恢复时若有待执行的路由，则执行后清空
    public IRouter pendingRouter;

    public static PictureInPictureHelper2 getInstance() {
        return instanceHolder.get();
    }

    /**
     * 检查当前设备是否支持画中画功能
     * @param context 用于检查系统功能的上下文
     * @return 支持返回true，否则返回false
     */
    public boolean hasPipFeature(Context context) {
        // Picture-in-picture needs API 26 (O) or later, and the device must also declare the
        // system feature. Both conditions must hold, so an older device reports false even if it
        // has the feature.
        boolean hasFeature = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
        GULog.i("PictureInPictureHelper", hasFeature ? "有画中画功能" : "无画中画功能");
        return hasFeature;
    }

    /**
     * 检查画中画权限是否开启
     * @param context 用于检查权限的上下文
     * @return 权限已开启返回true，否则返回false
     */
    public boolean isPipPermissionGranted(Context context) {
        // Returns false, not an error, on devices below API 26, on a null context, and on any
        // exception from the app-ops lookup. Only MODE_ALLOWED counts as granted, so MODE_DEFAULT
        // or MODE_IGNORED give false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        if (context == null) return false;
        try {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOpsManager.checkOpNoThrow(
                    AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                    context.getApplicationInfo().uid,
                    context.getPackageName()
            );
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 打开画中画设置页面
     * @param activity 用于启动页面的Activity
     */
    public void openPipSettings(Activity activity) {
        try {
            // The package URI scopes the settings screen to this app.
            Intent intent = new Intent(Settings.ACTION_PICTURE_IN_PICTURE_SETTINGS,
                    Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        } catch (Exception e) {
            // 降级处理
            PermissionHelper.openAppSettings(activity);
        }
    }

    @Override
    public void onActivityResumed(@NonNull @NotNull Activity activity) {
        if (pendingRouter != null) {
            // The route runs before the field is cleared, so each stored router is used by exactly
            // one resume. If go throws, the router stays pending for the next resume.
            pendingRouter.go(activity);
            pendingRouter = null;
        }
    }

    public PictureInPictureHelper2() {
        // Registration happens on every construction, so creating instances outside getInstance
        // adds more listeners.
        AppLifeCycleObserver.getInstance().addListener(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LifecycleDispatch.dispatchActivityCreated(this, activity, savedInstanceState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        LifecycleDispatch.dispatchActivityStarted(this, activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        LifecycleDispatch.dispatchActivityStopped(this, activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LifecycleDispatch.dispatchActivityPaused(this, activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        LifecycleDispatch.dispatchActivitySaveInstanceState(this, activity, outState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LifecycleDispatch.dispatchActivityDestroyed(this, activity);
    }


    @Override
    public void onEnterForeground() {
        LifecycleDispatch.dispatchEnterForeground(this);
    }

    @Override
    public void onEnterBackground() {
        LifecycleDispatch.dispatchEnterBackground(this);
    }

}
