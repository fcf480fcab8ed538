/*
 * Shows a modal progress dialog with a seek bar, a percentage label that tracks the thumb, and
 * optional content, game name, game icon and a line under the bar. Builder collects the options,
 * the private constructor copies them into fields, and onCreate binds those fields to the layout.
 * Once the dialog is showing, callers push updates through updateProgress. An unfinished update is
 * posted to the bar, whose change listener moves the label. A finished update calls
 * IProgressListener.onComplete and then dismisses.
 */
package com.tencent.mirora.zennorio.together.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.ui.widget.dialog.SafeDialog;
import com.tencent.gamermm.ui.widget.seekbar.ZennoRioSeekBar;

import java.util.Locale;

public class GrabTheBenchProgressDialog extends SafeDialog {

    private Context mContext;
    private String mContent;
    private ZennoRioSeekBar mProgressBar;
    private IProgressListener mListener;
    private boolean mInProgress = false;
    private CharSequence mBottomString;
    private String mGameIcon;
    private String mGameName;
    /**
     * The true default only applies to dialogs made with the public constructor; Builder-built
     * dialogs copy pShowCloseIcon, which defaults to false.
     */
    private boolean mNeedShowClose = true;
    private int mProgress = 0;
    private OnButtonClickListener mOnCancelButtonClickListener;
    /**
     * Passed unchanged to the cancel listener together with the dialog.
     */
    private Object mTag;
    private TextView mProgressText;
    /**
     * Applied in onCreate to both back-press cancelling and touch-outside cancelling.
     */
    private boolean mEnableCancel;

    /**
     * With this constructor the text, icon and listener fields stay null, so none of the non-empty
     * conditions in onCreate hold.
     */
    public GrabTheBenchProgressDialog(Context context) {
        super(context, R.style.GamerDialog);
    }

    public void setOnCancelButtonClickListener(
        OnButtonClickListener onCancelButtonClickListener) {
        mOnCancelButtonClickListener = onCancelButtonClickListener;
    }

