/*
 * Full-screen dialog that shows a QR code built from a given string, with a button for finishing
 * verification. Both that button and the back key are forwarded to a listener supplied by the
 * caller. The listener receives the dialog itself, so it decides whether to dismiss it.
 */
package com.tencent.mirora.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.tencent.gamereva.R;
import com.tencent.mirora.utils.QRCode;
import com.tencent.gamerevacommon.bussiness.widget.UfoTvButton;
import com.tencent.gamerevacommon.framework.view.OnMultiClickListener;
import com.tencent.qqlive.module.videoreport.inject.dialog.ReportDialog;

public class VerifiedDialog extends ReportDialog {
    private UfoTvButton mBtnFinishVerified;
    private ImageView mImageView;
    private IDialogClickListener mListener;
    public VerifiedDialog(@NonNull Context context, String qrCode, IDialogClickListener listener) {
        super(context, R.style.VerifiedDialog);
        mListener = listener;
        init(context, qrCode);
    }

    private void init(Context context, String qrCode) {
        // Window features must be requested before setContentView, so this has to come first.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutInflater.from(context)
                .inflate(R.layout.layout_qrcode_dialog, null, false));
        getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.bg_verified_dialog)));
        // MATCH_PARENT on both axes stretches the window over the screen, and the colored
        // background fills it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mImageView = findViewById(R.id.id_img_qrcode);
        mBtnFinishVerified = findViewById(R.id.id_btn_finish_verified);
        mBtnFinishVerified.setImgBackgroundResource(R.drawable.bg_enter_game_button_dialog);


        // A null or empty string leaves the image view as the layout defines it, and no code is
        // rendered.
        if (!TextUtils.isEmpty(qrCode)) {
            Bitmap bmp = QRCode.createQRCode(qrCode);
            mImageView.setImageBitmap(bmp);
        }
        mBtnFinishVerified.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mListener != null) {
                    mListener.onFinishVerifiedClick(VerifiedDialog.this);
                }
            }
        });
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        // Back is handled on key-up and always consumed, even with no listener, so the dialog's
        // default back handling, which cancels it, never runs.
        if (KeyEvent.KEYCODE_BACK == keyCode) {//取消按钮
            if (mListener != null) {
                mListener.onKeyUpBackClick(this);
            }
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }
    public interface IDialogClickListener {
        void onFinishVerifiedClick(Dialog dialog);
        void onKeyUpBackClick(Dialog dialog);
    }
}
