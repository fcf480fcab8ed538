/*
 * Implements the IME input controller with an on-screen SdkKeyboardView docked at the bottom of
 * the root container. enableImeInput builds the keyboard hidden, adds it to the container and
 * routes its key events into the stored text editor's action listener, which requires that editor
 * to be an ImeEditText. onImeInputCloudStart toggles the keyboard, while finish and close hide it.
 * All three need enableImeInput to have run first, because the keyboard field is null before that.
 */
package com.tencent.gamematrix.gmcg.sdk.view;

import com.cgutils.tenvideo_imsdk.keyboard.SdkKeyboardView;

import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.tencent.gamematrix.gmcg.api.GmCgImeInputController;
import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.shadow.core.runtime.ShadowActivity;

public class CGImeInputVirtualSDKControllerInternal implements GmCgImeInputController {
    public static final String TAG = "CGImeInputVirtualSDKControllerInternal";
    private EditText mCgTextEditor;
    private GmCgImeInputEvtListener mImeInputEventListener;

    /**
     * 游戏内键盘实例
     */
    private SdkKeyboardView mSdkKeyboardView;

    public CGImeInputVirtualSDKControllerInternal(FrameLayout rootContainerView, int mZennoRioScreenSizeOrientation) {

    }

    @Override
    public void enableImeInput(boolean enable, ShadowActivity context, FrameLayout rootContainerView, GmCgImeInputEvtListener listener) {

        CGLog.d(TAG, "enableImeInput");
        mImeInputEventListener = listener;
        // A new keyboard view is created and added on each call, so calling enableImeInput twice
        // leaves the earlier one in the container.
        mSdkKeyboardView = new SdkKeyboardView(context);
        mSdkKeyboardView.setVisibility(View.GONE);
        mSdkKeyboardView.setShowKeyboardArea(false);
        // 配置键盘控件布局
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        // Full width, its own height, pinned to the bottom edge of the container.
        layoutParams.gravity = Gravity.BOTTOM;

        // 监听键盘事件
        mSdkKeyboardView.setOnInputListener(new SdkKeyboardView.OnInputListener() {
            @Override
            public void onTextInput(String str) {
                // Key events that arrive before setTextEditor are dropped; the cast throws
                // ClassCastException if the editor is not an ImeEditText.
                if (null != mCgTextEditor) {
                    ((com.cgutils.tenvideo_imsdk.api.editortext.ImeEditText) mCgTextEditor).getActionListener().onTextInput(str);
                }
            }

            @Override
            public void onDelete() {
                if (null != mCgTextEditor) {
                    ((com.cgutils.tenvideo_imsdk.api.editortext.ImeEditText) mCgTextEditor).getActionListener().onDelete();
                }
            }

            // Finishing sends editor action 0 to the editor's listener.
            public void onFinish() {
                if (null != mCgTextEditor) {
                    ((com.cgutils.tenvideo_imsdk.api.editortext.ImeEditText) mCgTextEditor).getActionListener().onEditorAction(0);
                }
            }
        });

        // 添加键盘控件
        rootContainerView.addView(mSdkKeyboardView, layoutParams);
    }

    @Override
    public void setTextEditor(EditText editText) {
        setupCgTextEditor(editText);
    }

    @Override
    public EditText getTextEditor() {
        return mCgTextEditor;
    }

    @Override
    public void onImeInputCloudStart() {
        CGLog.d(TAG, "onImeInputCloudStart");
        // Each cloud start flips the keyboard: a visible keyboard is hidden and a hidden one is
        // shown.
        if (mSdkKeyboardView.getVisibility() == View.VISIBLE) {
            mSdkKeyboardView.hideKeyboard();
        } else {
            mSdkKeyboardView.showKeyboard();
        }
    }

    @Override
    public void onImeInputCloudFinish() {
        CGLog.d(TAG, "onImeInputCloudFinish");
        mSdkKeyboardView.hideKeyboard();
        // Unlike closeImeInput, finish also forces the view to GONE after hiding it.
        mSdkKeyboardView.setVisibility(View.GONE);
    }

    @Override
    public void setInputTextVisible() {
        CGLog.d(TAG, "setInputTextVisible");
    }

    @Override
    public void closeImeInput() {
        CGLog.d(TAG, "closeImeInput");
        mSdkKeyboardView.hideKeyboard();
    }

    private void setupCgTextEditor(EditText cgTextEditor) {
        this.mCgTextEditor = cgTextEditor;
    }
}
