/*
 * Builds an expandable text block from stacked FrameLayout children: a collapsed TextView capped
 * at collapsedMaxLines with an end ellipsis, a hidden expanded TextView holding the same text, and
 * a bottom-right toggle that is either an arrow image or a text label. initViews reads the styled
 * attributes, creates the children and picks arrowMode. setTextWithListener sets both texts and
 * posts updateEllipsizedText, which runs after layout to report the ellipsis state and show or
 * hide the toggle. A click on any child goes to onToggleClick, which swaps the two text views,
 * animates maxLines and notifies the click listener.
 */
package com.tencent.gamermm.ui.widget;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;

import app.core.StyleableAttrs;

/**
 * 显示效果：
 * 1.展开状态     显示  文本 +  小箭头向上（小箭头默认在右下角显示）
 * 2.收缩状态    省略显示     小箭头向下
 * <p>
 * 依赖于 app_game_detail_icon_down_arrow  和 app_game_detail_icon_up_arrow  两个按钮图片
 */
public class EllipsizeTextView extends FrameLayout implements View.OnLongClickListener {

    /**
     * Shown while not expanded; updateEllipsizedText may replace its text with a shortened copy,
     * so the full text is kept only in expandedTextView.
     */
    public TextView collapsedTextView;    // 收缩态文本
    public TextView expandedTextView;        // 展开态文本
    public ImageView arrowView;// 收缩展开按钮
    public TextView expandLabel;
    public OnLongClickListener longClickListener;

    public int ellipsisOffset = 1; //调节显示省略符不正确的偏移量
    public int collapsedMaxLines = 3;

    public boolean expanded;
    /**
     * Read from attribute index 1 (default true) only when attrs is non-null, otherwise it stays
     * false; while false, onToggleClick can expand but returns early instead of folding.
     */
    public boolean arrowVisible;
    /**
     * 0 makes arrowView the toggle shown on ellipsis, 1 makes expandLabel the toggle; set at the
     * end of initViews, and it is 1 whenever no arrow drawable attribute was given.
     */
    public int arrowMode = 0;
    public int textSize;
    /**
     * Set on arrowView when folding, while collapseIconRes is set when expanding; label style 1
     * replaces both.
     */
    public int expandIconRes = R.mipmap.app_game_detail_icon_down_arrow;
    public int collapseIconRes = R.mipmap.app_game_detail_icon_up_arrow;
    public EllipsizeClickListener ellipsisClickListener;
    public EllipsizeStateListener ellipsisStateListener;

    public EllipsizeTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EllipsizeTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    /**
     * Runs only after layout, posted from setForeText. It reports whether the last shown line is
     * ellipsized and toggles the arrow or the label. When the ellipsis on the last collapsed line sits
     * near the line capacity, it replaces the text with a shorter copy ending in "…".
     */
    private void updateEllipsizedText() {
        try {
            // Counted in textSize-wide characters; for example, 360px / 12px gives a capacity of 30.
            float charsPerLine = collapsedTextView.getMeasuredWidth() * 1.0f / textSize;
            // Rounds down so a partial character is not counted: 365px / 12px = 30.4 gives 30.
            int chCpacity = (int) Math.floor(charsPerLine);
            Layout layout = collapsedTextView.getLayout();
            if (layout != null) {
                String text = layout.getText().toString();
                // 查找省略号的位置。
                int ellipsisPosition = text.indexOf("…");
                // Both must hold: a "…" somewhere in the layout text and an ellipsis count above
                // zero on the last laid-out line.
                boolean ellipsised = ellipsisPosition >= 0 && layout.getEllipsisCount(layout.getLineCount() - 1) > 0;
                if (ellipsisStateListener != null) {
                    ellipsisStateListener.onEllipsizeStateChanged(ellipsised);
                }
                if (arrowMode == 0) {
                    if (ellipsised) {
                        arrowView.setVisibility(VISIBLE);
                    } else {
                        arrowView.setVisibility(GONE);
                    }
                } else if (arrowMode == 1) {
                    if (ellipsised) {
                        expandLabel.setVisibility(VISIBLE);
                    } else {
                        expandLabel.setVisibility(GONE);
                    }
                }
                // If "…" is the first character, the substring start below is -1 and it throws;
                // the catch logs it and the text stays as set.
                if (ellipsised) {
                    // 获得省略号前的字符，判断是否为中文。
                    String beforeText = text.substring(ellipsisPosition - 1, ellipsisPosition);
                    // 获得省略号的实际位置。
                    int lineEllipsisStart = layout.getEllipsisStart(collapsedMaxLines - 1);
                    // One more character is cut when StringUtil.isChinese says the character
                    // before the ellipsis is not Chinese.
                    int ellipsisDis = StringUtil.isChinese(beforeText) ? 0 : 1;

                    // Worked case: capacity 30, ellipsisOffset 1, non-Chinese character before the
                    // ellipsis, ellipsis starting at 27 on the last collapsed line: 27 + 1 + 1 + 1
                    // = 30 >= 30, so the text is rewritten; below that the TextView's own ellipsis
                    // stays.
                    if (lineEllipsisStart + 1 + ellipsisOffset + ellipsisDis >= chCpacity) {
                        // With the ellipsis at index 85 and the same values, adjustIndex is 85 - 1
                        // - 1 - 1 = 82, so characters 0 to 81 are kept before the new "…"; the
                        // clamps keep it within 0..length.
                        int adjustIndex = ellipsisPosition - 1 - ellipsisOffset - ellipsisDis;
                        adjustIndex = Math.min(adjustIndex, text.length());
                        adjustIndex = Math.max(adjustIndex, 0);
                        String forceText = text.substring(0, adjustIndex) + "…";
                        collapsedTextView.setText(forceText);
                    }
                }
            }
        } catch (Exception e) {
            GULog.e("crash", e.getMessage(), e);
        }
    }

