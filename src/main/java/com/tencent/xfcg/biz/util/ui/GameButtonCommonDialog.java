/*
 * Shows a confirm dialog whose title, description, tip text, head image and two buttons are set
 * through the nested Builder. build() copies the Builder's values into the dialog's fields. All
 * views are filled once in onCreate, so the fields must be set before the dialog is first shown,
 * and later field changes are not pushed to the views. Each optional view's visibility follows
 * from whether its text or flag is set. The confirm and cancel buttons forward taps to
 * OnButtonClickListener callbacks that are read at tap time.
 */
package com.tencent.xfcg.biz.util.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.tencent.xfcg.biz.R;

/**
 * 通用按钮弹窗，可配置标题、描述、提示内容、头像以及确认/取消按钮
 */
public class GameButtonCommonDialog extends Dialog {

    /**
     * Read inside the click lambdas at tap time rather than captured in onCreate, so
     * setSureButtonClickListener can swap it even while the dialog is showing. A null listener
     * makes the button do nothing, and a tap never dismisses the dialog by itself.
     */
    private OnButtonClickListener mSureButtonListener;
    private OnButtonClickListener mCancelButtonListener;

    /**
     * Created lazily by VH() and reused for every later lookup.
     */
    private ViewHolder mViewHolder;
    String mSureButtonText;
    String mCancelButtonText;
    /**
     * Styles stay 0 when the public constructor is used and default to the Builder's 2 and 3
     * otherwise. The values go to the view holder's setButtonStyle unchanged.
     */
    int mCancelButtonStyle;
    int mSureButtonStyle;
    String mMainTitle;
    CharSequence mTipContent;
    CharSequence mDesc;
    boolean mShowCancel;
    boolean mShowImageHead;
    /**
     * When true, onCreate keeps the window size and animation from the dialog style instead of
     * forcing match-parent with the full-screen animation.
     */
    boolean mIsCGFloatSetting;
    Context mContext;
    /**
     * Pixels passed as the extra line spacing of the description; 0 or less leaves the layout's
     * spacing alone.
     */
    int contentLineSpace;

    /**
     * Builds an unconfigured dialog: all texts are null, styles 0 and flags false, so only views
     * whose conditions hold with those defaults are shown.
     */
    public GameButtonCommonDialog(Context context) {
        super(context, R.style.GamerFullScreenDialog);
    }

    /**
     * Copies every Builder value once, so later calls on the same Builder do not reach a dialog
     * already built. The listener objects themselves are shared, not copied.
     */
    private GameButtonCommonDialog(Builder builder) {
        this(builder.context);

        setSureButtonClickListener(builder.pSureButtonListener);
        setCancelButtonClickListener(builder.pCancelButtonListener);
        mSureButtonText = builder.pSureButtonText;
        mCancelButtonText = builder.pCancelButtonText;
        mCancelButtonStyle = builder.pCancelButtonStyle;
        mSureButtonStyle = builder.pSureButtonStyle;
        mMainTitle = builder.pMainTitle;
        mTipContent = builder.pTipContent;
        mDesc = builder.pDesc;
        mShowCancel = builder.pShowCancel;
        mShowImageHead = builder.pShowImageHead;
        mIsCGFloatSetting = builder.pIsCGFloatSetting;
        mContext = builder.context;
        contentLineSpace = builder.contentLineSpace;
    }

    public void setSureButtonClickListener(OnButtonClickListener buttonClickListener) {
        mSureButtonListener = buttonClickListener;
    }

    public void setCancelButtonClickListener(OnButtonClickListener buttonClickListener) {
        mCancelButtonListener = buttonClickListener;
    }


    /**
     * Wraps the window's content frame, so it should first be called after setContentView in
     * onCreate, when the inflated layout sits under that frame.
     */
    protected ViewHolder VH() {
        if (mViewHolder == null) {
            mViewHolder = new ViewHolder(findViewById(android.R.id.content));
        }
        return mViewHolder;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_game_button_common);

