/*
 * Shows text cut to maxLines with an ellipsis and a coloured expand label at the end of the last
 * kept line. setText keeps the raw text in fullText and displays what getNewTextByConfig derives;
 * a one-shot global layout listener repeats that once the view has a real width.
 * getNewTextByConfig lays the text out with DynamicLayout: unchanged if it fits, label appended if
 * text plus label fits, otherwise the last allowed line is shortened or lengthened until its kept
 * characters plus the suffix fill the width.
 */
package com.tencent.gamermm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatTextView;

import app.core.StyleableAttrs;

/**
 * 自定义展示更多文本信息TextView
 * <p>
 * 使用方式和TextView保持一致
 */

public class ExpandTextView extends AppCompatTextView {

    public String ellipsisText;

    public String expandText;

    /**
     * 展开文字的颜色
     */
    public int expandTextColor = Color.BLACK;

    /**
     * More前面的分割符
     */
    public String separator = " ";

    /**
     * Raw text from the last setText; every recomputation starts from it, never from the displayed
     * text.
     */
    public CharSequence fullText; // full text.

    public boolean showExpandText = true; // whether the expand button is shown, default is <code>true</code>.

    /**
     * Separate from TextView's own max lines, which this class does not set; a new value takes
     * effect at the next setText.
     */
    public int maxLines = 2; // max line count, default is 2.

    public TextPaint textPaint; // the paint

    public BufferType bufferType = BufferType.NORMAL; // bufferType

    /**
     * On the truncation path it becomes a DynamicLayout of fullText, so getValidLayout measures
     * the full text rather than the displayed, already cut text.
     */
    public Layout cachedLayout; // store the layout temp

    public int cachedLineCount = -1; // cache the line count

    public int layoutWidth = 0; // measure the width of the text view

    /**
     * Consulted only when layout width and view width are both 0; while it is 0 the text is shown
     * unchanged.
     */
    public int fallbackWidth = 0;

