/*
 * Implements the IME input controller by handing cloud input start and stop to the shared
 * VirtualInputTransfer singleton, without drawing a keyboard. enableImeInput only stores the
 * listener and reports a fixed 0.1 size ratio. onImeInputCloudStart starts the transfer and
 * reports the same ratio again, while onImeInputCloudFinish and closeImeInput both stop it. The
 * text editor is only stored and handed back.
 */
package com.tencent.gamematrix.gmcg.sdk.view;

import com.cgutils.tenvideo_imsdk.api.editortext.VirtualInputTransfer;

import android.widget.EditText;
import android.widget.FrameLayout;

import com.tencent.gamematrix.gmcg.api.GmCgImeInputController;
import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.shadow.core.runtime.ShadowActivity;

public class CGImeInputVirtualControllerInternal implements GmCgImeInputController {
    public static final String TAG = "VirtualInputTransfer-controller";
    private EditText mCgTextEditor;
    private GmCgImeInputEvtListener mImeInputEventListener;

    public CGImeInputVirtualControllerInternal(FrameLayout rootContainerView, int mZennoRioScreenSizeOrientation) {

    }

    @Override
    public void enableImeInput(boolean enable, ShadowActivity context, FrameLayout rootContainerView, GmCgImeInputEvtListener listener) {
        CGLog.d(TAG, "enableImeInput");
        // The listener stored here is reused by onImeInputCloudStart; passing null turns off both
        // ratio callbacks.
        mImeInputEventListener = listener;
        if(mImeInputEventListener!=null) {
            CGLog.d(TAG, "enableImeInput set radio 0.1f");
            mImeInputEventListener.onImeInputEvtSizeRatioGot(0.1f);
        }
    }

    @Override
    public void setTextEditor(EditText editText) {
        setupCgTextEditor(editText);
    }

    @Override
    public EditText getTextEditor() {
        // Returns null until setTextEditor has been called.
        return mCgTextEditor;
    }

    @Override
    public void onImeInputCloudStart() {
        CGLog.d(TAG, "onImeInputCloudStart");
        VirtualInputTransfer.Holder.getInstance().startInput();
        if(mImeInputEventListener!=null) {
            CGLog.d(TAG, "onImeInputCloudStart set radio 0.1f");
            mImeInputEventListener.onImeInputEvtSizeRatioGot(0.1f);
        }
    }

    @Override
    public void onImeInputCloudFinish() {
        CGLog.d(TAG, "onImeInputCloudFinish");
        VirtualInputTransfer.Holder.getInstance().stopInput();
    }

    @Override
    public void setInputTextVisible() {
        CGLog.d(TAG, "setInputTextVisible");
    }

    @Override
    public void closeImeInput() {
        CGLog.d(TAG, "closeImeInput");
        // Same stop call as onImeInputCloudFinish, so closing and finishing end input the same
        // way.
        VirtualInputTransfer.Holder.getInstance().stopInput();
    }

    private void setupCgTextEditor(EditText cgTextEditor) {
        this.mCgTextEditor = cgTextEditor;
    }
}
