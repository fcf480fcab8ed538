/*
 * Builds a non-cancellable update prompt with a version label, a description and up to two
 * buttons. Callers fill an AppUpdateDialog.Builder, whose build() passes the builder to the
 * private constructor, which copies every builder field into the dialog. onCreate then inflates
 * the layout and binds those values to views, passing a non-empty check for each text. A button
 * with a listener hands control to that listener, which must dismiss the dialog itself; a button
 * without one just dismisses it.
 */
package com.tencent.mirora.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mirora.R;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.dialog.SafeDialog;

public class AppUpdateDialog extends SafeDialog {

    private Object mTag;

    private Context mContext;
    private CharSequence mTvVersionDec;
    private String mTvNewVersion;
    private CharSequence mMainButtonLabel;
    private CharSequence mSubButtonLabel;

    private OnButtonClickListener mOnMainButtonClickListener;
    private OnButtonClickListener mOnSubButtonClickListener;
    private OnShowListener mOnShowListener;
    private OnDismissListener mOnDismissListener;


    /**
     * Leaves every content field and listener null; only the builder path fills them.
     */
    public AppUpdateDialog(Context context) {
        super(context, R.style.GamerDialog);
    }

    /**
     * Copies the builder state once, so setter calls made on the builder afterwards do not change
     * a dialog that is already built.
     */
    private AppUpdateDialog(Builder b) {
        this(b.pContext);

        mContext = b.pContext;
        mTvVersionDec = b.pTvVersionDec;
        mTvNewVersion = b.pTvNewVersion;
        mSubButtonLabel = b.pSubButtonLabel;
        mMainButtonLabel = b.pMainButtonLabel;
        mOnMainButtonClickListener = b.pOnMainButtonClickListener;
        mOnSubButtonClickListener = b.pOnSubButtonClickListener;
        mOnShowListener = b.pOnShowListener;
        mOnDismissListener = b.pOnDismissListener;

        // Ties the dialog to its activity only when the builder was given an Activity context;
        // with any other context no owner activity is set.
        if (mContext instanceof Activity) {
            setOwnerActivity((Activity) mContext);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upgrade_silently);

        // Each text and visibility call receives whether its value is non-empty, so a null or
        // empty version, description or label yields false for that view.
        VH().setTextIfMatch(R.id.id_new_version, mTvNewVersion, !TextUtils.isEmpty(mTvNewVersion))
                .setTextIfMatch(R.id.id_version_dec, mTvVersionDec, !TextUtils.isEmpty(mTvVersionDec))
                .setGone(R.id.main_button, !TextUtils.isEmpty(mMainButtonLabel))
                .setGone(R.id.sub_button, !TextUtils.isEmpty(mSubButtonLabel))
                .setTextIfMatch(R.id.main_button, mMainButtonLabel, !TextUtils.isEmpty(mMainButtonLabel))
                .setTextIfMatch(R.id.sub_button, mSubButtonLabel, !TextUtils.isEmpty(mSubButtonLabel))
                .addOnClickListenerIfMatch(R.id.main_button, view -> {
                    // When a listener is present the dialog stays open until the listener
                    // dismisses it; with no listener the click closes the dialog.
                    if (null != mOnMainButtonClickListener)
                        mOnMainButtonClickListener.onButtonClick(AppUpdateDialog.this, mTag);
                    else
                        dismiss();
                }, true)
                .addOnClickListenerIfMatch(R.id.sub_button, view -> {
                    if (null != mOnSubButtonClickListener)
                        mOnSubButtonClickListener.onButtonClick(AppUpdateDialog.this, mTag);
                    else
                        dismiss();
                }, true);

        // With both set to false, neither the back key nor a touch outside closes the dialog, so
        // the buttons or an explicit dismiss are the ways to close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Listeners come from the builder; a builder that never set them passes null here.
        setOnShowListener(mOnShowListener);
        setOnDismissListener(mOnDismissListener);
    }


    public interface OnButtonClickListener {
        void onButtonClick(AppUpdateDialog dialog, Object tag);
    }


    public static class Builder {
        Context pContext;

        /**
         * 将要展示的内容
         */
        CharSequence pTvVersionDec;
        String pTvNewVersion;

        // 主按钮
        CharSequence pMainButtonLabel;
        OnButtonClickListener pOnMainButtonClickListener;

        // 副按钮
        CharSequence pSubButtonLabel;
        OnButtonClickListener pOnSubButtonClickListener;


        public Builder(Context context) {
            this.pContext = context;
        }

        public Builder setTvVersionDec(CharSequence tvVersionDec) {
            this.pTvVersionDec = tvVersionDec;
            return this;
        }

        public Builder setTvNewVersion(String version) {
            this.pTvNewVersion = version;
            return this;
        }

        /**
         * Sets only the label and keeps any listener set earlier by the two-argument overload; if
         * no listener was ever set, the button just dismisses the dialog.
         */
        public Builder setMainButton(CharSequence label) {
            pMainButtonLabel = label;
            return this;
        }

        public Builder setMainButton(CharSequence label, OnButtonClickListener buttonClickListener) {
            pMainButtonLabel = label;
            pOnMainButtonClickListener = buttonClickListener;
            return this;
        }

        public Builder setSubButton(CharSequence label) {
            pSubButtonLabel = label;
            return this;
        }

        public Builder setSubButton(CharSequence label, OnButtonClickListener buttonClickListener) {
            pSubButtonLabel = label;
            pOnSubButtonClickListener = buttonClickListener;
            return this;
        }

        OnShowListener pOnShowListener;

        public Builder setOnShowListener(OnShowListener l) {
            pOnShowListener = l;
            return this;
        }

        OnDismissListener pOnDismissListener;

        public Builder setOnDismissListener(OnDismissListener l) {
            pOnDismissListener = l;
            return this;
        }

        /**
         * Each call creates a new dialog, so one builder can produce several dialogs with the same
         * settings.
         */
        public AppUpdateDialog build() {
            return new AppUpdateDialog(this);
        }

    }
}
