package app.ui.system;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.Fragment;

import com.tencent.gamermm.ui.util.ImmersionBarUtil;

/**
 * Status bar of a page: translucent or not, dark or light icons, and the padding that keeps a top
 * bar below it. Does its work through ImmersionBarUtil.
 */
public class StatusBarHelper {

    private final Activity mActivity;
    private final ImmersionBarUtil mBar;

    private StatusBarHelper(Activity activity, ImmersionBarUtil bar) {
        mActivity = activity;
        mBar = bar;
    }

    public static StatusBarHelper forActivity(Activity activity) {
        return new StatusBarHelper(activity, ImmersionBarUtil.create(activity));
    }

    public static StatusBarHelper forFragment(Fragment fragment) {
        return new StatusBarHelper(fragment.requireActivity(), ImmersionBarUtil.create(fragment));
    }

    /** Lays the content out under a transparent status bar; true also asks for dark icons. */
    public StatusBarHelper setTranslucentStatusBar(boolean translucent) {
        mBar.setTranslucentStatus(translucent);
        return this;
    }

    /** Dark status bar icons, for a light page (true), or light icons (false). */
    public StatusBarHelper setLightStatusBarMode(boolean light) {
        mBar.setImmersiveStatusBar(light);
        return this;
    }

    /** A page scrolled under an opaque top bar (true) wants dark icons; over its header, light ones. */
    public StatusBarHelper setImmersed(boolean immersed) {
        return setLightStatusBarMode(immersed);
    }

    /** Makes both the status bar and the navigation bar transparent. */
    public StatusBarHelper setTransparentBars(boolean transparent) {
        if (transparent) {
            Window window = mActivity.getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        return this;
    }

    /** Shrinks the content above the soft keyboard while it is shown. */
    public StatusBarHelper attachKeyboardListener() {
        mBar.fitSoftInput();
        return this;
    }

    public int getStatusBarHeight() {
        return mBar.getStateBatSize();
    }

    /** Grows the view's top padding (and fixed height) by the status bar height. */
    public StatusBarHelper applyStatusBarPadding(View view) {
        mBar.setTitleBarPadding(view);
        return this;
    }

    /** Whether the page's content keeps clear of the status bar (true) or lies under it (false). */
    public StatusBarHelper setFitsSystemWindows(boolean fits) {
        ViewGroup content = mActivity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            View root = content.getChildAt(0);
            root.setFitsSystemWindows(fits);
            root.requestApplyInsets();
        }
        return this;
    }
}
