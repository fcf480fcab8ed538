/*
 * A focusable TV button inflated from the picture variant layout, with a label, an optional left
 * icon, a blurred background, a border image and a pointer view. It reads the same UfoTvButton
 * attribute set as the plain button, inflates its layout, and applies background, text and icon
 * size in loadData before posting a task that selects the blur view. Focus hooks and confirm-key
 * handling switch between the normal, focused and pressed looks by changing the root background,
 * text color and border visibility. Key release fires the stored click listener. Without a stroke,
 * onDraw clips to a rounded rectangle built from the measured size.
 */
package com.tencent.gamerevacommon.bussiness.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.gamereva.commonmodule.R;
import com.tencent.gamerevacommon.framework.image.TvImageView;
import com.tencent.gamerevacommon.framework.view.blur.RealtimeBlurView;

public class UfoTvButtonWithPic extends UfoTvBaseCard implements IScalable {
    private View mRoot;
    private TvImageView mIvBg;
    private ImageView mIvBorder;
    private TextView mTvText;
    private TvImageView mIvLeftIcon;
    /**
     * Blurred background view; selected by the posted runnable and optionally given a fixed color
     * at the end of init.
     */
    private RealtimeBlurView mBlurView_bg;
    private float mTextSize;
    Path path = new Path();
    private String mTextString;
    private float mIconWidth;
    private float mIconHeight;
    private Drawable mLeftIcon;
    private float mButtonWidth;
    private float mButtonHeight;
    private int mWidth;
    private int mHeight;
    /**
     * Clip rectangle, null until the first onSizeChanged.
     */
    private RectF mRectF;
    /**
     * Listener copy used by onKeyUp, since confirm keys are consumed before View sees them.
     */
    private View.OnClickListener mOnClickListener;
    private Context mContext;
    private boolean mIsBlur;
    /**
     * Chooses between the stroked and unstroked backgrounds and, when false, enables the rounded
     * clip in onDraw; true by default from XML.
     */
    private boolean mIsStork;
    private boolean mIsRealtimeSetBg;
    /**
     * Radius read from a dimension resource in the field initializer, which runs after the
     * superclass constructor and so can use getResources.
     */
    float mRadius = getResources().getDimension(R.dimen.w_15);
    /**
     * Four corners times an x and a y radius gives eight entries, each filled from mRadius at
     * construction.
     */
    float[] rids = new float[]{mRadius, mRadius, mRadius, mRadius, mRadius, mRadius, mRadius, mRadius};


    /**
     * Pointer view toggled by setPointVisible.
     */
    private View mPoint;

    public UfoTvButtonWithPic(Context context) {
        super(context);
        init(context, null);
    }

    public UfoTvButtonWithPic(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public UfoTvButtonWithPic(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Shared by all three constructors. With a null attrs, no attributes are read and the fields
     * stay at Java defaults, so the button gets the unstroked background, no fixed blur color and
     * a 0 by 0 left icon.
     */
    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        if (attrs != null) {
            // Reuses the UfoTvButton styleable, so both button classes accept the same XML
            // attributes.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UfoTvButton);
            mTextSize = ta.getDimension(R.styleable.UfoTvButton_textSize, getResources().getDimension(R.dimen.w_28));
            mTextString = ta.getString(R.styleable.UfoTvButton_text);
            mIconWidth = ta.getDimension(R.styleable.UfoTvButton_theme_button_icon_width, getResources().getDimension(R.dimen.w_32));
            mIconHeight = ta.getDimension(R.styleable.UfoTvButton_theme_button_icon_width, getResources().getDimension(R.dimen.h_32));
            mLeftIcon = ta.getDrawable(R.styleable.UfoTvButton_theme_button_left_icon);
            mIsBlur = ta.getBoolean(R.styleable.UfoTvButton_is_blur, true);
            mIsStork = ta.getBoolean(R.styleable.UfoTvButton_is_stroke, true);
            mIsRealtimeSetBg = ta.getBoolean(R.styleable.UfoTvButton_IsSetBg, true);
            ta.recycle();
        }
        // Inflates the picture layout into this view; the lookups that follow depend on it, and
        // loadData depends on them.
        LayoutInflater.from(context).inflate(R.layout.layout_ufo_tv_button_with_pic, this);
        mRoot = findViewById(R.id.root);
        mTvText = findViewById(R.id.tv_text);
        mIvLeftIcon = findViewById(R.id.iv_left_icon);
        mBlurView_bg = findViewById(R.id.iv_bg);
        mIvBorder = findViewById(R.id.border);
        mPoint = findViewById(R.id.v_pointer);
        loadData();
        // Needed so a ViewGroup runs onDraw and the rounded clip takes effect.
        setWillNotDraw(false);
        // The blur view is selected later on the message queue; the stored runnable lets
        // onDetachedFromWindow remove it if it is still pending.
        post(mRunnale = new Runnable() {
            @Override
            public void run() {
                mBlurView_bg.setSelected(true);
            }
        });
        // Fixed blur background color, skipped when the realtime background attribute is false.
        if (mIsRealtimeSetBg) mBlurView_bg.setBackgroundColor(Color.parseColor("#3D3D3D"));
    }

    /**
     * Same background choice as loseFocused, then the label, the icon size and, if one was given,
     * the icon.
     */
    private void loadData() {
        if (mIsStork) {
            mRoot.setBackgroundResource(R.drawable.bg_ufo_button_normal);
        } else {
            mRoot.setBackgroundResource(R.drawable.bg_ufo_button_unstorkl);
        }
        setText(mTextString);
        setLeftIconWidthAndHeight(mIconWidth, mIconHeight);
        if (mLeftIcon != null) {
            setLeftIcon(mLeftIcon);
        }
    }

    /**
     * Ignores null or empty content, keeping the existing label; returns this for chaining.
     */
    public UfoTvButtonWithPic setText(String content) {
        if (!TextUtils.isEmpty(content)) {
            mTvText.setText(content);
        }
        return this;
    }

    /**
     * Shows the icon view as well as setting the drawable.
     */
    public UfoTvButtonWithPic setLeftIcon(Drawable icon) {
        mIvLeftIcon.setVisibility(VISIBLE);
        mIvLeftIcon.setImageDrawable(icon);
        return this;
    }

    /**
     * Requires ConstraintLayout params on the icon view; fractional sizes are cut down, so 31.9
     * becomes 31 pixels.
     */
    public UfoTvButtonWithPic setLeftIconWidthAndHeight(float width, float height) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mIvLeftIcon.getLayoutParams();
        params.width = (int) width;
        params.height = (int) height;
        mIvLeftIcon.setLayoutParams(params);
        return this;
    }

