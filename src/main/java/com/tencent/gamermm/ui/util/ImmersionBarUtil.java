/*
 * Helps one activity's window with its status bar, navigation bar, title bar spacing and keyboard
 * resizing. The create factories take an activity, or a fragment whose activity must be non-null,
 * and cache that activity's resources and window. setTranslucentStatus lays content under a
 * transparent status bar and then applies the icon mode through setImmersiveStatusBar, which
 * remembers the last mode so repeat calls are skipped. The size helpers feed setToolBarBackGround
 * and setTitleBarPadding. fitSoftInput attaches a layout listener that resizes the content's first
 * child when the keyboard takes space.
 */
package com.tencent.gamermm.ui.util;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.tencent.gamematrix.gubase.log.api.GULog;

public class ImmersionBarUtil {

    private static final String TAG = "ImmersionBarUtil";
    private Activity mActivity;

    private String mActivityName;
    private String mFragmentName;
    private String mImmersionBarName;
    private Resources mResource;
    private Window mWindow;
    private ViewGroup mContentView;
    private ViewGroup mDecorView;
    /**
     * Starts false and is updated only by setImmersiveStatusBar.
     */
    private boolean mCurrentDarkMode;


    private ImmersionBarUtil(Activity activity) {
        mActivity = activity;
        mResource = mActivity.getResources();
        mWindow = mActivity.getWindow();
        mActivityName = activity.toString();
        mImmersionBarName = mActivityName;
    }

    /**
     * getActivity is null for a fragment not attached to an activity, which makes the next
     * constructor throw IllegalArgumentException.
     */
    private ImmersionBarUtil(Fragment fragment) {
        this(fragment.getActivity(), fragment);
    }

    private ImmersionBarUtil(Activity activity, Fragment fragment) {
        if (activity == null) {
            throw new IllegalArgumentException("Activity不能为空!!!");
        }
        mActivity = activity;
        mResource = mActivity.getResources();
        mWindow = mActivity.getWindow();

        mActivityName = mActivity.toString();
        // Combining both string forms gives each fragment of the same activity a distinct name.
        mFragmentName = mActivityName + "_AND_" + fragment.toString();
        mImmersionBarName = mFragmentName;
    }

    public static ImmersionBarUtil create(Activity activity) {
        return new ImmersionBarUtil(activity);
    }

    public static ImmersionBarUtil create(Fragment fragment) {
        return new ImmersionBarUtil(fragment);
    }

    public static ImmersionBarUtil create(Activity activity, Fragment fragment) {
        return new ImmersionBarUtil(activity, fragment);
    }



    /**
     * 设置透明状态栏
     */
    public void setTranslucentStatus(boolean translucent) {
        // From Lollipop the translucent flag is cleared and content is laid out behind a
        // transparent, app-drawn status bar; on KitKat only the translucent flag is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            mWindow.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            mWindow.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // The same flag is passed on as the icon mode.
        setImmersiveStatusBar(translucent);
    }

    public void setImmersiveStatusBar(boolean darkMode) {
        // Because the field starts false, a first call with false returns here without touching
        // the flags.
        if (mCurrentDarkMode == darkMode) {
            GULog.w("immerse", "无须重复设置状态栏主题色");
            return;
        }
        mCurrentDarkMode = darkMode;

        if (darkMode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // setSystemUiVisibility replaces the whole flag set, so each branch lists every
                // flag it needs; below M the dark branch only records the mode.
                mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } else {
            mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    public void hideNavigationBarStatusBar(boolean full) {
        if (full) {
            NavigationBarUtil.hideNavigationBar(mWindow);
            // Bar colours are set only above Lollipop, and nothing happens when full is false.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                mWindow.setStatusBarColor(Color.TRANSPARENT);
                mWindow.setNavigationBarColor(Color.TRANSPARENT);
            }
        }
    }

    public void setToolBarBackGround(View toolbar, int id) {
        // The background spans the action bar and the status bar: for example, 168 px plus 72 px
        // gives a bitmap 240 px tall at the image's own width.
        int height = getActionBarSize() + getStateBatSize();
        // id must name a bitmap resource that BitmapFactory can decode.
        Bitmap image = BitmapFactory.decodeResource(mResource, id);
        Bitmap bit = Bitmap.createScaledBitmap(image, image.getWidth(), height, true);
        BitmapDrawable drawable = new BitmapDrawable(mResource, bit);
        toolbar.setBackground(drawable);
    }

    public int getStateBatSize() {
        // Reads the system dimension by name and returns 0 if the platform lacks it.
        int resourceId = mResource.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return mResource.getDimensionPixelSize(resourceId);
        } else {
            return 0;
        }
    }

