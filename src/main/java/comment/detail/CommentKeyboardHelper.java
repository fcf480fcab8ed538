/*
 * Lets the soft keyboard and an emoji panel under a comment input take turns in the same space. A
 * caller builds it with create, then calls bindView, bindEditText, bindEmotionIcon, setPanelView
 * and setKeyboardListener, and finally attach and addLayoutListener; the touch, click and layout
 * handlers use panelView, emotionIcon and pubLayout, so those must be set before events arrive. On
 * each global layout, checkKeyboardHeight compares the window's visible bottom with a stored
 * baseline to measure the keyboard, raises the publish layout by that gap and switches the emotion
 * icon. The icon's tag, 0 or 1, records which switch a click makes, and showPanel sizes the panel
 * to the last measured keyboard height.
 */
package comment.detail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;

public class CommentKeyboardHelper {
    public Activity activity;
    public View contentView;
    public EditText editText;
    public View panelView;
    public ImageView emotionIcon;

    //键盘显示是否已经显示出来了
    public boolean keyboardShown = false;
    public InputMethodManager inputMethodManager;
    /**
     * Last measured keyboard height in pixels. It keeps its value after the keyboard closes, so
     * showPanel can give the panel the same height.
     */
    public int keyboardHeight = 0;
    /**
     * True only while the latest layout pass found the visible bottom above maxBottom.
     */
    public boolean keyboardVisible = false;

    /**
     * 100dp in pixels, set in create. onShow fires only for heights above twice this, that is
     * above 200dp.
     */
    public int minKeyboardHeight = 0;
    public View decorView;
    public View pubLayout;
    /**
     * Visible-frame bottom from the first layout pass with a positive reading, used as the
     * keyboard-free baseline. It is 0 until then and is never updated afterwards.
     */
    public int maxBottom;
    public KeyboardListener keyboardListener;

    public static CommentKeyboardHelper create(Activity activity) {
        CommentKeyboardHelper keyboardHelper = new CommentKeyboardHelper();

        keyboardHelper.activity = activity;
        keyboardHelper.decorView = activity.getWindow().getDecorView();
        keyboardHelper.inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboardHelper.minKeyboardHeight = DisplayUtil.dip2px(activity,100.0F);

        return keyboardHelper;
    }

    public CommentKeyboardHelper bindView(View contentView) {
        this.contentView = contentView;
        // checkKeyboardHeight casts this view's layout params to ConstraintLayout.LayoutParams, so
        // the view must sit directly inside a ConstraintLayout.
        this.pubLayout = contentView.findViewById(R.id.comment_pub_layout2);
        return this;
    }

