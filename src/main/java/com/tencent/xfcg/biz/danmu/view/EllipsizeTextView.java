/*
 * Shows text collapsed to a line limit with an expand indicator, and toggles to the full text on
 * click. Two stacked TextViews hold the same text: mForeTv is ellipsized at mMaxLines, and
 * mBackTv, shown only when expanded, grows to MAX_LINES. setText fills both; after layout,
 * setForeText checks whether fore's last line was ellipsized, shows either the arrow icon or the
 * text indicator at bottom-end, tells the state listener, and may cut the fore text further so the
 * indicator does not cover it. Clicks on any child go through expandText, and long clicks on
 * either text view go through onLongClick.
 */
package com.tencent.xfcg.biz.danmu.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.xfcg.biz.R;

public class EllipsizeTextView extends FrameLayout implements View.OnLongClickListener {

    private static final String ELLIPSIS_NORMAL = "…";
    /**
     * The marker trimBlankChar cuts text at; it is public, so code outside the class can refer to
     * it.
     */
    public static final String ELLIPSIS_FILLER = "\uFEFF";
    /**
     * The line limit for the expanded view; text longer than this stays truncated even when
     * expanded.
     */
    private static final int MAX_LINES = 200;
    private TextView mForeTv;
    private TextView mBackTv;
    private ImageView mEllipsizeIcon;
    private TextView mEllipsizeText;
    /**
     * false while collapsed with fore visible, true while expanded with back visible.
     */
    private boolean isExpand;
    private OnEllipsizeStateListener mOnEllipsizeStateListener;
    private OnEllipsizeClickListener mOnEllipsizeClickListener;
    private int mTextSize;
    /**
     * Counted in characters, not pixels: it is subtracted from string offsets in trimBlankChar and
     * setForeText.
     */
    private int mEllipsizeLeftMargin = 1;
    private int mMaxLines = 3;
    private int mEllipsizeType = 0; // 0 图标  1 文字
    private boolean mEnableReduce; //是否允许收缩

    /**
     * This arrow shows while collapsed and upIcon while expanded; type 1 replaces both.
     */
    private int downloadIcon = R.mipmap.app_game_detail_icon_down_arrow;
    private int upIcon = R.mipmap.app_game_detail_icon_up_arrow;
    private View.OnLongClickListener mOnLongClickListener;

    public EllipsizeTextView(Context context) {
        this(context, null);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setOnEllipsizeClickListener(OnEllipsizeClickListener onViewClickListener) {
        mOnEllipsizeClickListener = onViewClickListener;
    }

    private void init(Context context, AttributeSet attrs) {
        int mTextColor = ContextCompat.getColor(context, R.color.gamer_color_c303);
        int ellipsizeColor = ContextCompat.getColor(context, R.color.gu_skin_color_000);
        mTextSize = getResources().getDimensionPixelSize(R.dimen.gamer_text_size_s_12);
        // Without attrs both texts stay empty. With attrs, getString returns null for an absent
        // attribute, which TextView.setText shows as empty.
        String text = "", ellipsizeText = "";
        Drawable ellipsizeIcon = null;
        int mEndMargin = 0;
        int mLineSpacingExtra = 0;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EllipsizeTextView);
            mTextColor = typedArray.getColor(R.styleable.EllipsizeTextView_text_color, mTextColor);
            ellipsizeColor = typedArray.getColor(R.styleable.EllipsizeTextView_ellipsize_color, ellipsizeColor);
            text = typedArray.getString(R.styleable.EllipsizeTextView_text);
            ellipsizeText = typedArray.getString(R.styleable.EllipsizeTextView_ellipsize_text);
            mMaxLines = typedArray.getInt(R.styleable.EllipsizeTextView_text_max_lines, mMaxLines);
            mLineSpacingExtra = typedArray.getDimensionPixelSize(R.styleable.EllipsizeTextView_text_line_spacing_extra, 0);
            mEllipsizeLeftMargin = typedArray.getInt(R.styleable.EllipsizeTextView_ellipsize_left_margin, mEllipsizeLeftMargin);
            mEndMargin = typedArray.getDimensionPixelSize(R.styleable.EllipsizeTextView_ellipsize_right_margin, 0);
            ellipsizeIcon = typedArray.getDrawable(R.styleable.EllipsizeTextView_ellipsize_icon);
            // Reduction defaults to true only when attrs exist; without attrs the field stays
            // false.
            mEnableReduce = typedArray.getBoolean(R.styleable.EllipsizeTextView_ellipsize_enable_reduce, true);
            mEllipsizeType = typedArray.getInt(R.styleable.EllipsizeTextView_ellipsize_type, 0);
            typedArray.recycle();
        }