    public int getActionBarSize() {
        int attr = android.R.attr.actionBarSize;
        int val = 0;
        // Resolves the theme's action bar size in pixels, falling back to 0; recycle returns the
        // array for reuse.
        TypedArray ta = mActivity.getTheme().obtainStyledAttributes(new int[]{attr});
        val = (int) ta.getDimension(0, val);
        ta.recycle();
        return val;
    }

    /**
     * 为TitleBar预留空间
     */
    public void setTitleBarPadding(final View view) {
        if (view == null)
            return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // A fixed height grows by the status bar height and so does the top padding, so
            // content stays below the bar; for example, 144 px with a 72 px bar becomes 216 px
            // with 72 px more padding. Each call adds again, so call once per view.
            if (layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT && layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT) {
                layoutParams.height += getStateBatSize();
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStateBatSize(), view.getPaddingRight(), view.getPaddingBottom());

            } else {
                // WRAP_CONTENT or MATCH_PARENT has no number yet, so the work waits until after
                // layout and then fixes the height to the measured height plus the status bar.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        layoutParams.height = view.getHeight() + getStateBatSize();
                        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStateBatSize(), view.getPaddingRight(), view.getPaddingBottom());
                    }
                });
            }

        }
    }

    public void fitSoftInput() {
        // The listener registered in the constructor keeps the helper alive with the view tree, so
        // no reference needs to be kept here.
        new FitsKeyboard(mActivity);
    }

    private class FitsKeyboard {
        private View mChildOfContent;
        private int usableHeightPrevious;
        private FrameLayout.LayoutParams frameLayoutParams;

        private FitsKeyboard(Activity activity) {
            // Needs setContentView to have run already; the first child of the content frame must
            // have FrameLayout params.
            FrameLayout content = activity.findViewById(android.R.id.content);
            mChildOfContent = content.getChildAt(0);
            mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    possiblyResizeChildOfContent();
                }
            });
            frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
        }

        private void possiblyResizeChildOfContent() {
            int usableHeightNow = computeUsableHeight();
            // usableHeightPrevious starts at 0, so the first layout always applies a height.
            if (usableHeightNow != usableHeightPrevious) {
                int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
                int heightDifference = usableHeightSansKeyboard - usableHeightNow;
                // A drop of more than a quarter of the root height counts as the keyboard: with a
                // root of 2400 px and a visible bottom of 1400 px, the difference of 1000 exceeds
                // 600 and the height becomes 2400 − 1000 = 1400.
                if (heightDifference > (usableHeightSansKeyboard / 4)) {
                    // keyboard probably just became visible
                    frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
                } else {
                    // keyboard probably just became hidden
                    frameLayoutParams.height = usableHeightNow;
                }
                mChildOfContent.requestLayout();
                usableHeightPrevious = usableHeightNow;
            }
        }

        private int computeUsableHeight() {
            Rect r = new Rect();
            mChildOfContent.getWindowVisibleDisplayFrame(r);
            // Returns the bottom edge of the visible frame rather than its height, which counts
            // usable space from the top of the window.
            return (r.bottom);
        }
    }

}
