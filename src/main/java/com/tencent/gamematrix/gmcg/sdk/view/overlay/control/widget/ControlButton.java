/*
 * Builds one on-screen control button that stacks an image view under a text label. It sends key
 * down and key up for its stored key code to a KeyEventHandler. Two images, normal and pressed,
 * are fetched by URL. Once both have arrived they become one state-based drawable, and the label
 * is hidden. Touch handling is shared by both child views, and it can vibrate on press when the
 * global widget option allows it, using the time and amplitude given by setVibrate.
 */
package com.tencent.gamematrix.gmcg.sdk.view.overlay.control.widget;

import com.tencent.gamematrix.gmcg.sdk.image.loader.ImageLoader;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.base.utils.CGVibratorUtil;
import com.tencent.gamematrix.gmcg.sdk.R;
import com.tencent.gamematrix.gmcg.sdk.view.overlay.control.widget.handler.KeyEventHandler;

public class ControlButton extends FrameLayout {
    private static final String TAG = ControlButton.class.getSimpleName();

    private Vibrator mVibrator;

    private int mVibrateAmplitude;
    private long mVibrateTime;

    private AppCompatTextView mTextView;
    private AppCompatImageView mIconView;

    private Drawable mNormalDrawable;
    private Drawable mPressedDrawable;

    /**
     * Read when each touch event happens, so calling setKey after setKeyEventHandler still changes
     * which key is sent.
     */
    private int mKey;
    private KeyEventHandler mKeyEventHandler;

    public ControlButton(@NonNull Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mVibrator = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);

        mIconView = new AppCompatImageView(context);
        addView(mIconView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // The label is added after the icon, so it is drawn on top and gets touches first while it
        // is visible.
        mTextView = new AppCompatTextView(context);
        mTextView.setTextColor(ContextCompat.getColor(context, android.R.color.white));
        mTextView.setBackgroundResource(R.drawable.background_virutal_button);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.background_virutal_button));
        mTextView.setClickable(true);
        mTextView.setTextSize(10.0f);
        addView(mTextView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void onDrawableLoaded() {
        CGLog.d(TAG, "onDrawableLoaded");
        // The two loads finish in either order, and each one calls this method. Nothing changes
        // until both drawables are set. If pressedUrl is empty the pressed drawable never arrives,
        // so no image is set and the label keeps showing.
        if (mNormalDrawable != null && mPressedDrawable != null) {
            StateListDrawable stateListDrawable = new StateListDrawable();
            // The pressed state is added first because a StateListDrawable uses the first matching
            // entry. The empty state set after it matches any state and acts as the normal
            // fallback.
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed},
                    mPressedDrawable);
            stateListDrawable.addState(new int[]{}, mNormalDrawable);
            CGLog.d(TAG, "onDrawableLoaded setImageDrawable");
            mIconView.setImageDrawable(stateListDrawable);
            // With the label GONE, touches reach the icon, and its pressed state selects the
            // pressed image.
            mTextView.setVisibility(View.GONE);
        }
    }

    public void setImageUrls(String normalUrl, String pressedUrl) {
        // The icon view's visibility depends only on the normal URL. An empty normal URL hides the
        // icon, even if a pressed URL is given.
        mIconView.setVisibility(TextUtils.isEmpty(normalUrl) ? GONE : VISIBLE);
        if (!TextUtils.isEmpty(normalUrl)) {
            ImageLoader.getInstance().load(this, normalUrl, drawable -> {
                mNormalDrawable = drawable;
                onDrawableLoaded();
            });
        }
        if (!TextUtils.isEmpty(pressedUrl)) {
            ImageLoader.getInstance().load(this, pressedUrl, drawable -> {
                mPressedDrawable = drawable;
                onDrawableLoaded();
            });
        }
    }

    public void setKey(int key) {
        mKey = key;
    }

    public void setKeyEventHandler(KeyEventHandler keyEventHandler) {
        CGLog.d(TAG, "setKeyEventHandler" + keyEventHandler);
        mKeyEventHandler = keyEventHandler;
        // One listener is shared by both children. v is whichever child was touched, so only that
        // child is marked pressed.
        OnTouchListener touchListener = new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                CGLog.v(TAG, "onTouch: " + motionEvent.getActionMasked());
                // Vibration checks the global WidgetOptions flag and happens only on the first
                // finger down. It uses the values from setVibrate, which are zero until setVibrate
                // is called.
                if (WidgetOptions.isVibrateEnabled()
                        && motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    CGVibratorUtil.vibrate(mVibrator, mVibrateTime, mVibrateAmplitude);
                }
                switch (motionEvent.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setPressed(true);
                        if (mKeyEventHandler != null) {
                            mKeyEventHandler.onKeyDown(mKey);
                        }
                        // Returning true on down keeps this view receiving the rest of the
                        // gesture, so the matching up or cancel arrives here.
                        return true;
                    case MotionEvent.ACTION_UP:
                    // Cancel is treated like up, so a key that was sent down is always followed by
                    // a key up when the gesture is cancelled.
                    case MotionEvent.ACTION_CANCEL:
                        v.setPressed(false);
                        if (mKeyEventHandler != null) {
                            mKeyEventHandler.onKeyUp(mKey);
                        }
                        return true;
                    default:
                        // Other actions, such as moves and extra pointers, are not consumed and
                        // send no key event.
                        return false;
                }
            }
        };
        mIconView.setOnTouchListener(touchListener);
        mTextView.setOnTouchListener(touchListener);
    }

    public void setText(String text) {
        if (!TextUtils.isEmpty(text)) {
            mTextView.setText(text);
        }
        // A null or empty text hides the label but keeps its old text.
        mTextView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setVibrate(int vibrateTimeMillis, int vibrateAmplitude) {
        // The int millis is widened to long for the vibrator call. No range is checked here.
        mVibrateTime = vibrateTimeMillis;
        mVibrateAmplitude = vibrateAmplitude;
    }
}