        if (!mIsCGFloatSetting) {
            Window window = getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setWindowAnimations(R.style.GamerFullScreenDialogAnim);
            }
        }

        if (contentLineSpace > 0) {
            ((TextView)VH().getView(R.id.common_desc)).setLineSpacing(contentLineSpace, 0);
        }

        // Each optional view gets its visibility flag from its data. The title needs a non-null
        // value, and an empty string still counts. The description and role label need non-empty
        // text, and the cancel button needs either text or a listener. The head image and the
        // close view take their flags directly.
        VH().setText(R.id.main_title, mMainTitle)
            .setGone(R.id.main_title, null != mMainTitle)
            .setText(R.id.common_desc, mDesc)
            .setGone(R.id.common_desc, !TextUtils.isEmpty(mDesc))
            .setText(R.id.sure_button, mSureButtonText)
            .setText(R.id.cancel_button, mCancelButtonText)
            .setText(R.id.tips_content, mTipContent)
            .setGone(R.id.id_image_head, mShowImageHead)
            .setGone(R.id.cancel_button, !TextUtils.isEmpty(mCancelButtonText) || mCancelButtonListener != null)
            .setButtonStyle(R.id.sure_button, mSureButtonStyle)
            .setButtonStyle(R.id.cancel_button, mCancelButtonStyle)
            .setGone(R.id.role_label, !TextUtils.isEmpty(mTipContent))
            .setOnClickListener(R.id.sure_button, view -> {
                // Passes the dialog itself so the callback can dismiss it; the data argument is
                // null on this path.
                if (mSureButtonListener != null) {
                    mSureButtonListener.onButtonClick(GameButtonCommonDialog.this, null);
                }
            })
            .setOnClickListener(R.id.cancel_button, view -> {
                if (mCancelButtonListener != null) {
                    mCancelButtonListener.onButtonClick(GameButtonCommonDialog.this, null);
                }
            }).setGone(R.id.cancel, mShowCancel).setOnClickListener(R.id.cancel, view -> {
                // The close view only dismisses and never notifies either listener.
                dismiss();
            });
    }

    @Override
    public void show() {
        getWindow();
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Defaults are cancel style 2 and sure style 3, with no texts, listeners or flags and a line
     * space of 0.
     */
    public static class Builder {

        Context context;

        OnButtonClickListener pSureButtonListener;
        OnButtonClickListener pCancelButtonListener;

        String pSureButtonText;
        String pCancelButtonText;

        int pCancelButtonStyle = 2;
        int pSureButtonStyle = 3;

        String pMainTitle;
        CharSequence pTipContent;
        CharSequence pDesc;

        boolean pShowCancel;
        boolean pShowImageHead;
        boolean pIsCGFloatSetting;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setSureButtonClick(String sureButtonText, OnButtonClickListener listener) {
            pSureButtonText = sureButtonText;
            pSureButtonListener = listener;
            return this;
        }

        /**
         * Either non-empty text or a non-null listener shows the cancel button; null for both
         * keeps it hidden.
         */
        public Builder setCancelButtonClick(String cancelButtonText, OnButtonClickListener listener) {
            pCancelButtonText = cancelButtonText;
            pCancelButtonListener = listener;
            return this;
        }

        public Builder setSureButtonStyle(int sureButtonStyle) {
            pSureButtonStyle = sureButtonStyle;
            return this;
        }

        public Builder setCancelButtonStyle(int cancelButtonStyle) {
            pCancelButtonStyle = cancelButtonStyle;
            return this;
        }

        public Builder setMainTitle(String mainTitle) {
            this.pMainTitle = mainTitle;
            return this;
        }

        public Builder setTipContent(CharSequence content) {
            this.pTipContent = content;
            return this;
        }

        public Builder setDesc(CharSequence desc) {
            this.pDesc = desc;
            return this;
        }

        public Builder setShowCancel(boolean showCancel) {
            this.pShowCancel = showCancel;
            return this;
        }

        int contentLineSpace = 0;

        public Builder setLineSpace(int lineSpace) {
            this.contentLineSpace = lineSpace;
            return this;
        }

        /**
         * The argument is stored as-is in pShowImageHead and becomes the head image's visibility
         * flag.
         */
        public Builder showImageHead(boolean hide) {
            this.pShowImageHead = hide;
            return this;
        }

        public Builder setIsCGFloatSetting(boolean isCGFloatSetting) {
            this.pIsCGFloatSetting = isCGFloatSetting;
            return this;
        }

        /**
         * Each call creates a new dialog from the Builder's current values.
         */
        public GameButtonCommonDialog build() {
            return new GameButtonCommonDialog(this);
        }
    }

    /**
     * Callback shared by both buttons; the dialog stays open unless the implementation dismisses
     * it.
     */
    public interface OnButtonClickListener {

        void onButtonClick(GameButtonCommonDialog dialog, Object data);

    }
}
