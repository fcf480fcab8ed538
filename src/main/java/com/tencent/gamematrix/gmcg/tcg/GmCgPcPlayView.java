/*
 * Game surface that carries an on-screen keyboard overlay for streamed PC play. A full-size
 * container holds a KeyboardView pinned to the bottom, and its press and release callbacks become
 * keyboard events on the SDK given to setSDK. setSDK also registers this view for input-box hits,
 * so the remote side can open the keyboard. Every show or hide goes through showKeyboard, which
 * sets the container's visibility and notifies the optional show listener. isKeyboardShowing reads
 * that visibility back, so it is the only keyboard state.
 */
package com.tencent.gamematrix.gmcg.tcg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.tcgsdk.api.GameView;
import com.tencent.tcgsdk.api.IHitInputBoxListener;
import com.tencent.tcgsdk.api.ITcgSdk;
import com.tencent.tcgui.keyboard.IKeyboardListener;
import com.tencent.tcgui.keyboard.KeyboardView;

/**
 * Description: GmCg 端游转发的 界面，叠加层，显示输入法等
 */
public class GmCgPcPlayView extends GameView implements IKeyboardListener, IHitInputBoxListener {

    private RelativeLayout mKeyboardParent;
    private KeyboardView mKeyboardView;
    private IKeyboardShowListener mKeyboardShowListener;

    public interface IKeyboardShowListener {
        void onKeyboardShow(boolean show);
    }

    public void setKeyboardShowListener(IKeyboardShowListener listener) {
        mKeyboardShowListener = listener;
    }

    public GmCgPcPlayView(Context context) {
        this(context, null);
    }

    public GmCgPcPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GmCgPcPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void initKeyboard(Context context) {
        mKeyboardParent = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        mKeyboardParent.setLayoutParams(params);
        this.addView(mKeyboardParent);
        // A touch-down that reaches the container hides the keyboard, and returning false leaves
        // the event unconsumed.
        mKeyboardParent.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                showKeyboard(false);
            }
            return false;
        });

        mKeyboardView = new KeyboardView(context);
        mKeyboardView.setOnKeyboardListener(this);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(-1, -2);
        params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mKeyboardView.setLayoutParams(params1);
        mKeyboardParent.addView(mKeyboardView);

        // Starts hidden; the show listener is still null during construction, so nobody is
        // notified of this first hide.
        showKeyboard(false);
    }

    private void init(Context context) {
        initKeyboard(context);
    }

    /**
     * 显示或者隐藏键盘
     */
    public void toggleKeyboard() {
        showKeyboard(!isKeyboardShowing());
    }

    /**
     * 显示或者隐藏键盘
     *
     * @param show true 表示显示，否则隐藏
     */
    public void showKeyboard(boolean show) {
        CGLog.i("GmCgPcPlayView showKeyboard: " + show);
        mKeyboardParent.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            // Each showing resets the keyboard view and the remote Caps Lock; with no SDK set,
            // only the local reset happens.
            mKeyboardView.resetKeyboard();
            if (mSDK != null) {
                mSDK.resetRemoteCapsLock(null);
            }
        }
        if (mKeyboardShowListener != null) {
            mKeyboardShowListener.onKeyboardShow(show);
        }
    }

    /**
     * 键盘是否显示
     *
     * @return true 为显示，否则隐藏
     */
    public boolean isKeyboardShowing() {
        return mKeyboardParent.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onPress(int i, boolean b) {
        if (mSDK == null) {
            CGLog.e("GmCgPcPlayView To call method setSDK is needed!!!");
        } else {
            CGLog.d("GmCgPcPlayView press " + i + (b ? "shifted" : ""));
            // Shift goes down before the key here and comes up after it in onRelease, so a shifted
            // key is sent as shift-down, key-down, key-up, shift-up.
            if (b) {
                mSDK.sendShiftKey(true);
            }
            mSDK.sendKeyboardEvent(i, true, null);
        }

        //收起键盘的按键
        if (i == 9003) {
            showKeyboard(false);
        }
    }

    @Override
    public void onRelease(int i, boolean b) {
        if (mSDK == null) {
            CGLog.e("GmCgPcPlayView To call method setSDK is needed!!!");
        } else {
            CGLog.d("GmCgPcPlayView release " + i + (b ? " shifted" : ""));
            mSDK.sendKeyboardEvent(i, false, null);
            if (b) {
                mSDK.sendShiftKey(false);
            }
        }
    }

    @Override
    public void onKey(int primaryCode, boolean shift) {

    }

    @Override
    public void setSDK(ITcgSdk sdk) {
        // A non-null SDK is stored by the superclass into mSDK before this view registers for
        // input-box hits; null unregisters from the SDK already held and leaves mSDK as it is.
        if (sdk != null) {
            super.setSDK(sdk);
            mSDK.registerHitInputBoxListener(this);
        } else {
            mSDK.unRegisterHitInputListener(this);
        }
    }

    @Override
    public void onInputBox() {
        CGLog.i("GmCgPcPlayView onInputBox");
        showKeyboard(true);
    }
}
