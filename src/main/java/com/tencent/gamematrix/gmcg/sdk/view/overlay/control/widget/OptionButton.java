/*
 * Draws one overlay option button as an icon with a text label stacked over it, and turns touches
 * on either child into press visuals, an optional vibration and a click callback. Icon images come
 * from up to four URLs; once the normal and pressed images have both loaded, they are combined
 * into one level-indexed drawable and the label is hidden. For toggle types the button keeps an
 * on/off flag, read from WidgetOptions on attach and flipped on each finger lift, which picks both
 * the icon level and the label shown. setOptionType should run before attachment, because the
 * attach-time read depends on it.
 */
package com.tencent.gamematrix.gmcg.sdk.view.overlay.control.widget;

import imageloader.ImageLoader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.base.utils.CGVibratorUtil;
import com.tencent.gamematrix.gmcg.sdk.R;
import com.tencent.gamematrix.gmcg.sdk.view.overlay.control.widget.handler.OptionEventHandler;

public class OptionButton extends FrameLayout {
    private static final String TAG = OptionButton.class.getSimpleName();

    /**
     * Levels index the combined icon: 0 and 1 are the normal and pressed images, and 2 and 3 show
     * the same states while a toggle is off.
     */
    private static final int LEVEL_NORMAL = 0;
    private static final int LEVEL_PRESS = 1;
    private static final int LEVEL_NORMAL_DISABLE = 2;
    private static final int LEVEL_PRESS_DISABLE = 3;

    /**
     * Null until both the normal and pressed images have loaded; every level change checks for
     * null, so touches before then leave the icon alone.
     */
    private LevelListDrawable mIconLevelListDrawable;
    private AppCompatImageView mIconView;
    private AppCompatTextView mTextView;
    private OptionEventHandler mOptionEventHandler;

    private Drawable mNormalDrawable;
    private Drawable mPressedDrawable;
    private Drawable mNormalDisableDrawable;
    private Drawable mPressedDisableDrawable;
    private String mText = "";
    private String mTextDisable = "";
    private OptionWidgetType mOptionType = OptionWidgetType.UNKNOWN;
    /**
     * Toggle state; it stays true for non-toggle types, yet it is still passed to the click
     * handler for every type.
     */
    private boolean mEnable = true;

    private Vibrator mVibrator;
    /**
     * Duration in milliseconds and amplitude, both 0 until setVibrate runs; they are handed to
     * CGVibratorUtil on each press.
     */
    private long mVibrateTime;
    private int mVibrateAmplitude;

    public OptionButton(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        mIconView = new AppCompatImageView(context);
        addView(mIconView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Added second, the label is drawn above the icon at full size; onDrawableLoaded hides it
        // once an icon exists.
        mTextView = new AppCompatTextView(context);
        mTextView.setTextColor(ContextCompat.getColor(context, android.R.color.white));
        mTextView.setBackgroundResource(R.drawable.background_virutal_button);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.background_virutal_button));
        mTextView.setClickable(true);
        mTextView.setTextSize(10);
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Reloads the flag from WidgetOptions for the vibrate and visibility types; TOGGLE_INPUT keeps
     * its in-memory flag. Icon level and label are then synced, e.g. vibration off gives level 2
     * and the off label.
     */
    private void initEnableStatus() {
        CGLog.d(TAG, "initEnableStatus");
        if (mOptionType == OptionWidgetType.TOGGLE_VIBRATE) {
            mEnable = WidgetOptions.isVibrateEnabled();
        } else if (mOptionType == OptionWidgetType.TOGGLE_VISIBILITY) {
            mEnable = WidgetOptions.getControllerVisibility();
        }

        if (isToggleOption()) {
            if (null != mIconLevelListDrawable) {
                if (mEnable) {
                    mIconLevelListDrawable.setLevel(LEVEL_NORMAL);
                } else {
                    mIconLevelListDrawable.setLevel(LEVEL_NORMAL_DISABLE);
                }
            }
            mTextView.setText(mEnable ? mText : mTextDisable);
        }
    }

    /**
     * SWITCH_OVERLAY and UNKNOWN are momentary: they show the pressed image only while held and
     * never flip mEnable.
     */
    private boolean isToggleOption() {
        return mOptionType == OptionWidgetType.TOGGLE_VIBRATE
                || mOptionType == OptionWidgetType.TOGGLE_VISIBILITY
                || mOptionType == OptionWidgetType.TOGGLE_INPUT;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so a flag changed in WidgetOptions while the button was detached
        // shows up when it returns.
        initEnableStatus();
    }

    public void setImageUrls(String normalUrl, String pressedUrl, String normalDisableUrl, String pressedDisableUrl) {
        // Visibility depends only on the normal URL; an empty pressed URL leaves the icon visible
        // but never assembled, since onDrawableLoaded needs both images.
        mIconView.setVisibility(TextUtils.isEmpty(normalUrl) ? GONE : VISIBLE);
        if (!TextUtils.isEmpty(normalUrl)) {
            // Each callback stores its image and retries assembly, so loads can finish in any
            // order; once the first two images are present, every later callback rebuilds the
            // combined drawable.
            ImageLoader.getInstance().loadDrawable(this, normalUrl, drawable -> {
                mNormalDrawable = drawable;
                onDrawableLoaded();
            });
        }
        if (!TextUtils.isEmpty(pressedUrl)) {
            ImageLoader.getInstance().loadDrawable(this, pressedUrl, drawable -> {
                mPressedDrawable = drawable;
                onDrawableLoaded();
            });
        }
        if (!TextUtils.isEmpty(normalDisableUrl)) {
            ImageLoader.getInstance().loadDrawable(this, normalDisableUrl, drawable -> {
                mNormalDisableDrawable = drawable;
                onDrawableLoaded();
            });
        }
        if (!TextUtils.isEmpty(pressedDisableUrl)) {
            ImageLoader.getInstance().loadDrawable(this, pressedDisableUrl, drawable -> {
                mPressedDisableDrawable = drawable;
                onDrawableLoaded();
            });
        }
    }

