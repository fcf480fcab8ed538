/*
 * Shows a result dialog with a message, an optional icon resource, an optional main button and a
 * close button, all configured through Builder. Back press and outside touches never cancel it, so
 * it closes through a button or through an optional countdown. show starts an Rx timer that
 * dismisses the dialog on the main thread after the given number of seconds. dismiss unsubscribes
 * that timer, so closing by hand stops a pending auto-dismiss.
 */
package com.tencent.mirora.zennorio.together.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mirora.R;
import com.tencent.gamermm.ui.widget.dialog.SafeDialog;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class GrabTheBenchResultDialog extends SafeDialog {

    private Context mContext;
    private String mContent;
    /**
     * The true default only applies to dialogs made with the public constructor; Builder-built
     * dialogs copy pShowCloseIcon, which defaults to false.
     */
    private boolean mNeedShowClose = true;
    private OnButtonClickListener mOnMainButtonClickListener;
    private CharSequence mMainButtonLabel;
    private int mIconResId;
    private OnButtonClickListener mOnCancelButtonClickListener;
    private String mIconUrl;
    private Object mTag;
    /**
     * Seconds until the dialog dismisses itself; zero or a negative value turns auto-dismiss off.
     */
    private int mDismissCountdown;
    /**
     * Set by show and released by dismiss.
     */
    private Subscription mDismissCountdownSubscription;

    public GrabTheBenchResultDialog(Context context) {
        super(context, R.style.GamerDialog);
    }

    public void setMainButtonClickListener(
        OnButtonClickListener onMainButtonClickListener) {
        mOnMainButtonClickListener = onMainButtonClickListener;
    }

    /**
     * this(...) applies the GamerDialog style before the builder values are copied. The owner
     * activity is only set for an Activity context.
     */
    private GrabTheBenchResultDialog(Builder builder) {
        this(builder.pContext);
        mContext = builder.pContext;
        mContent = builder.pContent;
        mIconResId = builder.pIconResId;
        mIconUrl = builder.pIconUrl;
        mNeedShowClose = builder.pShowCloseIcon;
        mMainButtonLabel = builder.pMainButtonLabel;
        mOnCancelButtonClickListener = builder.pOnCancelClickListener;
        mDismissCountdown = builder.pDismissCountdown;
        setMainButtonClickListener(builder.pOnMainButtonClickListener);
        if (mContext instanceof Activity) {
            setOwnerActivity((Activity) mContext);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_grab_bench_result);
        VH().setTextIfMatch(R.id.id_tv_content, mContent, !TextUtils.isEmpty(mContent))
            .setTextIfMatch(R.id.id_tv_content, mContent, !TextUtils.isEmpty(mContent))
            .setGone(R.id.main_button, !TextUtils.isEmpty(mMainButtonLabel))
            .setTextIfMatch(R.id.main_button, mMainButtonLabel, !TextUtils.isEmpty(mMainButtonLabel))
            .setGone(R.id.id_btn_cancel, mNeedShowClose)
            .setImageResourceIfMatch(R.id.dv_user_icon, mIconResId, mIconResId != 0)
            .addOnClickListenerIfMatch(R.id.id_btn_cancel, v -> {
                // Both buttons work the same way: a registered listener takes over the click, and
                // without one the click just dismisses.
                if (mOnCancelButtonClickListener != null) {
                    mOnCancelButtonClickListener.onButtonClick(this, mTag);
                } else {
                    dismiss();
                }
            }, true)
            .addOnClickListenerIfMatch(R.id.main_button, v -> {
                if (mOnMainButtonClickListener != null) {
                    mOnMainButtonClickListener.onButtonClick(this, mTag);
                } else {
                    dismiss();
                }
            }, true)
        ;
        // Always off here, whatever the builder was given, so back press and outside touches never
        // close this dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
        // For example, a countdown of 5 dismisses the dialog about five seconds after show.
        // observeOn moves that dismiss call onto the main thread, because the timer itself emits
        // elsewhere.
        if (mDismissCountdown > 0) {
            mDismissCountdownSubscription = Observable.timer(mDismissCountdown, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    dismiss();
                });
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Ends a pending countdown, so a dialog closed by hand is not dismissed again later.
        if (mDismissCountdownSubscription != null) {
            mDismissCountdownSubscription.unsubscribe();
        }
    }

    public static class Builder {
        private Context pContext;
        private String pContent;
        private int pIconResId;
        private String pIconUrl;
        private boolean pShowCloseIcon;
        private CharSequence pMainButtonLabel;
        private OnButtonClickListener pOnMainButtonClickListener;
        private OnButtonClickListener pOnCancelClickListener;
        private int pDismissCountdown;

        public Builder(Context context) {
            this.pContext = context;
        }

        /**
         * The label and its click handler are set together, so the button they describe is
         * consistent.
         */
        public Builder setMainButton(CharSequence label, OnButtonClickListener onClick) {
            pMainButtonLabel = label;
            pOnMainButtonClickListener = onClick;
            return this;
        }

        public Builder setContent(String content) {
            pContent = content;
            return this;
        }

        public Builder setHeadIcon(String headIcon) {
            this.pIconUrl = headIcon;
            return this;
        }

        public Builder setHeadIconResId(int headIconResId) {
            this.pIconResId = headIconResId;
            return this;
        }

        public Builder setCancelListener(OnButtonClickListener onCancelListener) {
            this.pOnCancelClickListener = onCancelListener;
            return this;
        }

        public Builder setDismissCountdown(int dismissCountdown) {
            this.pDismissCountdown = dismissCountdown;
            return this;
        }

        public Builder needShowCloseIcon(boolean needShowCloseIcon) {
            this.pShowCloseIcon = needShowCloseIcon;
            return this;
        }

        public GrabTheBenchResultDialog build() {
            return new GrabTheBenchResultDialog(this);
        }
    }

    public interface OnButtonClickListener {
        void onButtonClick(GrabTheBenchResultDialog dialog, Object tag);
    }
}