    public UfoTvButtonWithPic setRadius(int px) {
        mRadius = px;
        return this;
    }

    public UfoTvButtonWithPic setPointVisible(boolean isVisible){
        // GONE removes the pointer from layout entirely rather than leaving a blank space.
        mPoint.setVisibility(isVisible ? VISIBLE :GONE);
        return this;
    }

    /**
     * Stores the measured width and height for onSizeChanged, which runs after measuring during
     * layout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        setMeasuredDimension(mWidth, mHeight);
    }

    /**
     * Focused look with a visible border and no root background.
     */
    @Override
    protected void gainFocused() {
        super.gainFocused();
        mTvText.setTextColor(Color.parseColor("#FFF1F1F1"));
        mIvBorder.setVisibility(VISIBLE);
        mRoot.setBackground(null);
    }

    /**
     * Unfocused look, with the border hidden and the attribute-selected background restored.
     */
    @Override
    protected void loseFocused() {
        super.loseFocused();
        mTvText.setTextColor(Color.parseColor("#FFF1F1F1"));
        mIvBorder.setVisibility(GONE);
        if (mIsStork) {
            mRoot.setBackgroundResource(R.drawable.bg_ufo_button_normal);
        } else {
            mRoot.setBackgroundResource(R.drawable.bg_ufo_button_unstorkl);
        }
    }

    public void setImgBackgroundResource(@DrawableRes int res) {
        if (mIvBorder != null) mIvBorder.setBackgroundResource(res);
    }

    /**
     * Consumes the A, D-pad center and Enter keys, showing black text on the pressed background
     * with the border hidden; all other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_A
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            mTvText.setTextColor(Color.parseColor("#FF000000"));
            mRoot.setBackgroundResource(R.drawable.bg_ufo_button_pressed);
            mIvBorder.setVisibility(GONE);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Releasing a confirm key restores the focused look and calls the stored listener directly,
     * since View never saw the consumed down event.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_A
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            mTvText.setTextColor(Color.parseColor("#FFF1F1F1"));
            mRoot.setBackground(null);
            mIvBorder.setVisibility(VISIBLE);
            if (mOnClickListener != null) mOnClickListener.onClick(this);
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Registers the listener with View and also keeps it for onKeyUp.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
        mOnClickListener = l;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 如果不是描边，进行路径处理
        if (!mIsStork && canvas != null) {
            // Appends a rounded rectangle using rids to the path and clips the canvas to it before
            // the default drawing.
            path.addRoundRect(mRectF, rids, Path.Direction.CW);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Uses the measured size cached in onMeasure, not the w and h arguments, to build the clip
        // bounds.
        super.onSizeChanged(w, h, oldw, oldh);
        mRectF = new RectF(0, 0, mWidth, mHeight);
    }

    private Runnable mRunnale;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the blur-selection task if it is still pending, so it does not run after detach.
        if (mRunnale != null) removeCallbacks(mRunnale);
    }

    /**
     * Fixed 1.1 factor exposed through IScalable.
     */
    @Override
    public float scale() {
        return 1.1f;
    }
}
