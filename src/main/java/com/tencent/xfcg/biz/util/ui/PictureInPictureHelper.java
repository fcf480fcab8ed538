/*
 * Provides one process-wide helper, reached through get(), that tracks a picture-in-picture
 * activity by weak reference and moves activities into picture-in-picture mode. Before entering,
 * the default path checks the device feature, then the app-op permission, then the remote feature
 * switch from CGConfig, and returns early at the first failure. The same parameter building, an
 * aspect ratio from a Size plus optional RemoteActions, serves both entering the mode and later
 * updating its actions. openPictureInPictureSetting sends the user to the system settings page,
 * falling back to the app details page.
 */
package com.tencent.xfcg.biz.util.ui;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Rational;
import android.util.Size;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.tencent.gamematrix.gubase.router.IRouter;
import com.tencent.gamematrix.gubase.util.helper.Singleton;
import com.tencent.shadow.core.runtime.ShadowActivity;
import com.tencent.shadow.core.runtime.UriConverter;
import com.tencent.xfcg.biz.util.CGConfig;
import com.tencent.xfcg.biz.util.model.CfgZennoRioFeature;
import com.tencent.xfcg.biz.util.system.PermissionRequestManager;
import com.tencent.xfcg.core.util.CGLog;

import java.lang.ref.WeakReference;
import java.util.List;

public class PictureInPictureHelper {
    private static final String TAG = "PictureInPictureHelper";
    /**
     * Weak so the helper does not keep a finished activity alive; null means no activity is
     * tracked.
     */
    private WeakReference<Activity> pipActivityRef;

    /**
     * Finishes the tracked activity if it is still alive and then stops tracking it, unlike
     * removeActivity, which only forgets it.
     */
    public void finishActivity() {
        if (pipActivityRef == null) {
            return;
        }

        // setPipActivityRef only accepts ShadowActivity, so the cast matches what was stored.
        ShadowActivity activity = (ShadowActivity) pipActivityRef.get();
        if (activity != null) {
            activity.finish();
        }
        pipActivityRef = null;
    }

    /**
     * Drops the reference without finishing the activity.
     */
    public void removeActivity() {
        if (pipActivityRef == null) {
            return;
        }

        pipActivityRef.clear();
        pipActivityRef = null;
    }

    /**
     * create() runs on the first call to get(), and the same instance is reused afterwards.
     */
    private static final Singleton<PictureInPictureHelper> sInstance = new Singleton<PictureInPictureHelper>() {
        @Override
        protected PictureInPictureHelper create() {
            return new PictureInPictureHelper();
        }
    };

    private PictureInPictureHelper() {

    }

    public static PictureInPictureHelper get() {
        return sInstance.get();
    }


    public void setPipActivityRef(ShadowActivity pipActivityRef) {
        CGLog.i(TAG, "setPipActivityRef(" + pipActivityRef + ")");
        if (pipActivityRef == null) {
            this.pipActivityRef = null;
        }

        // Each call stores a new weak reference, replacing any activity tracked before.
        this.pipActivityRef = new WeakReference<>(pipActivityRef);
    }

    /**
     * True when a tracked activity is still alive and, if cls is given, the activity's runtime
     * class name equals cls's name. A null cls matches any live activity.
     */
    public boolean isPipActivityExist(Class<?> cls) {

        if (pipActivityRef == null) {
            return false;
        }

        ShadowActivity activity = (ShadowActivity) pipActivityRef.get();
        if (activity == null) {
            return false;
        }

        if (cls == null) {
            return true;
        }

        return TextUtils.equals(cls.getName(), activity.getClass().getName());
    }

    /**
     * 检测系统功能是否支持画中画
     */