        mForeTv = new TextView(context);
        // Both text views share these MATCH_PARENT params, so they overlap across the whole frame
        // and visibility decides which one shows.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mForeTv, params);
        mForeTv.setEllipsize(TextUtils.TruncateAt.END);
        mForeTv.setMaxLines(mMaxLines);
        mForeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mForeTv.setTextColor(mTextColor);
        mForeTv.setLineSpacing(mLineSpacingExtra, 1);
        mForeTv.setText(text);
        mForeTv.setOnClickListener(this::expandText);

        mBackTv = new TextView(context);
        addView(mBackTv, params);
        mBackTv.setVisibility(GONE);
        // Back starts hidden with the same mMaxLines; expandText raises its limit.
        mBackTv.setMaxLines(mMaxLines);
        mBackTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mBackTv.setTextColor(mTextColor);
        mBackTv.setLineSpacing(mLineSpacingExtra, 1);
        mBackTv.setText(text);
        mBackTv.setOnClickListener(this::expandText);

        mEllipsizeText = new TextView(context);
        LayoutParams paramsEllipsizeText = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsEllipsizeText.gravity = Gravity.BOTTOM | Gravity.END; // 使用 Gravity.BOTTOM | Gravity.END
        paramsEllipsizeText.rightMargin = mEndMargin; // 设置从右边开始位移的距离
        addView(mEllipsizeText, paramsEllipsizeText);
        mEllipsizeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mEllipsizeText.setTextColor(ellipsizeColor);
        mEllipsizeText.setText(ellipsizeText);
        mEllipsizeText.setVisibility(GONE);
        mEllipsizeText.setOnClickListener(this::expandText);

        // mPadding is 5dp, so the default icon is a 15dp square with 5dp padding, leaving 5dp for
        // the image.
        int mPadding = DisplayUtil.dip2px(context, 5);
        mEllipsizeIcon = new ImageView(context);
        LayoutParams paramsEllipsizeIcon = new LayoutParams(mPadding * 3, mPadding * 3);
        paramsEllipsizeIcon.gravity = Gravity.BOTTOM | Gravity.END; // 使用 Gravity.BOTTOM | Gravity.END
        mEllipsizeIcon.setPadding(mPadding, mPadding, mPadding, mPadding);
        addView(mEllipsizeIcon, paramsEllipsizeIcon);
        mEllipsizeIcon.setImageDrawable(ellipsizeIcon);
        mEllipsizeIcon.setVisibility(GONE);
        mEllipsizeIcon.setOnClickListener(this::expandText);

        // 类型 1 时使用另一套箭头图标和尺寸
        if (mEllipsizeType == 1) {
            upIcon = R.mipmap.app_group_icon_down_arrow;
            downloadIcon = R.mipmap.app_group_icon_up_arrow;
            // The type 1 box is 25dp wide and 12.5dp high; the 15dp right padding leaves the image
            // in the left 10dp.
            mEllipsizeIcon.getLayoutParams().width = mPadding * 5;
            mEllipsizeIcon.getLayoutParams().height = mPadding * 2 + mPadding / 2;
            mEllipsizeIcon.setImageResource(downloadIcon);
            mEllipsizeIcon.setPadding(0, mPadding, mPadding * 3, mPadding / 2);
        }


        // From here the type follows the icon attribute rather than ellipsize_type: 0 if an icon
        // drawable was given, 1 if not. setForeText uses this value to choose between the icon and
        // the text indicator.
        mEllipsizeType = ellipsizeIcon == null ? 1 : 0;

