/*
 * EditText that turns back and gamepad B key events into a hideInput callback instead of default
 * handling. The same check runs in dispatchKeyEventPreIme, before an input method sees the event,
 * and again in dispatchKeyEvent and onKeyDown. Each of these consumes the event by returning true,
 * and other keys pass to the AppCompatEditText behavior.
 */
package com.tencent.mirora.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.tencent.gamerevacommon.framework.log.UfoLog;

public class EditTextPreIme  extends AppCompatEditText {
    public  interface HideInputListener{
        void hideInput();
    }

    private final  static String TAG = EditTextPreIme.class.getSimpleName();
    private final Context mContext;
    private HideInputListener listener;
    /**
     * Set the listener before a back or B key can reach this view, because the three key handlers
     * call it without a null check.
     */
    public void setHideInputListener(HideInputListener listener){
        this.listener = listener;
    }
    public EditTextPreIme(Context context) {
        super(context);
        mContext = context;
    }

    public EditTextPreIme(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public EditTextPreIme(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * EditText 获取焦点后,输入框获取不到onKeyDown ,利用EditText自身的方法,实现back响应
     * @param keyEvent
     * @return
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent keyEvent) {

        UfoLog.i(TAG, "dispatchKeyEventPreIme ");
        // The action is not checked, so the down and the up event of one press each reach
        // hideInput. The input method never receives these keys while this view dispatches them.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK || keyEvent.getKeyCode() == KeyEvent.KEYCODE_BUTTON_B) {
            UfoLog.i(TAG, "dispatchKeyEventPreIme keyCode=" + keyEvent.getKeyCode());

            listener.hideInput();
            return true;
        }
        return super.dispatchKeyEventPreIme(keyEvent);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_B) {
            UfoLog.i(TAG, "dispatchKeyEvent keyCode=" + event.getKeyCode());
            listener.hideInput();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_B) {
            UfoLog.i(TAG, "onKeyDown keyCode=" + event.getKeyCode());
            listener.hideInput();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
