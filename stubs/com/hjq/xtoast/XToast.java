// Stand-in for XToast (not served by a registry): a view shown in its own window through the
// WindowManager (of an Activity, or an overlay window for the Application), with chained setters
// for its window's size, place, flags and views, a show time, click listeners, dragging and a
// lifecycle listener. X is the concrete class, so setters return it.
package com.hjq.xtoast;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.xtoast.draggable.BaseDraggable;
import com.hjq.xtoast.draggable.MovingDraggable;

/**
 * Keeps one view and its WindowManager.LayoutParams, with mShowing deciding what the window calls
 * do. Each setter writes the params, and update pushes them to the window manager only while the
 * window is up. show adds the view, and when a duration is set it posts mCancelRunnable on a
 * main-thread handler. It then starts the draggable and tells the listener. cancel removes the
 * view, and recycle also unregisters the activity watcher, which calls recycle when its activity
 * is destroyed.
 */
@SuppressWarnings({"unchecked", "unused"})
public class XToast<X extends XToast<?>> {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private Context mContext;
    private View mContentView;
    private WindowManager mWindowManager;
    private final WindowManager.LayoutParams mWindowParams;
    private boolean mShowing;
    private int mDuration;
    private Object mTag;
    private BaseDraggable mDraggable;
    private OnToastListener mListener;
    private Application.ActivityLifecycleCallbacks mActivityCallbacks;

    private final Runnable mCancelRunnable = new Runnable() {
        @Override
        public void run() {
            cancel();
        }
    };

    /** A window inside this activity; it goes when the activity is destroyed. */
    public XToast(Activity activity) {
        this((Context) activity);
        if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
            addWindowFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        mActivityCallbacks = new ActivityWatcher(activity);
        activity.getApplication().registerActivityLifecycleCallbacks(mActivityCallbacks);
    }