    /**
     * post defers the check until the queued layout pass has run, when getLayout and the measured
     * width reflect the new text.
     */
    private void setForeText(CharSequence text) {
        collapsedTextView.setText(text);
        collapsedTextView.post(new Runnable() {
            @Override
            public void run() {
                updateEllipsizedText();
            }
        });
    }


    /**
     * Every child routes here and the clicked view is not read. Folding with arrowVisible false
     * returns before any change, so the click listener is not called either.
     */
    public final void onToggleClick(View view) {
        if (expanded) {
            if (!arrowVisible) {
                return;
            }
            //do fold
            arrowView.setImageResource(expandIconRes);
            collapsedTextView.setVisibility(VISIBLE);
            expandedTextView.setVisibility(GONE);
            ObjectAnimator animator = ObjectAnimator.ofInt(collapsedTextView, "maxLines", collapsedMaxLines);
            animator.setDuration(100L);
            animator.start();
            expanded = false;
        } else {
            //do expand
            arrowView.setImageResource(collapseIconRes);
            collapsedTextView.setVisibility(GONE);
            expandedTextView.setVisibility(VISIBLE);
            // ObjectAnimator steps setMaxLines from the current value (collapsedMaxLines on the
            // first expand) up to 200, so text beyond 200 lines stays cut even when expanded.
            ObjectAnimator animator = ObjectAnimator.ofInt(expandedTextView, "maxLines", 200); //max visible lines
            long duration = 100L;
            animator.setDuration(duration);
            animator.start();
            expanded = true;
            // Without arrowVisible both toggles are hidden once expanded, and the early return
            // above keeps the view expanded.
            if (!arrowVisible) {
                arrowView.setVisibility(GONE);
                expandLabel.setVisibility(GONE);
            }
        }
        if (ellipsisClickListener != null) {
            ellipsisClickListener.onEllipsizeClick(EllipsizeTextView.this);
        }
    }

