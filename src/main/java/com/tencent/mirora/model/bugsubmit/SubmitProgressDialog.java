/*
 * Shows upload progress in a dialog that does not close on outside touches. Callers drive it
 * through setSubmitState, which goes to updateProgress while the upload runs and to finishSubmit
 * when it is done. finishSubmit dismisses the dialog and reports onComplete, while the cancel
 * button reports onCancel and then dismisses. Views are bound in onCreate, so progress updates
 * depend on the dialog having been created. dismiss also unsubscribes mNetworkSub, and onStop
 * cancels mCountDownTimer.
 */
package com.tencent.mirora.model.bugsubmit;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.mirora.R;
import com.tencent.gamermm.ui.widget.dialog.SafeDialog;
import com.tencent.gamermm.ui.widget.progressbar.GamerCommonProgressBar;

import java.util.Locale;

import rx.Subscription;

public class SubmitProgressDialog extends SafeDialog {

    private RelativeLayout mRLSubmitIng;
    private TextView mTVProgress;
    private GamerCommonProgressBar mPBProgress;
    private TextView mBtnCancel;
    private RelativeLayout mRLSubmitDone;
    private TextView mTVTime2Quit;
    private CountDownTimer mCountDownTimer;
    private Subscription mNetworkSub;
    private boolean mInProgress = false;
    private ProgressListener mListener;

    public SubmitProgressDialog(@NonNull Context context, ProgressListener listener) {
        super(context, R.style.GamerDialog);
        this.mListener = listener;
    }

    /**
     * Static accessor the anonymous click listener uses to reach the listener; it may return null.
     */
    public static ProgressListener getListener(SubmitProgressDialog dialog) {
        return dialog.mListener;
    }

    /**
     * Clears mInProgress, then dismisses and calls onComplete only if the dialog is showing, so a
     * call after dismissal does not report completion a second time.
     */
    public final void finishSubmit() {
        mInProgress = false;
        if (isShowing()) {
            dismiss();
            if (mListener != null) {
                mListener.onComplete();
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mNetworkSub != null) {
            mNetworkSub.unsubscribe();
        }
    }

    /**
     * Switches to the in-progress panel and shows the value as a percentage: 42 becomes "(42%)"
     * and also sets the bar to 42.
     */
    public final void updateProgress(int progress) {
        mInProgress = true;
        mRLSubmitDone.setVisibility(View.GONE);
        mRLSubmitIng.setVisibility(View.VISIBLE);
        mTVProgress.setText(String.format(Locale.getDefault(), "(%d%%)", progress));
        mPBProgress.setProgress(progress);

        // 上传99%时不让关闭了
        if (progress >= 99) {
            mInProgress = false;
            mBtnCancel.setEnabled(false);
        }
    }

    /**
     * 提交流程状态显示 true 为完成
     *
     * @param isComplete 是否已完成
     * @param progress   未完成时的进度
     */
    public void setSubmitState(boolean isComplete, int progress) {
        // Updates arrive only while the dialog is showing, which also keeps updateProgress from
        // touching views before onCreate has bound them.
        if (!isShowing()) {
            return;
        }
        if (isComplete) {
            finishSubmit();
        } else {
            updateProgress(progress);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_task_submit_progress);

        //不允许手动取消
        setCanceledOnTouchOutside(false);

        mRLSubmitIng = (RelativeLayout) findViewById(R.id.id_rl_submit_ing);
        mTVProgress = (TextView) findViewById(R.id.id_tv_progress);
        mPBProgress = (GamerCommonProgressBar) findViewById(R.id.id_pb_progress);
        mBtnCancel = (TextView) findViewById(R.id.id_btn_cancel);
        mRLSubmitDone = (RelativeLayout) findViewById(R.id.id_rl_submit_done);
        mTVTime2Quit = (TextView) findViewById(R.id.id_tv_time2quit);

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button reports onCancel and closes the dialog only when a listener exists;
                // without one, a tap does nothing.
                if (getListener(SubmitProgressDialog.this) != null) {
                    getListener(SubmitProgressDialog.this).onCancel();
                    SubmitProgressDialog.this.dismiss();
                }
            }
        });

    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling the timer on stop keeps its ticks from running once the dialog is no longer
        // visible.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    public interface ProgressListener {
        void onCancel();

        void onComplete();
    }

}