        // Both text views report long clicks to this view, which forwards them to
        // mOnLongClickListener.
        mForeTv.setOnLongClickListener(this);
        mBackTv.setOnLongClickListener(this);
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener l) {
        // The listener is stored rather than registered on the frame, so only long clicks on the
        // two text views reach it, through onLongClick.
        mOnLongClickListener = l;
    }

    private void expandText(View view) {
        if (isExpand) {
            // With reduction off, an expanded view stays expanded, and the click is dropped before
            // the listener call.
            if (!mEnableReduce) {
                return;
            }
            mEllipsizeIcon.setImageResource(downloadIcon);
            mForeTv.setVisibility(VISIBLE);
            mBackTv.setVisibility(GONE);
            // A single-value ObjectAnimator animates from the current getMaxLines value to the
            // target through setMaxLines, over 100 ms.
            ObjectAnimator animator = ObjectAnimator.ofInt(mForeTv, "maxLines", mMaxLines);
            animator.setDuration(100).start();
            isExpand = false;
        } else {
            mEllipsizeIcon.setImageResource(upIcon);
            mForeTv.setVisibility(GONE);
            mBackTv.setVisibility(VISIBLE);
            // Back grows from its current limit to MAX_LINES and keeps that limit afterwards.
            ObjectAnimator animator = ObjectAnimator.ofInt(mBackTv, "maxLines", MAX_LINES);
            animator.setDuration(100).start();
            isExpand = true;
            if (!mEnableReduce) {
                // With reduction off, the indicators stay hidden until setForeText runs again for
                // new text.
                mEllipsizeIcon.setVisibility(GONE);
                mEllipsizeText.setVisibility(GONE);
            }
        }
        // Fires for each toggle, after isExpand has changed.
        if (mOnEllipsizeClickListener != null) {
            mOnEllipsizeClickListener.onClick(this);
        }
    }

    private String trimBlankChar(String text) {
        int markIndex = text.indexOf(ELLIPSIS_FILLER);
        // Cuts at the first filler and drops mEllipsizeLeftMargin more characters: "abcdef" plus
        // the filler, with margin 1, gives "abcde". A filler at index 0, or no filler, returns the
        // text unchanged; an index smaller than the margin throws StringIndexOutOfBoundsException.
        if (markIndex > 0) {
            return text.substring(0, markIndex - mEllipsizeLeftMargin);
        }
        return text;
    }

    public void setText(CharSequence text, OnEllipsizeStateListener stateListener) {
        setForeText(text);
        // Back always gets the full text; only fore may be shortened.
        mBackTv.setText(text);
        // The listener is assigned after setForeText, but the posted check runs later, so this
        // listener still receives the result for this text.
        mOnEllipsizeStateListener = stateListener;
    }

    private void setForeText(CharSequence text) {
        mForeTv.setText(text);
        // Posted so the check runs after mForeTv has been laid out; a null layout skips the check.
        mForeTv.post(() -> {
            try {
                // A rough count of characters per line, assuming glyphs about mTextSize wide: 330
                // px at 36 px gives 9.
                int mLineWords = (int) Math.floor(mForeTv.getMeasuredWidth() * 1.0f / mTextSize);
                Layout layout = mForeTv.getLayout();
                if (layout != null) {
                    String lastText = layout.getText().toString();
                    int lastLine = layout.getLineCount() - 1;
                    // The absolute offset where the ellipsis starts on the last line, or -1 when
                    // that line is not ellipsized.
                    int ellipsizeStart = layout.getEllipsisCount(lastLine) > 0
                            ? layout.getLineStart(lastLine) + layout.getEllipsisStart(lastLine) : -1;
                    boolean isEllipsize = ellipsizeStart >= 0 && layout.getEllipsisCount(layout.getLineCount() - 1) > 0;
                    if (mOnEllipsizeStateListener != null) {
                        mOnEllipsizeStateListener.onStateChanged(isEllipsize);
                    }
                    // Uses the type set at the end of init: 0 shows the icon and 1 the text
                    // indicator.
                    if (mEllipsizeType == 0) {
                        mEllipsizeIcon.setVisibility(isEllipsize ? VISIBLE : GONE);
                    } else if (mEllipsizeType == 1) {
                        mEllipsizeText.setVisibility(isEllipsize ? VISIBLE : GONE);
                    }
                    if (isEllipsize) {
                        // Takes the character before the ellipsis to decide whether it is
                        // Chinese; non-Chinese characters are narrower, so one extra is trimmed.
                        String subString = lastText.substring(ellipsizeStart - 1, ellipsizeStart);
                        int lineStart = layout.getEllipsisStart(mMaxLines - 1);
                        int ws = !StringUtil.isChinese(subString) ? mEllipsizeLeftMargin + 1 : mEllipsizeLeftMargin;
                        // Example: mLineWords is 9, the margin is 1 and a Latin character precedes
                        // the ellipsis, so ws is 2. An ellipsis at offset 6 in the line gives 6 +
                        // 1 + 2 = 9 >= 9, so with ellipsizeStart 60 the text becomes its first 57
                        // characters plus "…". At offset 5 the sum is 8, and the TextView's own
                        // ellipsis stays.
                        if (lineStart + 1 + ws >= mLineWords) {
                            // Math.max and Math.min keep the cut offset between 0 and the text
                            // length.
                            String shortText = lastText.substring(0, Math.max(Math.min(ellipsizeStart - 1 - ws, lastText.length()), 0)) + ELLIPSIS_NORMAL;
                            mForeTv.setText(shortText);
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception, such as an out-of-range substring when ellipsizeStart is 0, is
                // logged and leaves fore with the text as set.
                GULog.e("crash", e.getMessage(), e);
            }
        });
    }

    @Override
    public boolean onLongClick(View view) {
        if (mOnLongClickListener != null) {
            mOnLongClickListener.onLongClick(view);
            // Consumes the long click only when a listener exists.
            return true;
        }
        return false;
    }

    public interface OnEllipsizeStateListener {
        /**
         * Called once per setText, after layout, with whether fore's last line is ellipsized.
         */
        void onStateChanged(boolean isEllipsize);
    }

    public interface OnEllipsizeClickListener {
        /**
         * Called after each expand or collapse, with this view.
         */
        void onClick(EllipsizeTextView ellipsizeTextView);
    }
}