    /**
     * Must run before any text is set, since it creates the children every other method uses;
     * resource defaults come first, then attributes from StyleableAttrs.EllipsizeTextView override
     * them by index.
     */
    public final void initViews(Context context, AttributeSet attrs) {
        int collapsedTextColor = ContextCompat.getColor(context, R.color.gamer_color_c303);
        int downloadColor = ContextCompat.getColor(context, R.color.gu_skin_color_000);
        String collapsedText = "";
        String expandLabelText =  "";
        int lineSpacing = 0;
        int expandMargin = 0;
        textSize = getResources().getDimensionPixelSize(R.dimen.gamer_text_size_s_12);
        Drawable arrawDrawable = null;
        int lableStyle = 0;
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableAttrs.EllipsizeTextView);
            collapsedTextColor = attributes.getColor(8, collapsedTextColor);
            downloadColor = attributes.getColor(0, downloadColor);
            collapsedText = attributes.getString(7);
            expandLabelText = attributes.getString(5);
            collapsedMaxLines = attributes.getInt(10, collapsedMaxLines);
            lineSpacing = attributes.getDimensionPixelSize(9, lineSpacing);
            ellipsisOffset = attributes.getInt(3, ellipsisOffset);
            expandMargin = attributes.getDimensionPixelSize(4, expandMargin);
            arrawDrawable = attributes.getDrawable(2);
            arrowVisible = attributes.getBoolean(1, true);
            lableStyle = attributes.getInt(6, 0);
            attributes.recycle();
        }

        // Children are added in this order, so expandLabel and arrowView are drawn over the
        // bottom-right corner of whichever text view is visible.
        collapsedTextView = new TextView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(collapsedTextView, layoutParams);
        collapsedTextView.setEllipsize(TextUtils.TruncateAt.END);
        collapsedTextView.setMaxLines(collapsedMaxLines);
        collapsedTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        collapsedTextView.setTextColor(collapsedTextColor);
        collapsedTextView.setLineSpacing(lineSpacing, 1F);
        collapsedTextView.setText(collapsedText);
        collapsedTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onToggleClick(view);
            }
        });

        expandedTextView = new TextView(context);
        addView(expandedTextView, layoutParams);
        expandedTextView.setVisibility(GONE);
        expandedTextView.setMaxLines(collapsedMaxLines);
        expandedTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        expandedTextView.setTextColor(collapsedTextColor);
        expandedTextView.setLineSpacing(lineSpacing, 1F);
        expandedTextView.setText(collapsedText);
        expandedTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onToggleClick(view);
            }
        });

        expandLabel = new TextView(context);
        FrameLayout.LayoutParams labelLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelLayoutParams.gravity = Gravity.END | Gravity.BOTTOM;
        labelLayoutParams.rightMargin = expandMargin;
        addView(expandLabel, labelLayoutParams);
        expandLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        expandLabel.setTextColor(downloadColor);
        expandLabel.setText(expandLabelText);
        expandLabel.setVisibility(GONE);
        expandLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onToggleClick(view);
            }
        });

        // arrowSpace is 5 dp and the arrow box 15 dp: at density 2 that is 10 px padding on each
        // side of a 30 px square, leaving 10 px for the image.
        int arrowSpace = DisplayUtil.dip2px(context, 5.0F);
        int arrowSize = arrowSpace * 3;
        arrowView = new ImageView(context);
        FrameLayout.LayoutParams arrowParams = new FrameLayout.LayoutParams(arrowSize, arrowSize);
        arrowParams.gravity = Gravity.END | Gravity.BOTTOM;
        arrowView.setPadding(arrowSpace, arrowSpace, arrowSpace, arrowSpace);
        addView(arrowView, arrowParams);
        arrowView.setImageDrawable(arrawDrawable);
        arrowView.setVisibility(GONE);
        arrowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onToggleClick(view);
            }
        });

        // With arrowSpace 10 px the style 1 box is 50 px wide and 10 * 2 + 10 / 2 = 25 px high,
        // with arrowSize as right padding.
        if (lableStyle == 1) {
            collapseIconRes = R.mipmap.app_group_icon_down_arrow;
            expandIconRes = R.mipmap.app_group_icon_up_arrow;
            arrowView.getLayoutParams().width = arrowSpace * 5;
            arrowView.getLayoutParams().height = arrowSpace * 2 + arrowSpace / 2;
            arrowView.setImageResource(expandIconRes);
            arrowView.setPadding(0, arrowSpace, arrowSize, arrowSpace / 2);
        }
        // Decided by the drawable attribute alone, so label style 1 without a drawable still uses
        // expandLabel.
        arrowMode = arrawDrawable == null ? 1 : 0;

        // The long-click listener goes on the text views, not on this frame, because
        // setOnLongClickListener is overridden to store the listener instead of registering it.
        collapsedTextView.setOnLongClickListener(this);
        expandedTextView.setOnLongClickListener(this);
    }

    /**
     * Only the collapsed copy gets the posted ellipsis check; the expanded view keeps the text as
     * given. The state listener is stored after the post, which on the main thread still runs
     * before the posted check.
     */
    public void setTextWithListener(CharSequence text, EllipsizeStateListener ellipsisizeStateListener) {
        setForeText(text);
        expandedTextView.setText(text);
        ellipsisStateListener = ellipsisizeStateListener;
    }

    @Override
    public boolean onLongClick(View v) {
        if (longClickListener != null) {
            longClickListener.onLongClick(v);
            return true;
        }
        return false;
    }

    public void setOnEllipsizeClickListener(EllipsizeClickListener listener) {
        ellipsisClickListener = listener;
    }

    @Override
    public void setOnLongClickListener(@Nullable OnLongClickListener l) {
        longClickListener = l;
    }

    public interface EllipsizeClickListener {
        void onEllipsizeClick(EllipsizeTextView view);
    }

    public interface EllipsizeStateListener {
        void onEllipsizeStateChanged(boolean ellipsised);
    }
}