    /**
     * this(...) runs first so the GamerDialog style is applied before the builder values are
     * copied. The owner activity is only set when the context really is an Activity.
     */
    private GrabTheBenchProgressDialog(Builder builder) {
        this(builder.pContext);
        mContext = builder.pContext;
        mContent = builder.pContent;
        mGameName = builder.pGameName;
        mGameIcon = builder.pGameIcon;
        mListener = builder.pProgressListener;
        mBottomString = builder.pBottomDescription;
        mNeedShowClose = builder.pShowCloseIcon;
        mOnCancelButtonClickListener = builder.pOnCancelClickListener;
        mProgress = builder.pProgress;
        mEnableCancel = builder.pEnableCancel;
        setOnShowListener(builder.pOnShowListener);
        setOnDismissListener(builder.pOnDismissListener);
        if (mContext instanceof Activity) {
            setOwnerActivity((Activity) mContext);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_grab_bench_progress);
        // Each text is applied only when its value is non-empty. The icon view's visibility
        // follows a non-empty icon URL, and the close button's visibility follows mNeedShowClose.
        VH().setTextIfMatch(R.id.id_tv_content, mContent, !TextUtils.isEmpty(mContent))
            .setTextIfMatch(R.id.tv_game_name, mGameName, !TextUtils.isEmpty(mGameName))
            .setTextIfMatch(R.id.tv_detect_net_normal, mBottomString,!TextUtils.isEmpty(mBottomString))
            .displayImage(getContext(), R.id.dv_game_icon, mGameIcon, 20)
            .setGone(R.id.dv_game_icon, !TextUtils.isEmpty(mGameIcon))
            .setGone(R.id.id_btn_cancel, mNeedShowClose)
            .addOnClickListenerIfMatch(R.id.id_btn_cancel, v -> {
                // When a cancel listener is set, the listener decides whether to dismiss; without
                // one, the click just dismisses.
                if (mOnCancelButtonClickListener != null) {
                    mOnCancelButtonClickListener.onButtonClick(this, mTag);
                } else {
                    dismiss();
                }
            }, true);
        mProgressBar = VH().$(R.id.pb_detect_net);
        mProgressBar.setAdjustVolume(false);
        // Applies the builder's starting value. mProgressText is still null here because it is
        // looked up below, so the null check in the listener leaves the label unpositioned for
        // this first value.
        mProgressBar.setProgress(mProgress);
        mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                GULog.e("ufo", "gamer progress bar dialog show, " + progress);
                if (mProgressText != null) {
                    // For example, progress 42 becomes "42%", formatted with the default locale.
                    mProgressText.setText(String.format(Locale.getDefault(), "%d%%", progress));
                    float textWidth = mProgressText.getWidth();
                    float left = seekBar.getLeft();
                    float max = Math.abs(seekBar.getMax());
                    float padding = DisplayUtil.DP2PX(15);
                    // The usable track is the bar width minus 15dp of padding at each end.
                    float sum = seekBar.getWidth() - 2 * padding;
                    // Worked example: width 330px, padding 45px, max 100 gives sum 240 and average
                    // 2.4px per unit. With left 60, textWidth 40 and progress 50, pox = 60 - 20 +
                    // 45 + 120 = 205.
                    float average = sum / max;
                    float currentProgress = progress;
                    // center the percentage label over the thumb position
                    float pox = left - textWidth/2 + padding + average * currentProgress;
                    GULog.i("ufo", "textWidth: " + textWidth + ", average: " + average + ", currentProgress: " + currentProgress + ", pox: " + pox + ", left: " + left + ", seekbarWidth: " + seekBar.getWidth());
                    // setX is in parent coordinates, the same frame as seekBar.getLeft() used
                    // above.
                    mProgressText.setX(pox);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mProgressText = VH().$(R.id.tv_progress);
        // Both dismissal paths follow one flag. Builder leaves it false unless enableCancel(true)
        // is called.
        setCancelable(mEnableCancel);
        setCanceledOnTouchOutside(mEnableCancel);
    }

    @Override
    public void show() {
        // The dialog only calls super.show when the owner-activity check passes. Any exception
        // from super.show is logged and swallowed, so callers never see it.
        if (SystemUtil.isDialogOwnActivityLiving(this)) {
            try {
                super.show();
            } catch (Exception e) {
                GULog.e("ufo", "gamer progress bar dialog show, " + e.getMessage(), e);
            }
        } else {
            GULog.w("ufo", "dialog owner dialog is dead!");
        }

    }

    /**
     * Sets the line under the progress bar, also while the dialog is showing.
     */
    public void setBottomDescription(CharSequence bottomDescription) {
        mBottomString = bottomDescription;
        // Before onCreate has set the layout this lookup finds nothing. In that case only the
        // field changes, and onCreate applies it when the dialog is first shown.
        TextView bottom = findViewById(R.id.tv_detect_net_normal);
        if (bottom != null) {
            bottom.setText(bottomDescription);
        }
    }

    public void updateProgress(boolean finished, int progress) {
        // Updates that arrive while the dialog is hidden are dropped, a finished one included, so
        // onComplete is never called for a dialog that isn't showing.
        if (!isShowing()) {
            return;
        }
        if (finished) {
            onFinish();
        } else {
            showDetectProgress(progress);
        }
    }

    private void onFinish() {
        mInProgress = false;
        // updateProgress has already checked this, but onFinish checks it again itself before
        // notifying the listener and dismissing.
        if (isShowing()) {
            if (mListener != null) {
                mListener.onComplete();
            }
            dismiss();
        }
    }

    private void showDetectProgress(int progress) {
        mInProgress = true;
        if (mProgressBar != null) {
            // post queues the update on the bar's UI thread, so this path can be driven from a
            // worker thread. Applying the value then fires the change listener, which moves the
            // label.
            mProgressBar.post(() -> {
                mProgressBar.setProgress(progress);
            });
        }
    }

    /**
     * Unset options keep Java defaults: null text, no close icon, cancelling disabled and progress
     * 0.
     */
    public static class Builder {
        private Context pContext;
        private CharSequence pBottomDescription;
        private DialogInterface.OnShowListener pOnShowListener;
        private DialogInterface.OnDismissListener pOnDismissListener;
        private String pContent;
        private IProgressListener pProgressListener;
        private String pGameName;
        private String pGameIcon;
        private boolean pShowCloseIcon;
        private OnButtonClickListener pOnCancelClickListener;
        private int pProgress;
        private boolean pEnableCancel;

        public Builder(Context context) {
            this.pContext = context;
        }

        public Builder setContent(String content) {
            pContent = content;
            return this;
        }

        public Builder setProgressListener(IProgressListener progressListener) {
            this.pProgressListener = progressListener;
            return this;
        }

        public Builder setBottomDescription(CharSequence bottomDescription) {
            this.pBottomDescription = bottomDescription;
            return this;
        }

        public Builder setGameIcon(String gameIcon) {
            pGameIcon = gameIcon;
            return this;
        }

        public Builder setGameName(String gameName) {
            pGameName = gameName;
            return this;
        }

        public Builder setProgress(int progress) {
            this.pProgress = progress;
            return this;
        }

        public Builder setProgressCancelListener(OnButtonClickListener onCancelListener) {
            this.pOnCancelClickListener = onCancelListener;
            return this;
        }

        /** Whether back press and an outside touch cancel the dialog (not unless asked). */
        public Builder enableCancel(boolean enableCancel) {
            this.pEnableCancel = enableCancel;
            return this;
        }

        public Builder needShowCloseIcon(boolean showClose) {
            this.pShowCloseIcon = showClose;
            return this;
        }

        public Builder setOnShowListener(DialogInterface.OnShowListener onShowListener) {
            this.pOnShowListener = onShowListener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            this.pOnDismissListener = onDismissListener;
            return this;
        }

        public GrabTheBenchProgressDialog build() {
            return new GrabTheBenchProgressDialog(this);
        }
    }

    /**
     * onFinish calls onComplete just before it dismisses the dialog.
     */
    public interface IProgressListener {
        void onCancel();

        void onComplete();
    }

    /**
     * The dialog is passed in so the callback can dismiss it or query it.
     */
    public interface OnButtonClickListener {
        void onButtonClick(GrabTheBenchProgressDialog dialog, Object tag);
    }
}
