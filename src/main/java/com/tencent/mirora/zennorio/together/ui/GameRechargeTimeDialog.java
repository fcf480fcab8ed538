/*
 * A non-cancelable dialog that shows collected time, a rule text and a seek bar whose label
 * follows the thumb. The Builder gathers values, and its private constructor copies them into
 * fields that onCreate then uses to fill texts, wire the cancel button and install the seek-bar
 * listener. While the dialog is showing, updateProgress either posts a new bar value, whose change
 * callback moves and retexts the label, or finishes by calling onComplete and dismissing. show
 * first checks that the owner activity is alive.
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

public class GameRechargeTimeDialog extends SafeDialog {

    /**
     * Passed as the tag argument when the cancel button's listener is called.
     */
    private Object mTag;
    private Context mContext;
    private String mProgressString;
    private CharSequence mCollectionTime;
    private CharSequence mRechargeRule;
    private TextView mProgressText;
    private ZennoRioSeekBar mProgressBar;
    /**
     * When true, onCreate gives the label fixed text and the right-side background in place of a
     * percentage.
     */
    private boolean mIsZeroTime;


    /**
     * Set true by showDetectProgress and false by onFinish.
     */
    private boolean mInProgress = false;
    /**
     * Applied to the bar only once, in onCreate. Later updates go straight to the bar and leave
     * this field unchanged.
     */
    private int mProgress = 0;

    private GameRechargeTimeDialog.IProgressListener mListener;
    private GameRechargeTimeDialog.OnButtonClickListener mOnCancelButtonClickListener;

    /**
     * Used alone, this leaves every Builder-supplied field at null, false or 0, so no texts are
     * filled and no listeners are set.
     */
    public GameRechargeTimeDialog(Context context) {
        super(context, R.style.GamerDialog);
    }

    public void setOnCancelButtonClickListener(GameRechargeTimeDialog.OnButtonClickListener onCancelButtonClickListener) {
        this.mOnCancelButtonClickListener = onCancelButtonClickListener;
    }

    /**
     * Reached only through Builder.build; it chains to the public constructor for the GamerDialog
     * theme. The owner activity is set only when the context is an Activity, and show passes this
     * dialog to SystemUtil.isDialogOwnActivityLiving before showing.
     */
    private GameRechargeTimeDialog(GameRechargeTimeDialog.Builder builder) {
        this(builder.pContext);
        this.mContext = builder.pContext;
        this.mCollectionTime = builder.pCollectionTime;
        this.mListener = builder.pProgressListener;
        this.mRechargeRule = builder.pRechargeRule;

        this.mProgressString = builder.pProgressString;
        this.mIsZeroTime = builder.pIsZeroTime;

        this.mOnCancelButtonClickListener = builder.pOnCancelClickListener;
        this.mProgress = builder.pProgress;

        setOnShowListener(builder.pOnShowListener);
        setOnDismissListener(builder.pOnDismissListener);

        if (this.mContext instanceof Activity) {
            setOwnerActivity((Activity) this.mContext);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_game_recharge_time);
        // Each text comes with a condition that is false for null or empty values, so such a value
        // is not applied and the layout's own text remains.
        VH().setTextIfMatch(R.id.id_tv_content, mCollectionTime, !TextUtils.isEmpty(mCollectionTime))
                .setTextIfMatch(R.id.tx_recharge_rule, mRechargeRule, !TextUtils.isEmpty(mRechargeRule))
                .setTextIfMatch(R.id.tv_progress, mProgressString, !TextUtils.isEmpty(mProgressString))

            .addOnClickListenerIfMatch(R.id.id_btn_cancel, v -> {
                // --- 取消 --- //
                if (mOnCancelButtonClickListener != null) {
                    // With a cancel listener set, this path does not dismiss; the dialog stays
                    // open unless the listener closes it. Only without a listener does the button
                    // dismiss.
                    mOnCancelButtonClickListener.onButtonClick(this, mTag);
                } else {
                    dismiss();
                }
            }, true);

        mProgressBar = (ZennoRioSeekBar) VH().$(R.id.pb_detect_net);
        mProgressBar.setAdjustVolume(false);

        // This runs before the change listener is attached, so the first value never reaches
        // onProgressChanged and does not position the label.
        mProgressBar.setProgress(mProgress);
        mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                GULog.e("ufo", "gamer progress bar dialog show, " + progress);
                // mProgressText is looked up only after this listener is attached, so the check
                // skips any callback that arrives before then.
                if (mProgressText != null) {
                    mProgressText.setText(String.format(Locale.getDefault(),"%d%%", progress));
                    float width = mProgressText.getWidth();
                    float left = seekBar.getLeft();
                    // This holds the bar's max, not a width, so average below is pixels per
                    // progress unit.
                    float seekBarWidth = Math.abs(seekBar.getMax());
                    float padding = DisplayUtil.DP2PX(15.0f);
                    // Example: a 600px bar, 15dp padding at 2x density (30px) and max 100 give
                    // (600 - 60) / 100 = 5.4px per unit.
                    float average = (seekBar.getWidth() - 2 * padding) / seekBarWidth;
                    float x = progress;
                    // Centers the label over the thumb. With left 40, text width 80 and progress
                    // 50: 40 - 40 + 30 + 5.4 * 50 = 300, so setX gets 320 below.
                    float pox = left - width / 2 + padding + average * x;
                    GULog.i("ufo", "textWidth: " + width + ", average: " + average + ", currentProgress: " + x + ", pox: " + pox + ", left: " + left + ", seekbarWidth: " + seekBar.getWidth());
                    // At 100 the percentage text is replaced. The label is placed from the bar's
                    // width plus 65 instead of the thumb formula, with the right-side background.
                    if (progress == 100) {

                        mProgressText.setText("额度已满");
                        mProgressText.setX(mProgressBar.getWidth() + 65);
                        mProgressText.setBackgroundResource(R.mipmap.tx_progress_right);

                    } else {
                        mProgressText.setX(pox + 20);
                        mProgressText.setBackgroundResource(R.mipmap.tx_progress_left);
                    }

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mProgressText = (TextView) VH().$(R.id.tv_progress);
        // Any later progress change through the listener overwrites this fixed text, its
        // background and its position.
        if(mIsZeroTime){
            mProgressText.setText("最多获赠360小时");
            mProgressText.setBackgroundResource(R.mipmap.tx_progress_right);
            // Posted so it runs after layout, when the getWidth() values are known.
            mProgressText.post(() -> mProgressText.setX(mProgressBar.getWidth() / 2 + mProgressText.getWidth() + 30));
        }

        // The back key and outside taps cannot close the dialog; only the cancel path or onFinish
        // dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        // Shows only while the owner activity is alive; an exception from super.show is logged and
        // not rethrown.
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


    public void updateProgress(boolean finished, int progress) {
        // Updates are ignored unless the dialog is showing, both before show and after dismiss.
        if (!isShowing()) {
            return;
        }

        if (finished) {
            onFinish();
        } else {
            showDetectProgress(progress);
        }


    }

    /**
     * onComplete runs before dismiss, so the listener sees the dialog still showing; dismiss then
     * fires any dismiss listener from the Builder.
     */
    private void onFinish() {
        mInProgress = false;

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
            // setProgress is posted to the bar's message queue, and the onProgressChanged it
            // causes updates the label's text and position.
            mProgressBar.post(() -> mProgressBar.setProgress(progress));
        }

    }

    /**
     * Any value not set stays at its default: null texts are not applied, progress is 0 and no
     * listeners are registered.
     */
    public static class Builder {
        Context pContext;
        GameRechargeTimeDialog.IProgressListener pProgressListener;
        OnButtonClickListener pOnCancelClickListener;
        CharSequence pCollectionTime;
        CharSequence pRechargeRule;
        DialogInterface.OnShowListener pOnShowListener;
        DialogInterface.OnDismissListener pOnDismissListener;
        int pProgress;
        String pProgressString;
        boolean pIsZeroTime;

        public Builder(Context context) {
            this.pContext = context;
        }


        public Builder setIsZeroTime(boolean isZeroTime) {
            this.pIsZeroTime = isZeroTime;
            return this;

        }

        public Builder setProgressListener(GameRechargeTimeDialog.IProgressListener listener) {
            this.pProgressListener = listener;
            return this;
        }

        public Builder setRechargeRule(CharSequence rechargeRule) {
            this.pRechargeRule = rechargeRule;
            return this;
        }

        public Builder setCollectionTime(CharSequence title) {
            this.pCollectionTime = title;
            return this;
        }

        public Builder setProgress(int progress) {
            this.pProgress = progress;
            return this;
        }

        public Builder setProgressString(String progressString) {
            this.pProgressString = progressString;
            return this;
        }

        public Builder setProgressCancelListener(OnButtonClickListener listener) {
            this.pOnCancelClickListener = listener;
            return this;

        }


        public Builder setOnShowListener(DialogInterface.OnShowListener listener) {
            this.pOnShowListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.pOnDismissListener = listener;
            return this;
        }

        /**
         * Each call creates a new dialog that shares this Builder's listener and text references.
         */
        public GameRechargeTimeDialog build() {
            return new GameRechargeTimeDialog(this);
        }
    }

    /**
     * Invoked by the cancel button with the dialog and mTag.
     */
    public interface OnButtonClickListener {
        void onButtonClick(GameRechargeTimeDialog dialog, Object tag);
    }

    /**
     * onComplete is called from onFinish just before the dialog is dismissed.
     */
    public interface IProgressListener {
        void onComplete();

        void onCancel();
    }


}
