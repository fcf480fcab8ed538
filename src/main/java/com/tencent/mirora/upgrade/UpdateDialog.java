/*
 * Builds the upgrade dialog from the dialog_upgrade layout and routes its two buttons to an
 * IOnUpgradeListener through an OnMultiClickListener. The left button starts the upgrade and turns
 * the dialog into a smaller progress view that hides the buttons. The right button reports a
 * cancel and dismisses. As an UpgradeService progress listener, it scales each fractional progress
 * by 100 onto its progress bar.
 */
package com.tencent.mirora.upgrade;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.gamereva.R;
import com.tencent.gamereva.service.UpgradeService;
import com.tencent.gamerevacommon.bussiness.config.model.GamerAppInfo;
import com.tencent.gamerevacommon.framework.view.OnMultiClickListener;
import com.tencent.qqlive.module.videoreport.inject.dialog.ReportDialog;

public class UpdateDialog extends ReportDialog implements UpgradeService.OnProgressListener {
    private IOnUpgradeListener mListener;
    /**
     * Kept for resource lookups in the click handler. It is assigned after init, which is fine
     * because init does not read it.
     */
    private Context mContext;
    private TextView mTvTitle;

    /**
     * multiClickListener is a field initializer, so Java assigns it after super() and before init
     * runs. That is why init can already attach it to the buttons.
     */
    public UpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context, null);
        mContext = context;
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        // Inflated without a parent because setContentView attaches it to the dialog window.
        View mainView = LayoutInflater.from(context).inflate(R.layout.dialog_upgrade, null, false);

        setContentView(mainView);
        mTvTitle = findViewById(R.id.title);
        mTextView = findViewById(R.id.text);
        mLeftBtn = findViewById(R.id.left_btn);
        mRightBtn = findViewById(R.id.right_btn);
        mAreaButton = findViewById(R.id.id_area_button);
        mLeftBtn.setOnClickListener(multiClickListener);
        mRightBtn.setOnClickListener(multiClickListener);
        // Lets a long description scroll inside the text view instead of growing the dialog.
        mTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        mProgressBar = findViewById(R.id.progressBar);
        // The upgrade button gets the initial focus, so remote or D-pad input starts on it.
        mLeftBtn.requestFocus();
    }

    private View mAreaButton;

    private Button mLeftBtn;
    private Button mRightBtn;
    private ProgressBar mProgressBar;
    private TextView mTextView;

    private GamerAppInfo mGamerAppInfo;
    public void setGamerAppInfo(GamerAppInfo gamerAppInfo) {
        mGamerAppInfo = gamerAppInfo;
    }

    public void setLeftText(String text) {
        mLeftBtn.setText(text);
    }

    public void setRightText(String text) {
        mRightBtn.setText(text);
    }

    public void setContentText(String text) {
        mTextView.setText(text);
    }

    public boolean forceRequestFocus() {
        return mLeftBtn.requestFocus();
    }

    public void setGameName(String name) {
        mTextView.setText("确定要退出" + name + "吗?");
    }

    public IOnUpgradeListener getOnDialogClickListener() {
        return mListener;
    }

    public void setOnUpgradeListener(IOnUpgradeListener listener) {
        mListener = listener;
    }

    /**
     * OnMultiClickListener is used instead of a plain click listener, and both buttons share it,
     * dispatching by view id.
     */
    private OnMultiClickListener multiClickListener = new OnMultiClickListener() {

        @Override
        public void onMultiClick(View v) {
            int id = v.getId();
            switch (id) {
                // The listener is notified before the view switches to "updating" mode. The
                // buttons are hidden, so the only remaining exits are the BACK handling set by the
                // owner or a programmatic dismiss.
                case R.id.left_btn:
                    if (mListener != null) {
                        mListener.onUpgrade();
                    }
                    mTvTitle.setText("更新");
                    mTextView.setText("更新中，请耐心等待");
                    mProgressBar.setVisibility(View.VISIBLE);
                    mAreaButton.setVisibility(View.GONE);
                    WindowManager.LayoutParams attr = getWindow().getAttributes();
                    attr.width = (int) mContext.getResources().getDimension(R.dimen.w_746);
                    attr.height = (int) mContext.getResources().getDimension(R.dimen.h_450);
                    getWindow().setAttributes(attr);
                    break;

                // The listener runs first, so an owner that already dismissed or ended the process
                // acts before the dialog dismisses itself.
                case R.id.right_btn:
                    if (mListener != null) {
                        mListener.onCancel();
                    }
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onProgress(float progress) {
        // Progress arrives as a fraction: 0.42 becomes 42, and 2 becomes 200.
        mProgressBar.setProgress((int) (progress * 100));
    }
}