    /**
     * readAttributes runs before initDefaults so the defaults fill only the texts the attributes
     * left empty.
     */
    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initDefaults();
    }

    /**
     * return whole text computing ellipsis and expand button.
     */
    private CharSequence getNewTextByConfig() {
        if (TextUtils.isEmpty(fullText)) {
            return fullText;
        }

        Layout layout = getLayout();
        cachedLayout = layout;
        if (cachedLayout != null) {
            layoutWidth = cachedLayout.getWidth();
        }

        // Width fallback: view width minus padding, then fallbackWidth minus padding. Example:
        // width 400 with 16 px padding each side gives 368; width 0 with fallbackWidth 0 returns
        // fullText untouched.
        if (layoutWidth <= 0) {
            if (getWidth() == 0) {
                if (fallbackWidth == 0) {
                    return fullText;
                } else {
                    layoutWidth = fallbackWidth - getPaddingLeft() - getPaddingRight();
                }
            } else {
                layoutWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            }
        }

        textPaint = getPaint();
        cachedLineCount = -1;

        // 全文不超过最大行数时直接显示全文
        layout = new DynamicLayout(fullText, textPaint, layoutWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        int lineCount = layout.getLineCount();
        if (lineCount <= maxLines) {
            return fullText;
        }

        // 全文加展开文字仍不超过最大行数时，直接在末尾追加展开文字
        String fullTextOneLineStr = fullText + expandText;
        layout = new DynamicLayout(fullTextOneLineStr, textPaint, layoutWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        int lineCountOfOneLine = layout.getLineCount();
        // The label is coloured from the end of fullText for expandText's length; no ellipsis or
        // separator is added on this path.
        if (lineCountOfOneLine <= maxLines) {
            int start = fullText.length();
            int end = start + expandText.length();
            SpannableStringBuilder ssb = new SpannableStringBuilder(fullTextOneLineStr);
            ssb.setSpan(new ForegroundColorSpan(expandTextColor), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            return ssb;
        }

        layout = new DynamicLayout(fullText, textPaint, layoutWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        this.cachedLayout = layout;
        cachedLineCount = layout.getLineCount();

        // 行数不足最大行数时直接显示全文
        int validLineCount = getValidLayout().getLineCount();
        if (validLineCount < maxLines) {
            return fullText;
        } else {
            // First, get the position of the last character in a line
            int end = getValidLayout().getLineEnd(maxLines - 1);
            int start = getValidLayout().getLineStart(maxLines - 1);
            int lineLen = end - lengthOf(ellipsisText) - (showExpandText ? lengthOf(expandText) + lengthOf(separator) : 0);
            if (lineLen > start) {
                end = lineLen;
            }

            //获取文本的宽度
            String nowStr = fullText.subSequence(start, end).toString();
            float simpleTextWidth = textPaint.measureText(nowStr);

            //View的剩余宽度 = View的总宽度 - 文本的宽度
            int residueTextWidth = getValidLayout().getWidth() - (int) (simpleTextWidth + 0.5);

            // Holds the same pieces as the suffix appended below, so its width is the space the
            // suffix needs.
            String showEllipsisStr = nullToEmpty(ellipsisText) + (showExpandText ? nullToEmpty(expandText) + nullToEmpty(separator) : "");
            float showEllipsisLen = textPaint.measureText(showEllipsisStr);

            int offset;
            int addTextWidth = 0;
            if (residueTextWidth > showEllipsisLen) {
                int newTextWidth = 0;
                offset = 0;
                // Example: slack 100, suffix 60, 15 px per character: widths 15, 30, 45 give 75,
                // 90, 105, stopping at offset 3, and end moves by offset - 1 = 2. It also stops at
                // the end of fullText or at a newline between end - 1 and nowEnd.
                while (residueTextWidth > showEllipsisLen + newTextWidth) {
                    offset++;
                    int nowEnd = end + offset;
                    if (nowEnd > fullText.length() || TextUtils.indexOf(fullText, '\n', end - 1, nowEnd) >= 0) {
                        break;
                    }
                    // 文字追加后的宽度
                    String newPlusStr = fullText.subSequence(end, nowEnd).toString();
                    // 当前新增文字后的宽度
                    newTextWidth = (int) (textPaint.measureText(newPlusStr) + 0.5);
                }
                // 文本结束点的索引 = lineEnd + offset - 1
                end = end + offset - 1;
            } else {
                offset = 0;
                // Example: slack 20, suffix 60, 15 px per character: removing 1, 2, 3 characters
                // gives 35, 50, 65, stopping at offset -3, so end moves back 3, and never further
                // back than the line start.
                while (residueTextWidth + addTextWidth < showEllipsisLen) {
                    offset--;
                    if (end + offset <= start) {
                        break;
                    }
                    // 截取文字追加后的宽度
                    String nowText = fullText.subSequence(end + offset, end).toString();
                    // 计算文字的宽度
                    addTextWidth = (int) (textPaint.measureText(nowText) + 0.5);
                }

                end = end + offset;
            }



            // truncate the trailing line breaks.
            CharSequence text = fullText.subSequence(0, end);
            // Trailing newlines would put the ellipsis on a line of its own; "abc\n\n" becomes
            // "abc".
            CharSequence newText = trimTrailingNewlines(text);
            SpannableStringBuilder ssb = new SpannableStringBuilder(newText).append(ellipsisText);
            if (showExpandText) {
                ssb.append(nullToEmpty(separator));
                int start2 = ssb.length();
                ssb.append(nullToEmpty(expandText));
                int end2 = start2 + expandText.length();
                ssb.setSpan(new ForegroundColorSpan(expandTextColor), start2, end2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            return ssb;
        }
    }

    /**
     * Prefers the cached DynamicLayout of fullText over the view's own layout, which holds the
     * displayed text.
     */
    private Layout getValidLayout() {
        return cachedLayout != null ? cachedLayout : getLayout();
    }

    public final int lengthOf(String text) {
        return text == null ? 0 : text.length();
    }

    /**
     * The layout listener removes itself first, so it runs once: after the first layout it
     * recomputes with the real width and shows the result through setTextSuper, leaving fullText
     * and bufferType as they are.
     */
    public final void initDefaults() {
        if (TextUtils.isEmpty(ellipsisText)) {
            ellipsisText = "...";
        }

        if (TextUtils.isEmpty(expandText)) {
            expandText = "Expand";
        }

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = getViewTreeObserver();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    obs.removeOnGlobalLayoutListener(this);
                } else {
                    obs.removeGlobalOnLayoutListener(this);
                }

                CharSequence originalText = getExpandedText(ExpandTextView.this);
                setTextInternal(ExpandTextView.this, originalText, getBufferType(ExpandTextView.this));
            }
        });
    }

    /**
     * Walks only the attributes present in the XML, so absent ones keep the field defaults;
     * indexes follow StyleableAttrs.FollowExpandTextView.
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.FollowExpandTextView);
        if (ta == null) {
            return;
        }

        for (int i = 0, len = ta.getIndexCount(); i < len; i++) {
            int index = ta.getIndex(i);
            if (index == 4) {
                maxLines = ta.getInteger(index, 2);
            } else if (index == 0) {
                ellipsisText = ta.getString(index);
            } else if (index == 5) {
                expandText = ta.getString(index);
            } else if (index == 6) {
                showExpandText = ta.getBoolean(index, true);
            } else if (index == 2) {
                separator = ta.getString(index);
            } else if (index == 1) {
                // If the attribute is absent this branch never runs, and expandTextColor keeps its default.
                expandTextColor = ta.getInteger(index, Color.BLACK);
            }
        }

        ta.recycle();
    }

    public final CharSequence trimTrailingNewlines(CharSequence text) {
        while (text.toString().endsWith("\n")) {
            text = text.subSequence(0, text.length() - 1);
        }

        return text;
    }

    public static CharSequence getExpandedText(ExpandTextView etv) {
        return etv.getNewTextByConfig();
    }

    public static BufferType getBufferType(ExpandTextView etv) {
        return etv.bufferType;
    }

    public static void setTextInternal(ExpandTextView etv, CharSequence newText, BufferType bt) {
        etv.setTextSuper(newText, bt);
    }

    public final void setTextSuper(CharSequence newText, BufferType bt) {
        super.setText(newText, bt);
    }

    public void setMaxLinesOnShrink(int n) {
        maxLines = n;
    }

    /**
     * TextView's other setText overloads end here, so every text change first records the raw
     * text, then shows the derived text.
     */
    @Override
    public void setText(CharSequence text, BufferType bt) {
        fullText = text;
        bufferType = bt;

        setTextSuper(getNewTextByConfig(), bt);
    }

    public final String nullToEmpty(String str) {
        return (str == null) ? "" : str;
    }
}
