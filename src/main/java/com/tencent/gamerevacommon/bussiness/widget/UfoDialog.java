/*
 * A two-button dialog view with title and content text, whose layout a subclass may replace
 * through onCreateLayout. The constructor inflates that layout, looks up views by fixed ids and
 * sends both buttons' clicks through one OnMultiClickListener. That listener calls the left or
 * right method of IOnDialogClickListener depending on the clicked view's id. Default OK and cancel
 * labels are set only for the base layout.
 */
package com.tencent.gamerevacommon.bussiness.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.gamereva.commonmodule.R;
import com.tencent.gamerevacommon.framework.view.OnMultiClickListener;

public class UfoDialog extends RelativeLayout {

    private View mLeftBtn;
    private View mRightBtn;
    private TextView mTitleView;

    private TextView mTextView;

    protected IOnDialogClickListener mListener;

    public interface IOnDialogClickListener {
        void onClickLeftBtn();
        void onClickRightBtn();
    }

    public UfoDialog(Context context) {
        this(context, null);
    }

    public UfoDialog(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UfoDialog(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Runs from the constructor, before a subclass's own fields are initialized, so an override
     * must not read them. The layout must contain left_btn and right_btn, which are used without
     * null checks and cast to TextView by the text setters.
     */
    protected int onCreateLayout() {
        return R.layout.ufo_dialog;
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        int resId = onCreateLayout();
        LayoutInflater.from(context).inflate(resId, this);

        mTitleView = (TextView) findViewById(R.id.title);
        mTextView = (TextView) findViewById(R.id.text);
        mLeftBtn = findViewById(R.id.left_btn);
        mRightBtn = findViewById(R.id.right_btn);

        // Only the base layout gets default labels; a subclass layout keeps the labels from its
        // own XML.
        if (resId == R.layout.ufo_dialog) {
            ((TextView)mLeftBtn).setText(getContext().getResources().getText(R.string.ufo_dialog_ok_btn));
            ((TextView)mRightBtn).setText(getContext().getResources().getText(R.string.ufo_dialog_cancel_btn));
        }

        mLeftBtn.setOnClickListener(multiClickListener);
        mRightBtn.setOnClickListener(multiClickListener);
    }

    /**
     * Field initializers run before the constructor body, so this listener is already set when
     * init attaches it.
     */
    private OnMultiClickListener multiClickListener =  new OnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // mListener is read at click time, so it can be set after construction; with none set,
            // clicks do nothing.
            if (mListener != null) {
                int id = v.getId();
                if (id == R.id.left_btn) {
                    mListener.onClickLeftBtn();
                } else if (id == R.id.right_btn) {
                    mListener.onClickRightBtn();
                }
            }
        }
    };


    public void setLeftText(String text) {
        ((TextView)mLeftBtn).setText(text);
        // Setting the label also moves focus to the left button.
        mLeftBtn.requestFocus();
    }

    /**
     * Converts the text to a String, so text set as a styled CharSequence through setRightText
     * is returned as plain text.
     */
    public String getRightText() {
        return ((TextView) mRightBtn).getText().toString() ;
    }

    public void setRightText(CharSequence s) {
        ((TextView) mRightBtn).setText(s);
    }

    public void setContentText(CharSequence s) {
        this.mTextView.setText(s);
    }


    public void setTitleText(String title) {
        // An empty title leaves the title view unchanged, so it does not hide a title shown
        // earlier.
        if (!TextUtils.isEmpty(title)) {
            mTitleView.setVisibility(VISIBLE);
            mTitleView.setText(title);
        }
    }

    public boolean forceRequestFocus() {
        return mLeftBtn.requestFocus();
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    public IOnDialogClickListener getOnDialogClickListener() {
        return mListener;
    }

    public void setOnDialogClickListener(IOnDialogClickListener listener) {
        this.mListener = listener;
    }

    public void showSingleButton(boolean isSingle) {
        // In single mode, every direction from the left button points back to itself, which keeps
        // focus from leaving it; in two-button mode, every direction points to the right button.
        // Only the left button's focus ids change.
        if (isSingle) {
            mRightBtn.setVisibility(GONE);
            mLeftBtn.setNextFocusDownId(R.id.left_btn);
            mLeftBtn.setNextFocusUpId(R.id.left_btn);
            mLeftBtn.setNextFocusLeftId(R.id.left_btn);
            mLeftBtn.setNextFocusRightId(R.id.left_btn);
        } else {
            mRightBtn.setVisibility(VISIBLE);
            mLeftBtn.setNextFocusDownId(R.id.right_btn);
            mLeftBtn.setNextFocusUpId(R.id.right_btn);
            mLeftBtn.setNextFocusLeftId(R.id.right_btn);
            mLeftBtn.setNextFocusRightId(R.id.right_btn);
        }
    }
}
