/*
 * Static UI helpers that all draw on one lazily made ShadowApplication for resources and toasts.
 * Toasts and page tips reach the main thread through runOnMain and the MAIN handler, and MAIN also
 * times when a page tip is taken away. Images load through Glide, bound to a fragment or to a
 * context. putGameScreenSize records the game picture's aspect ratio and getFloatWindowSize reads
 * it, so a ratio has to be put before the size is asked for; until then 16:9 is used.
 */
package com.tencent.xfcg.biz.util.ui;

import android.app.Activity;
import android.content.Context;
import com.tencent.xfcg.loader.api.XfCgScreenOrientation;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.shadow.core.runtime.ShadowApplication;

/**
 * The plugin's UI helpers: its application, resources, toasts, images and the size of the
 * floating game window.
 */
public final class UIHelper {

    /** The plugin application; set by the plugin's start, else the host application wrapped. */
    public static ShadowApplication application;

    /** Width over height of the last game picture, 16:9 until a game reports its own. */
    private static float gameScreenRatio = 16f / 9f;

    /**
     * This single main-looper handler posts work from other threads and also delays the removal of
     * page tips.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private UIHelper() {
    }

    public static void setApplication(ShadowApplication app) {
        application = app;
    }

    /**
     * The first call made without setApplication wraps the host's app context and keeps it, so
     * later calls reuse the same wrapper.
     */
    public static ShadowApplication getApplication() {
        if (application == null) {
            application = new ShadowApplication(LibraryHelper.getAppContext());
        }
        return application;
    }

    public static int getColor(@ColorRes int colorRes) {
        return ContextCompat.getColor(getApplication(), colorRes);
    }

    public static String getString(@StringRes int stringRes, Object... args) {
        return getApplication().getString(stringRes, args);
    }

    public static Drawable getDrawable(@DrawableRes int drawableRes) {
        return ContextCompat.getDrawable(getApplication(), drawableRes);
    }

    public static int getStatusBarHeight() {
        // The platform's own status_bar_height dimension is looked up by name; getIdentifier gives
        // 0 when no such resource exists, and the height is then 0.
        int id = getApplication().getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getApplication().getResources().getDimensionPixelSize(id) : 0;
    }

    public static void showSystemToast(CharSequence text) {
        showSystemToast(text, Toast.LENGTH_SHORT);
    }

    public static void showSystemToast(CharSequence text, int duration) {
        // A null or empty text shows nothing rather than an empty toast.
        if (text == null || text.length() == 0) {
            return;
        }
        // A toast must be made on a looper thread, so a call from a background thread is posted to
        // the main one.
        runOnMain(() -> Toast.makeText(getApplication(), text, duration).show());
    }

    /** A text tip over the activity's page at gravity for durationMs; onDismiss runs after. */
    public static void showType1Toast(@Nullable Activity activity, CharSequence text, long durationMs,
                                      int gravity, @Nullable Runnable onDismiss) {
        if (activity == null || text == null) {
            return;
        }
        TextView tip = new TextView(activity);
        tip.setText(text);
        tip.setTextColor(0xFFFFFFFF);
        tip.setBackgroundColor(0xCC000000);
        // This is 12dp in pixels: at density 3.0 it gives 36 px on the sides and 18 px at the top
        // and bottom.
        int pad = Math.round(12 * activity.getResources().getDisplayMetrics().density);
        tip.setPadding(pad, pad / 2, pad, pad / 2);
        showOverPage(activity, tip, durationMs, gravity, onDismiss);
    }

    /** A picture tip over the activity's page at gravity for durationMs; onDismiss runs after. */
    public static void showBitmapToast(@Nullable Activity activity, @Nullable Bitmap bitmap, long durationMs,
                                       int gravity, @Nullable Runnable onDismiss) {
        if (activity == null || bitmap == null) {
            return;
        }
        ImageView image = new ImageView(activity);
        image.setImageBitmap(bitmap);
        showOverPage(activity, image, durationMs, gravity, onDismiss);
    }

    private static void showOverPage(Activity activity, View tip, long durationMs, int gravity,
                                     @Nullable Runnable onDismiss) {
        runOnMain(() -> {
            // The check sits inside the posted block because the page can start finishing between
            // the call and the run; a tip for a finishing page is dropped, and its onDismiss never
            // runs.
            if (activity.isFinishing()) {
                return;
            }
            // android.R.id.content is the frame that holds the page's layout, so the tip lies over
            // the page and the FrameLayout gravity places it.
            ViewGroup content = activity.findViewById(android.R.id.content);
            if (content == null) {
                return;
            }
            content.addView(tip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
            // durationMs after the tip is added it is removed and then onDismiss runs, both on the
            // main thread.
            MAIN.postDelayed(() -> {
                content.removeView(tip);
                if (onDismiss != null) {
                    onDismiss.run();
                }
            }, durationMs);
        });
    }

    public static void setImageUrl(Fragment fragment, ImageView imageView, String url) {
        if (imageView == null || fragment.getContext() == null) {
            return;
        }
        // getContext is null while the fragment is not attached, and the load is skipped then;
        // Glide.with(fragment) ties the request to the fragment's lifecycle.
        Glide.with(fragment).load(url).into(imageView);
    }

    public static void setImageUrl(Context context, ImageView imageView, String url) {
        if (imageView == null || context == null) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    /** Tells result whether url's image is already in the image cache (no download is made). */
    public static void isImageCacheExist(Fragment fragment, String url, Consumer<Boolean> result) {
        // onlyRetrieveFromCache makes the request fail instead of downloading when the image is
        // not cached, and preload runs the request without any view.
        Glide.with(fragment).load(url).onlyRetrieveFromCache(true)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                Target<Drawable> target, boolean isFirstResource) {
                        result.accept(false);
                        // Returning true marks the event as handled, so Glide does not pass it on
                        // to the preload target.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        result.accept(true);
                        return true;
                    }
                }).preload();
    }

    /** A page left in picture-in-picture mode is being closed, not put back. */
    public static boolean isFinishAtPipMode(Activity activity, boolean isInPictureInPictureMode) {
        // Still in picture-in-picture gives false; having left it while finishing gives true;
        // having left it without finishing (back to full screen) gives false.
        return !isInPictureInPictureMode && activity.isFinishing();
    }

    /** Keeps the shape of the game picture for the floating window. */
    public static void putGameScreenSize(int width, int height) {
        // Zero or negative sizes keep the old ratio. The ratio is long side over short side, so
        // 1920x1080 and 1080x1920 both give about 1.78.
        if (width > 0 && height > 0) {
            gameScreenRatio = Math.max(width, height) / (float) Math.min(width, height);
        }
    }

    /**
     * The floating game window: a third of the screen's short side across the game's short side,
     * in the game's shape, upright for a portrait game and lying for a landscape one.
     */
    public static Point getFloatWindowSize(int streamSupportType, int screenOrientation) {
        DisplayMetrics metrics = getApplication().getResources().getDisplayMetrics();
        // On a 1080x2400 screen the short side is 360 and the long side is 360 x 16/9 = 640.
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels) / 3;
        int longSide = Math.round(shortSide * gameScreenRatio);
        boolean portrait = screenOrientation == XfCgScreenOrientation.Portrait;
        // Only Portrait stands the window upright (360x640 in that example); any other orientation
        // lays it down, 640x360.
        return portrait ? new Point(shortSide, longSide) : new Point(longSide, shortSide);
    }

    private static void runOnMain(Runnable action) {
        // On the main thread the action runs at once, before runOnMain returns; on any other
        // thread it is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            MAIN.post(action);
        }
    }
}
