/*
 * Modal progress dialog for a submit. The caller pushes percentages through updateProgress, which
 * either redraws the bar or, when finished, dismisses the dialog and reports onComplete to the
 * listener. The Cancel button reports onCancel and closes the dialog, and every update is ignored
 * while the dialog is not showing. The listener can only be set through the public constructor, so
 * the private constructors leave it null and the callbacks silent.
 */
package com.tencent.mirora.bugsubmit;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mirora.R;
import com.tencent.gamermm.ui.widget.dialog.SafeDialog;
import com.tencent.gamermm.ui.widget.progressbar.GamerCommonProgressBar;

import java.util.Locale;

import rx.Subscription;

public class SubmitProgressDialog extends SafeDialog {
    private Subscription mNetworkSub;
    private IListener mListener;
    private boolean mInProgress = false;

    private TextView mTVTime2Quit;
    private CountDownTimer mCountDownTimer;

    private TextView mTVProgress;
    private GamerCommonProgressBar mPBProgress;
    private TextView mBtnCancel;

    private RelativeLayout mRLSubmitIng;
    private RelativeLayout mRLSubmitDone;

    private SubmitProgressDialog(Context context) {
        super(context, R.style.GamerDialog);
    }

    private SubmitProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public SubmitProgressDialog(Context context, IListener listener) {
        super(context, R.style.GamerDialog);
        mListener = listener;
    }

    /**
     * Call only after show(); updates that arrive before then, or after dismissal, are dropped.
     */
    public void updateProgress(boolean finished, int progress) {
        if (!isShowing()) {
            return;
        }

        if (finished) {
            onFinish();
        } else {
            showSubmitProgress(progress);
        }
    }

    private void showSubmitProgress(int progress) {
        mInProgress = true;

        mRLSubmitDone.setVisibility(View.GONE);
        mRLSubmitIng.setVisibility(View.VISIBLE);

        // Shows the percent in parentheses, e.g. 42 becomes "(42%)".
        mTVProgress.setText(String.format(Locale.getDefault(), "(%d%%)", progress));
        mPBProgress.setProgress(progress);
        //接近完成时不再允许取消
        if (progress >= 99) {
            // From 99 on, Cancel is disabled, and nothing in this class enables it again.
            mInProgress = false;
            mBtnCancel.setEnabled(false);
        }
    }

    /**
     * Dismisses and notifies the listener only if the dialog is still showing, so repeated finish
     * calls report once.
     */
    private void onFinish() {
        mInProgress = false;
        if (isShowing()) {
            dismiss();

            if (mListener != null) {
                mListener.onComplete();
            }
        }
    }

    private void showTime2Quit() {
        mInProgress = false;
        mRLSubmitIng.setVisibility(View.GONE);
        mRLSubmitDone.setVisibility(View.VISIBLE);
        // Ticks every second over 2.5 s; integer division truncates, so about 2500 ms remaining
        // shows "(2s)".
        mCountDownTimer = new CountDownTimer(2500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isShowing()) {
                    mTVTime2Quit.setText(String.format(Locale.getDefault(), "(%ds)", millisUntilFinished / 1000));
                }
            }

            @Override
            public void onFinish() {
                if (isShowing()) {
                    dismiss();
                    if (mListener != null) {
                        mListener.onComplete();
                    }
                }
            }
        };
        mCountDownTimer.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_task_submit_progress);

        // Touches outside do not close the dialog, so it ends through Cancel or a finish.
        setCanceledOnTouchOutside(false);

        mRLSubmitIng = findViewById(R.id.id_rl_submit_ing);
        mTVProgress = findViewById(R.id.id_tv_progress);
        mPBProgress = findViewById(R.id.id_pb_progress);
        mBtnCancel = findViewById(R.id.id_btn_cancel);

        mRLSubmitDone = findViewById(R.id.id_rl_submit_done);
        mTVTime2Quit = findViewById(R.id.id_tv_time2quit);

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, the Cancel button does nothing, not even close the dialog.
                if (mListener != null) {
                    mListener.onCancel();
                    dismiss();
                }
            }
        });


    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Also unsubscribes a held subscription, when one is set, so it ends with the dialog.
        if (mNetworkSub != null) {
            mNetworkSub.unsubscribe();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the countdown when the dialog stops, so onTick and onFinish do not run after that.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    public interface IListener {

        void onCancel();

        void onComplete();
    }
}