    private void onDrawableLoaded() {
        CGLog.d(TAG, "onDrawableLoaded");
        if (null != mNormalDrawable && null != mPressedDrawable) {
            mIconLevelListDrawable = new LevelListDrawable();
            mIconLevelListDrawable.addLevel(LEVEL_NORMAL, LEVEL_NORMAL, mNormalDrawable);
            mIconLevelListDrawable.addLevel(LEVEL_PRESS, LEVEL_PRESS, mPressedDrawable);
            // Disabled levels are added only when both disabled images exist; otherwise levels 2
            // and 3 match no entry.
            if (null != mNormalDisableDrawable && null != mPressedDisableDrawable) {
                mIconLevelListDrawable.addLevel(LEVEL_NORMAL_DISABLE, LEVEL_NORMAL_DISABLE, mNormalDisableDrawable);
                mIconLevelListDrawable.addLevel(LEVEL_PRESS_DISABLE, LEVEL_PRESS_DISABLE, mPressedDisableDrawable);
            }
            CGLog.d(TAG, "onDrawableLoaded setImageDrawable");
            mIconView.setImageDrawable(mIconLevelListDrawable);
            // With the label gone, the icon is the only touch target left.
            mTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces any earlier handler. Touches get no listener until this runs, and one listener is
     * shared by icon and label.
     */
    public void setOptionEventHandler(OptionEventHandler eventHandler) {
        CGLog.d(TAG, "setOptionEventHandler" + eventHandler);
        this.mOptionEventHandler = eventHandler;
        OnTouchListener mOnTouchListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                CGLog.v(TAG, "onTouch: " + event.getActionMasked());
                // Checks the global vibrate flag, not this button's mEnable, and fires only on the
                // down event.
                if (WidgetOptions.isVibrateEnabled() && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    CGVibratorUtil.vibrate(mVibrator, mVibrateTime, mVibrateAmplitude);
                }

                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN: {
                        if (isToggleOption()) {
                            if (null != mIconLevelListDrawable) {
                                if (mEnable) {
                                    mIconLevelListDrawable.setLevel(LEVEL_PRESS);
                                } else {
                                    mIconLevelListDrawable.setLevel(LEVEL_PRESS_DISABLE);
                                }
                            }
                        } else {
                            if (null != mIconLevelListDrawable) {
                                mIconLevelListDrawable.setLevel(LEVEL_PRESS);
                            }
                        }
                        // Returning true on DOWN is what lets this listener receive the later UP
                        // or CANCEL.
                        return true;
                    }
                    case MotionEvent.ACTION_UP:
                    // CANCEL restores the normal level like UP, but does not toggle or fire
                    // onClick.
                    case MotionEvent.ACTION_CANCEL: {
                        if (isToggleOption()) {
                            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                                // The flip comes before the level and label update, so lifting on
                                // an enabled toggle shows level 2 and the off label.
                                toggle();
                            }
                            if (null != mIconLevelListDrawable) {
                                if (mEnable) {
                                    mIconLevelListDrawable.setLevel(LEVEL_NORMAL);
                                } else {
                                    mIconLevelListDrawable.setLevel(LEVEL_NORMAL_DISABLE);
                                }
                            }
                            mTextView.setText(mEnable ? mText : mTextDisable);
                        } else {
                            if (null != mIconLevelListDrawable) {
                                mIconLevelListDrawable.setLevel(LEVEL_NORMAL);
                            }
                        }
                        // The handler gets the state after the flip, e.g. false after turning
                        // vibration off; this class never writes WidgetOptions itself.
                        if (null != mOptionEventHandler && event.getActionMasked() == MotionEvent.ACTION_UP) {
                            mOptionEventHandler.onClick(mOptionType, mEnable);
                        }
                        return true;
                    }
                    default:
                        break;
                }

                // Other actions, such as MOVE, are not consumed.
                return false;
            }
        };
        mIconView.setOnTouchListener(mOnTouchListener);
        mTextView.setOnTouchListener(mOnTouchListener);
    }

    public void setOptionType(OptionWidgetType optionType) {
        this.mOptionType = optionType;
    }

    /**
     * Empty arguments keep the previous strings, so a label cannot be cleared this way. The on
     * text is shown at once even if the toggle is off until the next attach sync, and a non-empty
     * on text makes the label visible again even after an icon has loaded.
     */
    public void setText(String toggleOn, String toggleOff) {
        if (!TextUtils.isEmpty(toggleOn)) {
            mText = toggleOn;
            mTextView.setText(toggleOn);
        }
        if (!TextUtils.isEmpty(toggleOff)) {
            mTextDisable = toggleOff;
        }
        mTextView.setVisibility(TextUtils.isEmpty(mText) ? View.GONE : View.VISIBLE);
    }

    private void toggle() {
        mEnable = !mEnable;
    }

    /**
     * Used from the next press on; the int millisecond count widens into the long field.
     */
    public void setVibrate(int vibrateTimeMillis, int amplitude) {
        mVibrateTime = vibrateTimeMillis;
        mVibrateAmplitude = amplitude;
    }
}