    public boolean hasSystemFeature(Context context) {
        boolean hasPip = false;
        // Below API 26 the result stays false, so the checked entry path returns before reaching
        // the no-argument call used on API 24 and 25.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            hasPip = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
        }
        CGLog.i(TAG, hasPip ? "有画中画功能" : "无画中画功能");
        return hasPip;
    }

    /**
     * 检测系统是否允许画中画
     */
    public boolean hasSystemAllowed(Context context) {
        // Reads the picture-in-picture app op for this app's uid, and only MODE_ALLOWED counts.
        // Other modes such as ignored or default give false, and so does any exception, including
        // a missing service.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        if (context == null) {
            return false;
        }
        boolean hasPip = false;
        try {
            String op = "android:picture_in_picture";
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOps.checkOpNoThrow(op, context.getApplicationInfo().uid, context.getPackageName());
            hasPip = (mode == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            return false;
        }
        CGLog.i(TAG, hasPip ? "系统有画中画功能" : "系统无画中画功能");
        return hasPip;
    }

    /**
     * Requires the remote config object to exist and its bEnablePip flag to be set; a null config
     * counts as disabled.
     */
    public boolean isEnablePip() {
        boolean isEnable;
        CfgZennoRioFeature cfg = CGConfig.getZennoRioFeature();
        isEnable = cfg != null && cfg.bEnablePip;

        CGLog.i(TAG, isEnable ? "业务开启画中画功能" : "业务关闭画中画功能");
        return isEnable;
    }


    /**
     * The context must be a ShadowActivity: the cast runs before the try block, so any other type
     * throws ClassCastException to the caller. This overload always applies the system checks.
     */
    public void enterPictureInPictureMode(Context context, Size size, List<RemoteAction> actions) {
        CGLog.i(TAG, "enterPictureInPictureMode, size: " + size);
        enterPictureInPictureMode((ShadowActivity) context, size, actions, true);
    }

    public void enterPictureInPictureMode(ShadowActivity activity, Size size, List<RemoteAction> actions, boolean isCheckSystem) {
        try {
            // Checks stop at the first failure with only a warning log, and the method returns
            // nothing, so the caller cannot tell why nothing happened.
            if (isCheckSystem) {
                if (!hasSystemFeature(activity)) {
                    CGLog.w(TAG, "设备不支持画中画");
                    return;
                }
                if (!hasSystemAllowed(activity)) {
                    CGLog.w(TAG, "未开启画中画权限");
                    return;
                }
                if (!isEnablePip()) {
                    CGLog.w(TAG, "未打开画中画业务开关");
                    return;
                }
            }

            // API 24 and 25 use the no-argument call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                activity.enterPictureInPictureMode();
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Configuration conf = activity.getResources().getConfiguration();

                if (conf != null) {
                    CGLog.i(TAG, "屏幕方向: " + conf.orientation + " 屏幕尺寸(" + size.getWidth() + ", " + size.getHeight() + ")");
                }

                // Aspect ratio is width over height: 1920 by 1080 gives about 1.78. A null size,
                // or a ratio the platform rejects, throws and ends in the catch block with a
                // toast.
                PictureInPictureParams.Builder builder = new PictureInPictureParams.Builder()
                        .setAspectRatio(new Rational(size.getWidth(), size.getHeight()));
                if (actions != null) {
                    builder.setActions(actions);
                }
                CGLog.i(TAG, "enterPictureInPictureMode");
                // The boolean result is only logged, so a failure to enter raises nothing.
                boolean res = activity.enterPictureInPictureMode(builder.build());
                CGLog.i(TAG, "enterPictureInPictureMode res =" + res);

            }
        } catch (Exception e) {
            // 参数不合法等情况会在这里抛异常
            UIHelper.showSystemToast("开启画中画失败,请检测设置是否支持画中画",Toast.LENGTH_SHORT);
            CGLog.e(TAG, "enterPictureInPictureMode", e);
        }
    }

    public void enterPictureInPictureMode(ShadowActivity activity, Size size, List<RemoteAction> actions, IRouter router) {
        enterPictureInPictureMode(activity, size, actions);
    }


    /**
     * Unlike entering, this runs no checks and has no catch block, so exceptions from building the
     * params reach the caller. A null size or an API level below 26 makes it a no-op.
     */
    public void updatePictureInPictureActions(ShadowActivity activity, Size size, List<RemoteAction> actions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && null != size) {
            PictureInPictureParams.Builder builder = new PictureInPictureParams.Builder()
                    .setAspectRatio(new Rational(size.getWidth(), size.getHeight()));
            if (actions != null) {
                builder.setActions(actions);
            }
            activity.setPictureInPictureParams(builder.build());
        }
    }

    /**
     * Indicated whether activity is PictureInPictureMode
     *
     * @param activity activity
     * @return true if activity is in PictureInPictureMode otherwise false
     */
    public boolean isInPictureInPictureMode(ShadowActivity activity) {
        // Short-circuits on a null activity or an API level below 26 before asking the activity,
        // so both cases give false.
        return null != activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && activity.isInPictureInPictureMode();
    }

    /**
     * 跳转画中画设置页，失败时跳转应用详情设置页
     *
     * @param context context
     *
     */
    public void openPictureInPictureSetting(ShadowActivity context) {
        // Targets the settings page for this package. If no activity handles the intent, the
        // thrown exception leads to the app details settings page instead.
        try {
            Intent intent = new Intent(Settings.ACTION_PICTURE_IN_PICTURE_SETTINGS,
                    UriConverter.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
        }
        catch (Exception e) {
            PermissionRequestManager.openDetailSettings(context);
        }
    }

    /**
     * Same as above but with an explicit package name; the fallback is skipped when the fragment
     * is no longer attached to an activity.
     */
    public void openPictureInPictureSetting(Fragment fragment, String packageName) {
        try {
            Intent intent = new Intent(Settings.ACTION_PICTURE_IN_PICTURE_SETTINGS,
                    UriConverter.parse("package:" + packageName));
            fragment.startActivity(intent);
        } catch (Exception e) {
            if (fragment.getActivity() != null) {
                PermissionRequestManager.openDetailSettings(fragment.getActivity());
            }
        }
    }

}
