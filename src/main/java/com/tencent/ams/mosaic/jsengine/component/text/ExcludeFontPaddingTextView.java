/*
 * A text view that can trim the blank space above and below glyphs. When padding is excluded,
 * setText copies the text into a SpannableStringBuilder with a LineHeightSpan that pulls each
 * line's ascent and descent toward the pixel bounds of the whole text. Otherwise setText removes
 * every LineHeightSpan. setIncludeFontPadding switches between the two modes and sets the text
 * again, so the span is added or removed. The span shares the cached text, its bounds rectangle
 * and the paint settings those bounds were measured with.
 */
package com.tencent.ams.mosaic.jsengine.component.text;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.LineHeightSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.ams.mosaic.MosaicConfig;

/**
 * 可去除字体上下留白的TextView
 **/
public class ExcludeFontPaddingTextView extends AppCompatTextView {

    /**
     * True while setText should wrap the text in the trimming span; only setIncludeFontPadding
     * changes it.
     */
    private boolean mExcludeFontPadding = false;
    private final Rect mTempRect = new Rect();

    /**
     * Text as it was passed to setText before the span was added; null while padding is included.
     */
    private CharSequence mCachedCharSequence = null;
    private String mCachedPlainText = "";
    /**
     * Cleared by getCustomText so the next chooseHeight measures the new text again.
     */
    private boolean mTextBoundsValid = false;
    private float mBoundsTextSize = 0f;
    private Typeface mBoundsTypeface = null;

    public ExcludeFontPaddingTextView(Context context) {
        this(context, null);
    }

    public ExcludeFontPaddingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExcludeFontPaddingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER_VERTICAL);
        // Exclusion is turned on here only when the shared config asks for it, and this goes
        // through the override below.
        if (MosaicConfig.getInstance().isExcludeTextFontPadding()) {
            setIncludeFontPadding(false);
        }
    }

    private SpannableStringBuilder getCustomText(CharSequence text) {
        if (text == null) {
            return null;
        }

        // 记录原始文本，文本边界在下次测量时重新计算
        mCachedCharSequence = text;
        // The plain string is what chooseHeight measures; spans play no part in the bounds.
        mCachedPlainText = mCachedCharSequence.toString();
        mTextBoundsValid = false;

        SpannableStringBuilder result = new SpannableStringBuilder(text);
        result.setSpan(new LineHeightSpan() {
            @Override
            public void chooseHeight(CharSequence text, int start, int end, int spanstarvertical, int lineHeight, Paint.FontMetricsInt fm) {
                // Bounds come from the whole cached text, not this line, and are measured once per
                // setText and again when the text size or typeface changes; every line then shares
                // the same rectangle.
                if (!mTextBoundsValid || getPaint().getTextSize() != mBoundsTextSize
                        || getPaint().getTypeface() != mBoundsTypeface) {
                    // With empty text the font metrics are left as they are and the bounds stay
                    // invalid.
                    if (mCachedPlainText == null || mCachedPlainText.length() == 0) {
                        return;
                    }
                    getPaint().getTextBounds(mCachedPlainText, 0, mCachedPlainText.length(), mTempRect);
                    mBoundsTextSize = getPaint().getTextSize();
                    mBoundsTypeface = getPaint().getTypeface();
                    mTextBoundsValid = true;
                }
                int oldLineHeight = fm.descent - fm.ascent;
                // The new line height is never smaller than the rounded text size.
                int newLineHeight = Math.max(Math.round(getTextSize()), mTempRect.bottom - mTempRect.top);
                int ascentDelta = Math.abs(fm.ascent - mTempRect.top);
                int descentDelta = fm.descent - mTempRect.bottom;
                int delta = Math.min(ascentDelta, descentDelta);
                // Example: ascent -30 and descent 10 give an old height of 40. Bounds -22..6 with
                // size 28 give a new height of 28. The ascent gap is 8 and the descent gap is 4,
                // so delta is 4 and heightDelta is 6.
                int heightDelta = Math.round((oldLineHeight - newLineHeight) / 2f);
                // The line is trimmed evenly on both sides only if that stays inside both glyph
                // gaps. In the example 6 is not below 4, so the code falls through to a later
                // branch.
                if (heightDelta < delta) {
                    fm.ascent += heightDelta;
                    fm.descent -= heightDelta;
                } else if (ascentDelta < descentDelta) {
                    fm.ascent = mTempRect.top;
                    fm.descent = fm.ascent + newLineHeight;
                } else {
                    fm.descent = mTempRect.bottom;
                    fm.ascent = fm.descent - newLineHeight;
                }
            }
        }, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return result;
    }

    /**
     * 不裁剪模式下，去掉文本中的LineHeightSpan
     */
    private CharSequence stripLineHeightSpan(CharSequence text) {
        if (!(text instanceof Spanned)) {
            return text;
        }
        Spanned spanned = (Spanned) text;
        LineHeightSpan[] spans = spanned.getSpans(0, text.length(), LineHeightSpan.class);
        // With no spans to remove, the same object is returned unchanged.
        if (spans == null || spans.length == 0) {
            return text;
        }
        SpannableStringBuilder result = new SpannableStringBuilder(text);
        for (LineHeightSpan span : spans) {
            result.removeSpan(span);
        }
        return result;
    }

    @Override
    public void setIncludeFontPadding(boolean includeFontPadding) {
        final boolean excludeFontPadding = !includeFontPadding;

        // When the mode does not change, the text is not set again.
        if (mExcludeFontPadding == excludeFontPadding) {
            super.setIncludeFontPadding(includeFontPadding);
            return;
        }

        super.setIncludeFontPadding(includeFontPadding);
        mExcludeFontPadding = excludeFontPadding;

        CharSequence currentText = this.getText();
        if (currentText != null && currentText.length() > 0) {
            // 只有非空文本，才需要重新设置一下
            CharSequence newText = null;
            // The text given to setText is preferred over the view's own copy, which already
            // carries the span.
            if (mCachedCharSequence != null && mCachedCharSequence.length() > 0) {
                newText = mCachedCharSequence;
            } else {
                newText = currentText;
            }
            setText(newText);
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        if (mExcludeFontPadding) {
            text = getCustomText(text);
            super.setText(text, type);
        } else {
            // Clearing the cache makes a later switch back use the view's current text.
            mCachedCharSequence = null;
            text = stripLineHeightSpan(text);
            super.setText(text, type);
        }
    }
}
