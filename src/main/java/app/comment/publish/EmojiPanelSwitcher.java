/*
 * Switches a comment input between the soft keyboard and an emoji panel sized to the keyboard's
 * last measured height. create stores only the activity and the input method service;
 * setKeyboardPanel, bindInputEditText, bindToggleIcon and watchContentLayout must all run before
 * any listener fires, because the listeners use those views without null checks. A layout listener
 * measures the keyboard from the gap between the root view's height and the visible display frame,
 * then sets the toggle icon's image and tag, which the icon's click handler reads to choose a
 * panel or the keyboard. During a switch the content view is held at a fixed height with weight 0,
 * and its weight is set back to 1 after 200 ms.
 */
package app.comment.publish;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.mirora.R;

public class EmojiPanelSwitcher {
    public Activity activity;
    public EditText inputEditText;
    public InputMethodManager inputMethodManager;
    /**
     * Last keyboard height above 100 px, in pixels; stays 0 until the keyboard has been measured
     * open once.
     */
    public int lastKeyboardHeight;
    public boolean enabled = true;

    public View keyboardPanel;
    public ImageView toggleIcon;

    @SuppressLint("NewApi")
    public static boolean hasSoftKeys(Context context) {
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        return !hasMenuKey && !hasBackKey;
    }

    public View contentView;

    public static EmojiPanelSwitcher create(Activity activity) {
        EmojiPanelSwitcher emojiPanelSwitcher = new EmojiPanelSwitcher();
        emojiPanelSwitcher.activity = activity;
        // No views are bound here; the bind and set methods must be called before use.
        emojiPanelSwitcher.inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return emojiPanelSwitcher;
    }

    public EmojiPanelSwitcher setKeyboardPanel(View view) {
        keyboardPanel = view;
        return this;
    }

    /**
     * The height is read before hideSoftInput, so a keyboard that is open is measured as it
     * stands. For example, if 800 was cached and the keyboard now reads 0, the panel is made 800
     * px tall. With nothing cached, the small reading itself is used.
     */
    public final void showPanelWithKeyboardHeight() {
        int softheight = resolveKeyboardHeight();
        Log.e("lin", "softheight=" + softheight);
        hideSoftInput();
        keyboardPanel.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = keyboardPanel.getLayoutParams();
        layoutParams.height = softheight;
        // Passing the layout params back requests a layout with the new height.
        keyboardPanel.setLayoutParams(keyboardPanel.getLayoutParams());
    }

