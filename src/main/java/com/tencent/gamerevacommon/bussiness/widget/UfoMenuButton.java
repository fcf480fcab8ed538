/*
 * A focusable menu entry with a left icon, text, border and optional right arrow, drawn in one of
 * three looks: focused, selected or plain. Selection comes from an IProvider compared with this
 * button's dataId. The owner calls the listener from getChangeListener when the selected position
 * changes, and focus changes arrive through gainFocused and loseFocused from UfoTvBaseCard.
 * Setters return this for chaining. setIProvider must run before the button loses focus or the
 * change listener fires, since both read the provider without a null check.
 */
package com.tencent.gamerevacommon.bussiness.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.tencent.gamereva.commonmodule.R;
import com.tencent.gamerevacommon.framework.image.TvImageView;

/**
 * 关于Focus的规则：无论哪个Button获得，哪个Button失去Focus，只影响自身
 */
public class UfoMenuButton extends UfoTvBaseCard implements IScalable {

    /**
     * Supplies the selected position, which is compared with dataId to pick selected or plain
     * resources.
     */
    private IProvider mIProvider;
    /**
     * Left icon ids for the selected or focused state and for the plain state, set together by
     * setLeftIcon.
     */
    private int mLeftFocusRes, mLeftRes;
    private Context mContext;
    private View mRoot;
    private TvImageView mIvLeftIcon;
    private TvImageView mIvRightIcon;
    private TextView mTvText;
    private float mButtonHeight;
    private float mTextSize;
    /**
     * The position this button stands for; it defaults to 0, so a button without setDataId counts
     * as selected whenever position 0 is.
     */
    private int dataId;
    private IChangeListener changeListener = new IChangeListener() {
        @Override
        public void onSelectedPositionChanged(int position) {
            // Icons follow the passed position, while text colour and border read the provider, so
            // the provider should already report the new position. Example: with dataId 2,
            // position 2 switches the icons to their focused versions, and position 1 reverts them
            // and clears the root background.
            if (mIvLeftIcon != null && mIvRightIcon != null && mTvText != null) {
                mIvLeftIcon.setImageResource(position == dataId ? mLeftFocusRes : mLeftRes);
                mIvRightIcon.setImageResource(position == dataId ? R.drawable.icon_ufo_menu_arrow_selected : R.drawable.icon_ufo_menu_arrow);
                mTvText.setTextColor(Color.parseColor(mIProvider.getSelectedPosition() == dataId ? "#FFF1F1F1" : "#999999"));
                // A focused button keeps the focus border even when not selected; an unselected,
                // unfocused button gets no border background.
                mIvBorder.setBackgroundResource(hasFocus() ? R.drawable.bg_ufo_button_focus : mIProvider.getSelectedPosition() == dataId ? R.drawable.bg_tab_item_selected : 0);
                if (position != dataId) {
                    mRoot.setBackground(null);
                }
            }
        }
    };
    private View.OnClickListener mOnClickListener;
    private boolean mIsBlur;
    private TvImageView mIvBg;
    private float mIconHeight;
    private String mTextString;
    private float mButtonWidth;
    private float mIconWidth;
    private ImageView mIvBorder;

    public UfoMenuButton(Context context) {
        super(context);
        init(context, null);
    }

    public UfoMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public UfoMenuButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_ufo_menu_button, this);

        mRoot = findViewById(R.id.root);
        mTvText = (TextView) findViewById(R.id.tv_text);
        mIvLeftIcon = (TvImageView) findViewById(R.id.iv_left_icon);
        mIvBorder = (ImageView) findViewById(R.id.border);
        mIvRightIcon = (TvImageView) findViewById(R.id.iv_right_icon);
    }

    public UfoMenuButton setText(String text) {
        // Empty text leaves the previous text in place.
        if (!TextUtils.isEmpty(text)) {
            mTvText.setText(text);
        }
        return this;
    }

    /**
     * Shows the icon using the plain resource; the selected one is applied on focus or selection.
     */
    public UfoMenuButton setLeftIcon(int unselectedIcon, int selectedIcon) {
        mIvLeftIcon.setVisibility(VISIBLE);
        this.mLeftRes = unselectedIcon;
        this.mLeftFocusRes = selectedIcon;
        mIvLeftIcon.setImageResource(mLeftRes);
        return this;
    }

    public UfoMenuButton showRightIcon() {
        mIvRightIcon.setVisibility(VISIBLE);
        return this;
    }

    public UfoMenuButton hideRightIcon() {
        mIvRightIcon.setVisibility(GONE);
        return this;
    }

    public UfoMenuButton setIProvider(IProvider provider) {
        this.mIProvider = provider;
        return this;
    }

    public UfoMenuButton setDataId(int dataId) {
        this.dataId = dataId;
        return this;
    }

    @Override
    protected void gainFocused() {
        super.gainFocused();
        mTvText.setTextColor(Color.parseColor("#FFF1F1F1"));
        mIvBorder.setBackgroundResource(R.drawable.bg_ufo_button_focus);
        mIvLeftIcon.setImageResource(mLeftFocusRes);
        mIvRightIcon.setImageResource(R.drawable.icon_ufo_menu_arrow_selected);
    }

    /**
     * Unlike gaining focus, the look after losing it depends on selection: the selected button
     * keeps light text, focused icons, the selected arrow and the selected border.
     */
    @Override
    protected void loseFocused() {
        super.loseFocused();
        mTvText.setTextColor(Color.parseColor(mIProvider.getSelectedPosition() == dataId ? "#FFF1F1F1" : "#999999"));
        mIvLeftIcon.setImageResource(mIProvider.getSelectedPosition() == dataId ? mLeftFocusRes : mLeftRes);
        mIvRightIcon.setImageResource(mIProvider.getSelectedPosition() == dataId ? R.drawable.icon_ufo_menu_arrow_selected : R.drawable.icon_ufo_menu_arrow);
        mIvBorder.setBackgroundResource(mIProvider.getSelectedPosition() == dataId ? R.drawable.bg_tab_item_selected : 0);
    }

    public void setImgBackgroundResource(@DrawableRes int resId) {
        if (mIvBorder != null) {
            mIvBorder.setBackgroundResource(resId);
        }
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Keeps its own copy of the listener in addition to registering it with the view.
        super.setOnClickListener(l);
        mOnClickListener = l;
    }

    @Override
    public float scale() {
        return 1.1f;
    }

    public IChangeListener getChangeListener() {
        return changeListener;
    }

    public interface IProvider {
        int getSelectedPosition();
    }

    public interface IChangeListener {
        void onSelectedPositionChanged(int position);
    }
}
