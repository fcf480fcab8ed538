/*
 * A focusable TV button that shows a text label and a border image. It reads its label and other
 * styling from XML attributes, inflates its own layout into the card and applies the label. The
 * base card's focus hooks show or hide the border. The confirm keys (A, D-pad center, Enter)
 * switch to a pressed look on key down, and on key up they restore the focused look and fire the
 * stored click listener. A fixed scale factor is reported through IScalable.
 */
package com.tencent.gamerevacommon.bussiness.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.tencent.gamereva.commonmodule.R;

public class UfoPrivacyButton extends UfoTvBaseCard implements IScalable {

    private Context mContext;

    private ImageView mIvBorder;
    private View mRoot;
    private TextView mTvText;

    private float mTextSize;
    private float mIconWidth;
    private float mIconHeight;
    private float mButtonWidth;
    private float mButtonHeight;
    private String mTextString;
    private Drawable mLeftIcon;
    private boolean mIsBlur;
    private boolean mIsStork;

    private View.OnClickListener mOnClickListener;

    public UfoPrivacyButton(Context context) {
        super(context);
        init(context, null);
    }

    public UfoPrivacyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public UfoPrivacyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Styled attributes are read only when attrs is present; with the one-argument constructor
     * every styled field keeps its Java default (zero, null or false), so mTextString stays null
     * and setText leaves the layout's own text in place.
     */
    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.UfoTvButton);
            mTextSize = arr.getDimension(R.styleable.UfoTvButton_textSize, getResources().getDimension(R.dimen.w_28));
            mTextString = arr.getString(R.styleable.UfoTvButton_text);
            mIconWidth = arr.getDimension(R.styleable.UfoTvButton_theme_button_icon_width, getResources().getDimension(R.dimen.w_32));
            mIconHeight = arr.getDimension(R.styleable.UfoTvButton_theme_button_icon_width, getResources().getDimension(R.dimen.h_32));
            mLeftIcon = arr.getDrawable(R.styleable.UfoTvButton_theme_button_left_icon);
            mIsBlur = arr.getBoolean(R.styleable.UfoTvButton_is_blur, true);
            mIsStork = arr.getBoolean(R.styleable.UfoTvButton_is_stroke, true);
            // The TypedArray must be recycled once, and only after every read above.
            arr.recycle();
        }

        // Inflating with this as the root attaches the layout's views as children, which is why
        // the findViewById calls below find them; loadData has to run after them because setText
        // needs mTvText.
        LayoutInflater.from(mContext).inflate(R.layout.layout_ufo_privacy_button, this);
        mRoot = findViewById(R.id.root);
        mTvText = findViewById(R.id.tv_text);
        mIvBorder = findViewById(R.id.border);
        loadData();
    }

    private void loadData() {
        setText(mTextString);
    }

    /**
     * Null or empty text is ignored, so the previous label stays; returning this lets calls be
     * chained.
     */
    public UfoPrivacyButton setText(String textString) {
        if (!TextUtils.isEmpty(textString)) {
            mTvText.setText(textString);
        }
        return this;
    }

    @Override
    protected void gainFocused() {
        // The border image appears and the root background is cleared while the button holds
        // focus.
        super.gainFocused();
        mTvText.setTextColor(Color.parseColor("#FFF1F1F1"));
        mIvBorder.setVisibility(View.VISIBLE);
        mRoot.setBackground(null);
    }

    @Override
    protected void loseFocused() {
        super.loseFocused();
        mTvText.setTextColor(Color.parseColor("#FFF1F1F1"));
        // GONE removes the border from layout entirely, the same state the key-down press uses.
        mIvBorder.setVisibility(View.GONE);
    }

    public void setImgBackgroundResource(@DrawableRes int resId) {
        if (mIvBorder != null) {
            mIvBorder.setBackgroundResource(resId);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On a confirm key the pressed look is shown (different text color, border hidden) and
        // true is returned, so the base class never receives the key down.
        if (keyCode == KeyEvent.KEYCODE_A || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            mTvText.setTextColor(Color.parseColor("#FF000000"));
            mIvBorder.setVisibility(GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key up on the same keys restores the focused look and calls the listener directly;
        // because both halves of the press are consumed here, this is the path by which a remote
        // press turns into a click.
        if (keyCode == KeyEvent.KEYCODE_A || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            mTvText.setTextColor(Color.parseColor("#FFF1F1F1"));
            mIvBorder.setVisibility(VISIBLE);
            if (mOnClickListener != null) {
                mOnClickListener.onClick(this);
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        super.setOnClickListener(l);
        this.mOnClickListener = l;
    }

    @Override
    public float scale() {
        return 1.1f;
    }
}