    public final void showSoftInputNow() {
        inputEditText.requestFocus();
        // Posted so the keyboard request runs after the focus request has been handled on the
        // view's queue.
        inputEditText.post(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(inputEditText, 0);
            }
        });
    }

    /**
     * Pins contentView at its current pixel height and removes its weight, so it keeps its size
     * while the keyboard and panel swap. No setLayoutParams call is made here, so the change takes
     * effect on the next layout pass.
     */
    public final void collapseContentWeight() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        lp.height = contentView.getHeight();
        lp.weight = 0.0F;
    }

    /**
     * Only the weight goes back to 1 after 200 ms; lp.height keeps the pinned value.
     */
    public final void restoreContentWeight() {
        inputEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
                lp.weight = 1.0F;
            }
        }, 200);
    }

    public EmojiPanelSwitcher watchContentLayout(View view) {
        contentView = view;
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Uses the same 100 px threshold as isKeyboardOpen. Tag 1 means the keyboard is
                // up, so the next icon click opens the panel; tag 0 means the next click opens the
                // keyboard.
                if (measureKeyboardHeight() > 100) {
                    toggleIcon.setImageResource(R.mipmap.app_publish_emotion_icon);
                    toggleIcon.setTag(1);
                    // Caches the height the first time the keyboard is seen open, so the panel can
                    // be sized even before the icon is first used.
                    if (lastKeyboardHeight == 0) {
                        resolveKeyboardHeight();
                    }
                } else {
                    toggleIcon.setImageResource(R.mipmap.app_publish_keyboard_icon);
                    toggleIcon.setTag(0);
                }
                Log.e("lin", "height=" + measureKeyboardHeight());
            }
        });
        return this;
    }

    public EmojiPanelSwitcher bindInputEditText(EditText editText) {
        inputEditText = editText;
        inputEditText.requestFocus();
        inputEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // ACTION_DOWN makes the panel's parent visible. ACTION_UP while the panel is shown
                // swaps the panel for the keyboard. The weight is restored after this 200 ms delay
                // plus restoreContentWeight's own 200 ms delay.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    ((ViewGroup) keyboardPanel.getParent()).setVisibility(View.VISIBLE);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP && keyboardPanel.isShown()) {
                    collapseContentWeight();
                    hidePanelMaybeShowKeyboard(true);
                    inputEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            restoreContentWeight();
                        }
                    }, 200);

                }
                // Parents are asked not to intercept until the finger lifts, so a scrolling
                // container does not take the gesture. Returning false lets the EditText still
                // handle the touch.
                view.getParent().requestDisallowInterceptTouchEvent((motionEvent.getAction() & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_UP);
                return false;
            }
        });
        return this;
    }

    public EmojiPanelSwitcher bindToggleIcon(ImageView imageView) {
        toggleIcon = imageView;
        imageView.setImageResource(R.mipmap.app_publish_keyboard_icon);
        imageView.setTag(0);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tag 1 means the keyboard is up, so the panel replaces it at the keyboard's
                // height; the content is pinned only when the keyboard is measured open. Any other
                // tag shows the keyboard and hides the panel if it is shown.
                if (view.getTag() != null && view.getTag().equals(1)) {
                    if (isKeyboardOpen()) {
                        collapseContentWeight();
                        showPanelWithKeyboardHeight();
                        restoreContentWeight();
                    } else {
                        showPanelWithKeyboardHeight();
                    }
                } else {
                    showSoftInputNow();
                    if (keyboardPanel.isShown()) {
                        collapseContentWeight();
                        hidePanelMaybeShowKeyboard(true);
                        restoreContentWeight();
                    }
                }
            }
        });
        return this;
    }

    public EmojiPanelSwitcher initWindowMode() {
        // ADJUST_RESIZE shrinks the window when the keyboard opens, which the visible-frame
        // measurement depends on. hideSoftInput needs inputEditText to be bound already.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        hideSoftInput();
        return this;
    }

    public final int measureKeyboardHeight() {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int screenHeight = activity.getWindow().getDecorView().getRootView().getHeight();
        // For example, a root height of 2400 and a visible bottom of 1500 give 900, or 780 after a
        // 120 px navigation bar is subtracted.
        int realHeight = screenHeight - rect.bottom;
        if (hasSoftKeys(activity)) {
            realHeight = realHeight - getNavigationBarHeight(activity);
        }
        return realHeight;

    }

    /**
     * Takes the same measurement as measureKeyboardHeight, but also updates and falls back to
     * lastKeyboardHeight.
     */
    public final int resolveKeyboardHeight() {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int screenHeight = activity.getWindow().getDecorView().getRootView().getHeight();
        int realHeight = screenHeight - rect.bottom;
        if (hasSoftKeys(activity)) {
            realHeight = realHeight - getNavigationBarHeight(activity);
        }
        // A reading of 100 px or less (keyboard hidden) returns the cached height. Only a reading
        // over 100 px replaces the cache.
        if (realHeight <= 100 && lastKeyboardHeight > 0) {
            realHeight = lastKeyboardHeight;
        } else if (realHeight > 100) {
            lastKeyboardHeight = realHeight;
        }
        return realHeight;
    }

    public final void hidePanelMaybeShowKeyboard(boolean showKeyboard) {
        // Nothing happens when the panel is not shown, even if showKeyboard is true.
        if (keyboardPanel.isShown()) {
            keyboardPanel.setVisibility(View.GONE);
            if (showKeyboard) {
                showSoftInputNow();
            }
        }
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the platform's navigation bar dimension by name.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);

        return height;
    }

    public void reset() {
        if (keyboardPanel.isShown()) {
            keyboardPanel.setVisibility(View.GONE);
        }
        // Sets the icon image but leaves the tag as it was; the next layout pass sets the tag
        // again from a fresh measurement.
        toggleIcon.setImageResource(R.mipmap.app_publish_keyboard_icon);
        hideSoftInput();
    }

    public final void hideSoftInput() {
        inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
    }

    public final boolean isKeyboardOpen() {
        return measureKeyboardHeight() > 100;
    }
}