    public CommentKeyboardHelper bindEditText(EditText editText) {
        this.editText = editText;

        editText.requestFocus();
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On press, the panel's parent container is made visible. On release, if the panel
                // is showing, it is hidden and the keyboard is requested in its place.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((ViewGroup) panelView.getParent()).setVisibility(View.VISIBLE);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (panelView.isShown()) {
                        onPanelReset();
                        hidePanel(true);//显示软件盘
                        editText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onPanelReady();
                            }
                        }, 200L);
                    }
                }

                // Parents may not intercept touches until the gesture ends, so a scrolling parent
                // cannot take over a drag inside the field. Returning false leaves the EditText's
                // own touch handling in place.
                v.getParent().requestDisallowInterceptTouchEvent((event.getAction() & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_UP);
                return false;
            }
        });

        return this;
    }

    public CommentKeyboardHelper bindEmotionIcon(ImageView emotion) {
        this.emotionIcon = emotion;
        emotionIcon.setImageResource(R.mipmap.app_publish_keyboard_icon);
        // Tag 0 means a click opens the keyboard. Tag 1 is set by the layout listener while the
        // keyboard is visible, and means a click opens the emoji panel.
        emotionIcon.setTag(0);
        emotionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag 1 switches to the panel and resets the icon to offer the keyboard again.
                // With tag 0 only the keyboard is requested, and the icon changes later, when a
                // layout pass sees the keyboard visible.
                if (v.getTag() != null && v.getTag().equals(1)) {
                    emotion.setImageResource(R.mipmap.app_publish_keyboard_icon);
                    emotion.setTag(0);
                    showPanel();
                } else {
                    showKeyboard();
                }
            }
        });

        return this;
    }


    public CommentKeyboardHelper attach() {
        // ADJUST_RESIZE shrinks the window when the keyboard appears, which is what lets
        // checkKeyboardHeight read the keyboard height from the visible frame. STATE_ALWAYS_HIDDEN
        // keeps the keyboard closed when the window takes focus.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        hideKeyboard();
        return this;
    }

    public void removeLayoutListener() {
        activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Adding and removing must use the same listener instance, which this field holds. While
     * registered, it stays reachable from the decor view and keeps this helper with it.
     */
    public void addLayoutListener() {
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        public void onGlobalLayout() {
            checkKeyboardHeight();
            // While the keyboard is up, the icon offers the emoji panel instead.
            if (isKeyboardVisible()) {
                emotionIcon.setImageResource(R.mipmap.app_publish_emotion_icon);
                emotionIcon.setTag(1);
            }
            Log.e("lin", "height=" + keyboardHeight);
        }
    };


    public void checkKeyboardHeight() {
        Rect r = new Rect();
        decorView.getWindowVisibleDisplayFrame(r);
        int screenHeight = contentView.getContext().getResources().getDisplayMetrics().heightPixels;


        // Readings of 0 taken before layout are skipped; the first positive bottom becomes the
        // baseline.
        if (maxBottom == 0 && r.bottom > 0) {
            maxBottom = r.bottom;
        }

        /*
        屏幕键盘收起时,点击键盘完成,bottom会增大
         */
        if (keyboardShown && r.bottom == maxBottom && emotionIcon.getTag() != null && emotionIcon.getTag().equals(1)) {
            // onKeyboardHide fires only when the keyboard has been seen at least once, the frame
            // is back at the baseline, and the icon still offers the panel. That is the case when
            // the keyboard closed without the panel taking its place.
            if (keyboardListener != null) {
                keyboardListener.onKeyboardHide();
            }
        }

        //虚拟键盘高度
        if (maxBottom > r.bottom && maxBottom > 0) {
            // Example: with a baseline of 2340 and a visible bottom of 1500, the height is 840.
            // With minKeyboardHeight 300 (100dp at 3x density), 840 exceeds 600, so onShow fires.
            keyboardHeight = Math.abs(maxBottom - r.bottom);

            if (keyboardHeight > minKeyboardHeight * 2 && keyboardListener != null) {
                keyboardListener.onShow();
            }

            // keyboardShown stays true once set, while keyboardVisible is recomputed on every
            // pass.
            keyboardShown = true;
            keyboardVisible = true;
        } else {

            keyboardVisible = false;
        }

        //填充底部
        if (maxBottom > r.bottom) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) pubLayout.getLayoutParams();
            // The bottom margin lifts the publish layout above the keyboard by the gap between the
            // baseline and the visible bottom.
            layoutParams.bottomMargin = maxBottom - r.bottom;
            pubLayout.setLayoutParams(layoutParams);
        } else {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) pubLayout.getLayoutParams();
            // The margin is reset only when it is nonzero. This avoids a needless setLayoutParams,
            // which would request another layout and run this listener again.
            if (layoutParams.bottomMargin != 0) {
                layoutParams.bottomMargin = 0;
                pubLayout.setLayoutParams(layoutParams);
            }
        }

        Log.e("lin", "currentBottom=" + contentView.getBottom() + " keyboardheight=" + keyboardHeight + " bottom=" + maxBottom + " height=" + screenHeight + "  rbottom=" + r.bottom);
    }

    public final void hidePanel(boolean showKeyboard) {
        // Nothing happens unless the panel is shown. INVISIBLE rather than GONE keeps the panel's
        // space in the layout.
        if (panelView.isShown()) {
            panelView.setVisibility(View.INVISIBLE);
            if (showKeyboard) {
                showKeyboard();
            }
        }
    }

    public final void onPanelReady() {
    }

    public final void onPanelReset() {
    }

    public final void hideKeyboard() {
        // Uses the EditText's window token, so bindEditText must have run first.
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public boolean isKeyboardVisible() {
        return keyboardVisible;
    }

    public CommentKeyboardHelper setPanelView(View panelView) {
        this.panelView = panelView;
        return this;
    }

    public CommentKeyboardHelper setKeyboardListener(KeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
        return this;
    }

    public final void showPanel() {
        // Holds 0 if the keyboard has never been measured, in which case the panel gets height 0.
        int softHight = keyboardHeight;
        Log.e("lin", "softheight=" + softHight);
        hideKeyboard();
        panelView.setVisibility(View.VISIBLE);
        // The existing params object is changed and then reapplied so that the new height takes
        // effect.
        panelView.getLayoutParams().height = softHight;
        panelView.setLayoutParams(panelView.getLayoutParams());
    }

    public void showKeyboard() {
        editText.requestFocus();
        // showSoftInput is posted so that it runs after the focus request has been handled.
        editText.post(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(editText, 0);
            }
        });
    }

    /**
     * Called from checkKeyboardHeight: onShow on every layout pass whose measured height is above
     * twice minKeyboardHeight, and onKeyboardHide under the conditions checked there.
     */
    public interface KeyboardListener {

        void onShow();
        void onKeyboardHide();
    }

}