    /** An overlay window over every activity (needs the overlay permission). */
    public XToast(Application application) {
        this((Context) application);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setWindowType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            setWindowType(WindowManager.LayoutParams.TYPE_PHONE);
        }
    }

    private XToast(Context context) {
        mContext = context;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mWindowParams = new WindowManager.LayoutParams();
        mWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowParams.format = PixelFormat.TRANSLUCENT;
        mWindowParams.windowAnimations = android.R.style.Animation_Toast;
        mWindowParams.gravity = Gravity.CENTER;
        mWindowParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
    }

    // ---------------------------------------------------------------- window

    public X setWidth(int width) {
        mWindowParams.width = width;
        return refresh();
    }

    public X setHeight(int height) {
        mWindowParams.height = height;
        return refresh();
    }

    public X setGravity(int gravity) {
        mWindowParams.gravity = gravity;
        return refresh();
    }

    public X setXOffset(int x) {
        mWindowParams.x = x;
        return refresh();
    }

    public X setYOffset(int y) {
        mWindowParams.y = y;
        return refresh();
    }

    /** Whether touches outside the window go to the windows behind it. */
    public X setOutsideTouchable(boolean touchable) {
        if (touchable) {
            addWindowFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        } else {
            clearWindowFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        }
        return refresh();
    }

    /** Dims what is behind the window by this amount (0 to 1). */
    public X setBackgroundDimAmount(float amount) {
        if (amount < 0 || amount > 1) {
            throw new IllegalArgumentException("amount must be a value between 0 and 1");
        }
        mWindowParams.dimAmount = amount;
        if (amount != 0) {
            addWindowFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            clearWindowFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return refresh();
    }

    public X addWindowFlags(int flags) {
        mWindowParams.flags |= flags;
        return refresh();
    }

    public X clearWindowFlags(int flags) {
        mWindowParams.flags &= ~flags;
        return refresh();
    }

    public X setWindowFlags(int flags) {
        mWindowParams.flags = flags;
        return refresh();
    }

    public X setWindowType(int type) {
        mWindowParams.type = type;
        return refresh();
    }

    public X setAnimStyle(int id) {
        mWindowParams.windowAnimations = id;
        return refresh();
    }

    public X setSoftInputMode(int mode) {
        mWindowParams.softInputMode = mode;
        clearWindowFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        return refresh();
    }

    /** How long show() keeps the window up, in ms; 0 keeps it until cancel(). */
    public X setDuration(int duration) {
        mDuration = duration;
        if (mShowing && mDuration != 0) {
            removeCallbacks(mCancelRunnable);
            postDelayed(mCancelRunnable, mDuration);
        }
        return (X) this;
    }

    public X setTag(Object tag) {
        mTag = tag;
        return (X) this;
    }

    public Object getTag() {
        return mTag;
    }

    /** Lets the user drag the window about. */
    public X setDraggable() {
        return setDraggable(new MovingDraggable());
    }

    public X setDraggable(BaseDraggable draggable) {
        mDraggable = draggable;
        if (draggable != null) {
            clearWindowFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            if (mShowing) {
                draggable.start(this);
            }
        }
        return (X) this;
    }

    public X setOnToastListener(OnToastListener listener) {
        mListener = listener;
        return (X) this;
    }

    public X setOnToastLifecycle(OnLifecycle lifecycle) {
        mListener = lifecycle;
        return (X) this;
    }

    private X refresh() {
        update();
        return (X) this;
    }

    // ---------------------------------------------------------------- content

    public X setContentView(int id) {
        return setContentView(LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false));
    }

    /** The view becomes the window's root view. */
    public X setContentView(View view) {
        // This stub swaps the root view by taking the window down and adding it again with the new
        // view, unlike XToast, which keeps a decor layout of its own in the window and changes
        // only the child inside it.
        boolean showing = mShowing;
        if (showing) {
            mWindowManager.removeViewImmediate(mContentView);
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            // the window takes the size the layout's root asks for
            if (mWindowParams.width == WindowManager.LayoutParams.WRAP_CONTENT) {
                mWindowParams.width = layoutParams.width;
            }
            if (mWindowParams.height == WindowManager.LayoutParams.WRAP_CONTENT) {
                mWindowParams.height = layoutParams.height;
            }
            if (layoutParams instanceof FrameLayout.LayoutParams
                    && ((FrameLayout.LayoutParams) layoutParams).gravity != FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
                    && mWindowParams.gravity == Gravity.CENTER) {
                mWindowParams.gravity = ((FrameLayout.LayoutParams) layoutParams).gravity;
            }
        }
        mContentView = view;
        if (showing) {
            mWindowManager.addView(mContentView, mWindowParams);
        }
        return (X) this;
    }

    /** Same as setContentView. */
    public X setView(int id) {
        return setContentView(id);
    }

    public X setView(View view) {
        return setContentView(view);
    }

    /** The content view, which is the window's root view. */
    public View getView() {
        return mContentView;
    }

    public View getContentView() {
        return getView();
    }

    public <V extends View> V findViewById(int id) {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("set a content view first");
        }
        return (V) view.findViewById(id);
    }

    public X setText(int id) {
        return setText(android.R.id.message, id);
    }

    public X setText(CharSequence text) {
        return setText(android.R.id.message, text);
    }

    public X setText(int viewId, int stringId) {
        return setText(viewId, mContext.getResources().getString(stringId));
    }

    public X setText(int viewId, CharSequence text) {
        ((TextView) findViewById(viewId)).setText(text);
        return (X) this;
    }

    public X setTextColor(int viewId, int color) {
        ((TextView) findViewById(viewId)).setTextColor(color);
        return (X) this;
    }

    public X setHint(int viewId, CharSequence text) {
        ((TextView) findViewById(viewId)).setHint(text);
        return (X) this;
    }

    public X setVisibility(int viewId, int visibility) {
        findViewById(viewId).setVisibility(visibility);
        return (X) this;
    }

    public X setBackground(int viewId, int drawableId) {
        return setBackground(viewId, mContext.getResources().getDrawable(drawableId, mContext.getTheme()));
    }

    public X setBackground(int viewId, Drawable drawable) {
        findViewById(viewId).setBackground(drawable);
        return (X) this;
    }

    public X setImageDrawable(int viewId, int drawableId) {
        return setImageDrawable(viewId, mContext.getResources().getDrawable(drawableId, mContext.getTheme()));
    }

    public X setImageDrawable(int viewId, Drawable drawable) {
        ((ImageView) findViewById(viewId)).setImageDrawable(drawable);
        return (X) this;
    }

    /** Clicks on the whole content view. */
    public X setOnClickListener(OnClickListener<? extends View> listener) {
        return setOnClickListener(getView(), listener);
    }

    public X setOnClickListener(int id, OnClickListener<? extends View> listener) {
        return setOnClickListener(findViewById(id), listener);
    }

    private X setOnClickListener(final View view, final OnClickListener listener) {
        view.setClickable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(XToast.this, v);
            }
        });
        return (X) this;
    }

    public X setOnLongClickListener(int id, final OnLongClickListener<? extends View> listener) {
        View view = findViewById(id);
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return ((OnLongClickListener) listener).onLongClick(XToast.this, v);
            }
        });
        return (X) this;
    }

    // ---------------------------------------------------------------- show and hide

    public void show() {
        if (getView() == null) {
            throw new IllegalArgumentException("set a content view first");
        }
        if (mShowing) {
            update();
            return;
        }
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        mWindowManager.addView(mContentView, mWindowParams);
        mShowing = true;
        if (mDuration != 0) {
            removeCallbacks(mCancelRunnable);
            postDelayed(mCancelRunnable, mDuration);
        }
        if (mDraggable != null) {
            mDraggable.start(this);
        }
        if (mListener != null) {
            mListener.onShow(this);
        }
    }

    public void cancel() {
        if (!mShowing) {
            return;
        }
        removeCallbacks(mCancelRunnable);
        mWindowManager.removeViewImmediate(mContentView);
        mShowing = false;
        if (mListener != null) {
            mListener.onDismiss(this);
        }
    }

    /** Applies changed window settings to a window that is up. */
    public void update() {
        if (mShowing) {
            mWindowManager.updateViewLayout(mContentView, mWindowParams);
        }
    }

    /** Takes the window down for good. */
    public void recycle() {
        cancel();
        if (mListener instanceof OnLifecycle) {
            ((OnLifecycle) mListener).onRecycler(this);
        }
        if (mActivityCallbacks != null && mContext instanceof Activity) {
            ((Activity) mContext).getApplication().unregisterActivityLifecycleCallbacks(mActivityCallbacks);
            mActivityCallbacks = null;
        }
        mListener = null;
    }

    public boolean isShow() {
        return mShowing;
    }

    public boolean isShowing() {
        return mShowing;
    }

    // ---------------------------------------------------------------- access

    public Context getContext() {
        return mContext;
    }

    // In this stub the decor view is the content view itself, unlike XToast, which wraps the
    // content view in a layout of its own and returns that layout.
    public View getDecorView() {
        return mContentView;
    }

    public WindowManager getWindowManager() {
        return mWindowManager;
    }

    public WindowManager.LayoutParams getWindowParams() {
        return mWindowParams;
    }

    public BaseDraggable getDraggable() {
        return mDraggable;
    }

    public void startActivity(Class<? extends Activity> cls) {
        startActivity(new Intent(mContext, cls));
    }

    public void startActivity(Intent intent) {
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    public boolean post(Runnable runnable) {
        return HANDLER.post(runnable);
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return HANDLER.postDelayed(runnable, delayMillis);
    }

    public void removeCallbacks(Runnable runnable) {
        HANDLER.removeCallbacks(runnable);
    }

    // ---------------------------------------------------------------- listeners

    public interface OnClickListener<V extends View> {
        void onClick(XToast<?> toast, V view);
    }

    public interface OnLongClickListener<V extends View> {
        boolean onLongClick(XToast<?> toast, V view);
    }

    public interface OnToastListener {
        default void onShow(XToast<?> toast) {
        }

        default void onDismiss(XToast<?> toast) {
        }
    }

    public interface OnLifecycle extends OnToastListener {
        default void onRecycler(XToast<?> toast) {
        }
    }

    /** Takes the window down with its activity. */
    private final class ActivityWatcher implements Application.ActivityLifecycleCallbacks {
        private final Activity activity;

        ActivityWatcher(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onActivityDestroyed(Activity a) {
            if (a == activity) {
                recycle();
            }
        }

        @Override
        public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityResumed(Activity a) {
        }

        @Override
        public void onActivityPaused(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle outState) {
        }
    }
}
