/*
 * A focusable TV button built from an inflated layout with a text label, an optional left icon, a
 * blurred background view, a border image and a pointer view. Construction reads XML attributes,
 * inflates the layout, and then loadData applies the background, text and icon size. Focus hooks
 * and confirm-key handling swap the root background, text color and border visibility to show the
 * normal, focused and pressed looks. Releasing a confirm key calls the stored click listener. When
 * the stroke attribute is false, onDraw clips drawing to a rounded rectangle sized from onMeasure
 * and onSizeChanged.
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

/**
 * 电视端按钮的UI标准化组件
 */
public class UfoTvButton extends UfoTvBaseCard implements IScalable {
    private View mRoot;
    private TvImageView mIvBg;
    private ImageView mIvBorder;
    private TextView mTvText;
    private TvImageView mIvLeftIcon;
    /**
     * Blur view behind the content; a posted task selects it, and init may give it a fixed
     * background color.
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
     * Rounded clip bounds, created in onSizeChanged and null until then.
     */
    private RectF mRectF;
    /**
     * Copy of the listener passed to setOnClickListener, invoked from onKeyUp.
     */
    private View.OnClickListener mOnClickListener;
    private Context mContext;
    private boolean mIsBlur;
    /**
     * True uses the stroked background drawable; false uses the unstroked one and turns on the
     * rounded clip in onDraw. Defaults to true when read from XML.
     */
    private boolean mIsStork;
    private boolean mIsRealtimeSetBg;
    /**
     * Corner radius taken from a dimension resource; the field initializer can call getResources
     * because it runs after the superclass constructor returns.
     */
    float mRadius = getResources().getDimension(R.dimen.w_15);
    /**
     * Eight values, an x and a y radius for each of the four corners, copied from mRadius when the
     * object is built.
     */
    float[] rids = new float[]{mRadius, mRadius, mRadius, mRadius, mRadius, mRadius, mRadius, mRadius};


    /**
     * Pointer indicator shown or removed by setPointVisible.
     */
    private View mPointer;

    public UfoTvButton(Context context) {
        super(context);
        init(context, null);
    }

    public UfoTvButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public UfoTvButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Runs from every constructor once the superclass is built. Attributes are read only when
     * attrs is non-null; otherwise the fields keep Java defaults (mIsStork and mIsRealtimeSetBg
     * false, mTextString null, both icon sizes 0), which loadData turns into the unstroked
     * background, an unchanged label and a 0 by 0 icon.
     */
    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        if (attrs != null) {
            // Both size defaults come from dimension resources; the TypedArray is recycled only
            // after every value has been read.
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
        // Inflates into this view itself, so each findViewById below searches the new children;
        // these lookups must come before loadData, which uses mRoot, mTvText and mIvLeftIcon.
        LayoutInflater.from(context).inflate(R.layout.layout_ufo_tv_button, this);
        mRoot = findViewById(R.id.root);
        mTvText = findViewById(R.id.tv_text);
        mIvLeftIcon = findViewById(R.id.iv_left_icon);
        mBlurView_bg = findViewById(R.id.iv_bg);
        mIvBorder = findViewById(R.id.border);
        mPointer =  findViewById(R.id.v_pointer);
        // Selecting the blur view is deferred to the message queue; the runnable is kept in
        // mRunnnable so onDetachedFromWindow can cancel it if the view leaves the window first.
        post(mRunnnable = new Runnable() {
            @Override
            public void run() {
                mBlurView_bg.setSelected(true);
            }
        });
        loadData();
        // A ViewGroup skips onDraw by default; clearing this flag lets the rounded clip in onDraw
        // run.
        setWillNotDraw(false);
        // Applies the fixed blur background color only when the realtime background attribute is
        // true, which is its XML default.
        if (mIsRealtimeSetBg) mBlurView_bg.setBackgroundColor(Color.parseColor("#3D3D3D"));
    }

    /**
     * Applies the parsed attributes to the inflated views; the background chosen here is the same
     * one loseFocused restores.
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
     * Null or empty content leaves the current label untouched, so setText("") cannot clear it.
     * Returns this for chaining.
     */
    public UfoTvButton setText(String content) {
        if (!TextUtils.isEmpty(content)) {
            mTvText.setText(content);
        }
        return this;
    }

    /**
     * Also makes the icon visible, which is why loadData calls this only when a drawable was
     * supplied.
     */
    public UfoTvButton setLeftIcon(Drawable icon) {
        mIvLeftIcon.setVisibility(VISIBLE);
        mIvLeftIcon.setImageDrawable(icon);
        return this;
    }

    /**
     * Casts the icon's layout params to the ConstraintLayout kind, so the icon must sit in a
     * ConstraintLayout in the inflated layout. Sizes are truncated to whole pixels, for example
     * 32.7 becomes 32.
     */
    public UfoTvButton setLeftIconWidthAndHeight(float width, float height) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mIvLeftIcon.getLayoutParams();
        params.width = (int) width;
        params.height = (int) height;
        mIvLeftIcon.setLayoutParams(params);
        return this;
    }

    public UfoTvButton setRadius(int px) {
        mRadius = px;
        return this;
    }

    /**
     * GONE rather than INVISIBLE, so a hidden pointer takes no layout space.
     */
    public UfoTvButton setPointVisible(boolean isVisible){
        mPointer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Caches the measured size in mWidth and mHeight; onSizeChanged builds mRectF from these
     * values, relying on measure running before the size change during layout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        setMeasuredDimension(mWidth, mHeight);
    }

    /**
     * Focused look: the border image appears and the root background is removed, so the border
     * frames the content.
     */
    @Override
    protected void gainFocused() {
        super.gainFocused();
        mTvText.setTextColor(Color.parseColor("#FFF1F1F1"));
        mIvBorder.setVisibility(VISIBLE);
        mRoot.setBackground(null);
    }

    /**
     * Restores the unfocused look, choosing the stroked or unstroked background exactly as
     * loadData does.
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
     * Confirm keys (A, D-pad center, Enter) show the pressed look and return true so the event is
     * consumed; all other keys go to the superclass.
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
     * On release of a confirm key, the focused look returns and the stored listener is called
     * directly, because the matching down event was consumed above. Without a listener, the key is
     * still consumed.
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
     * Keeps a copy of the listener for onKeyUp in addition to handing it to View.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
        mOnClickListener = l;
    }

    /**
     * mRectF spans the whole view at the cached measured size; onDraw reads it, so the clip
     * depends on a size change having happened first.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRectF = new RectF(0, 0, mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 如果不是描边，进行路径处理
        if (!mIsStork && canvas != null) {
            // Adds a rounded rectangle with the eight radii in rids to the shared path and clips
            // the canvas to it before the default drawing.
            path.addRoundRect(mRectF, rids, Path.Direction.CW);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    private Runnable mRunnnable;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the pending blur selection if it has not run yet, so it cannot touch the view
        // after detach.
        if (mRunnnable != null) removeCallbacks(mRunnnable);
    }

    /**
     * Reports a fixed factor of 1.1 through IScalable.
     */
    @Override
    public float scale() {
        return 1.1f;
    }
}
