/*
 * Shows a full-screen example of the front or back side of an ID card and reports the user's
 * choice through a listener. showDialog builds and shows the dialog. init sets the title and
 * example image from isFrontSide and routes the reupload button and the close image to onClick.
 * The reupload button dismisses and calls onConfirm. The close image and the back key both dismiss
 * and call onCancel.
 */
package com.tencent.zxsdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.zxsdk.R;
import com.tencent.zxsdk.util.LogUtil;

public class ZxIdcardExampleDialog extends Dialog implements View.OnClickListener {

    private TextView mTitle;
    private ImageView mExampleImage;
    private boolean mIsFrontSide;

    public interface EventListener {
        void onConfirm();

        void onCancel();
    }

    private EventListener mListener;

    /**
     * Both close paths call the listener without a null check, so callers must pass one.
     */
    public static void showDialog(Context context, boolean isFrontSide, EventListener listener) {
        ZxIdcardExampleDialog dlg = new ZxIdcardExampleDialog(context, isFrontSide, listener);
        dlg.show();
    }

    private ZxIdcardExampleDialog(Context context, boolean isFrontSide, EventListener listener) {
        super(context, R.style.zx_no_title_and_full_screen_style);
        init(context, isFrontSide, listener);
    }

    @Override
    public void onBackPressed() {
        LogUtil.d("MyTag", "onBackPressed");
        dismiss();
        mListener.onCancel();
    }

    private ZxIdcardExampleDialog(Context context) {
        super(context);
    }

    private ZxIdcardExampleDialog(Context context, int theme) {
        super(context, theme);
    }

    private ZxIdcardExampleDialog(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * setContentView must run before the lookups below. The single isFrontSide flag picks both the
     * title text and the drawable, so the two always match.
     */
    private void init(Context context, boolean isFrontSide, EventListener listener) {
        View view = null;
        mListener = listener;
        mIsFrontSide = isFrontSide;

        setContentView(R.layout.zx_idcard_example_dialog);
        mTitle = (TextView) findViewById(R.id.text_title);
        mExampleImage = (ImageView) findViewById(R.id.image_idcard_example);
        if (mIsFrontSide) {
            mTitle.setText("人像面示例");
            mExampleImage.setImageResource(R.drawable.zx_idcard_example_front_side);
        } else {
            mTitle.setText("国徽面示例");
            mExampleImage.setImageResource(R.drawable.zx_idcard_example_back_side);
        }

        view = findViewById(R.id.button_reupload);
        view.setOnClickListener(this);
        view = findViewById(R.id.image_close);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The close image reuses onBackPressed, so it logs, dismisses and reports a cancel exactly
        // like the back key.
        if (id == R.id.image_close) {
            onBackPressed();
        } else if (id == R.id.button_reupload) {
            dismiss();
            mListener.onConfirm();
        }
    }
}
