/*
 * Types text into a TextView one character at a time, like a typewriter, and saves and restores
 * the text across instance-state changes. Each append or replace call first stops any pending
 * typing and resets the shown text to mCurTextTyped. It then starts a Handler-driven Runnable that
 * appends the next pending character every 50 ms until the pending string is used up.
 * mCurTextTyped takes the whole pending string as soon as typing starts, so it holds the target
 * text. State saving or a new call therefore jumps straight to that text.
 */
package com.tencent.gamematrix.gmcg.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.gamematrix.gmcg.base.log.CGLog;

/**
 * like a typewriter and support the effect is exist running and record current typing effect and restore whenever user want
 *
 */
@SuppressWarnings({"unused", "deprecation"})
public class CGTypeTextView extends AppCompatTextView {

    // Field initializers run after the superclass constructor, so this captures any text already
    // set, such as text from XML attributes.
    private String mCurTextTyped = getText().toString();  // the text have been typed out
    private String mNextTextToType = "";
    private int mNextTextToTypeIndex = 0;  // next char index in mNextTextToType
    // Offset in mCurTextTyped where the last line added by appendNewLineText began;
    // replaceInLineText cuts the text back to this point.
    private int mLastLineStartPos = 0;
    // The no-argument Handler posts to the looper of the thread that constructed the view.
    private Handler mHandler = new Handler();

    private static final int TYPE_INTERVAL_MS = 50;  // intervals between each typing

    private Runnable mTypeTextRunnable = new Runnable() {
        @Override
        public void run() {
            if (mNextTextToTypeIndex < mNextTextToType.length()) {
                // The pre-increment makes the subsequence exactly one character long and advances
                // the index, so each tick appends one character and reposts until the index
                // reaches the length.
                append(mNextTextToType.subSequence(mNextTextToTypeIndex, ++mNextTextToTypeIndex));
                mHandler.postDelayed(mTypeTextRunnable, TYPE_INTERVAL_MS);
            }
        }
    };


    public CGTypeTextView(Context context) {
        super(context);
    }

    public CGTypeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CGTypeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void startType() {
        mHandler.postDelayed(mTypeTextRunnable, TYPE_INTERVAL_MS);
        // Updated before any character appears: with "Hi" shown and "\nok" pending, mCurTextTyped
        // becomes "Hi\nok" at once.
        mCurTextTyped += mNextTextToType;
    }

    private void stop() {
        if (mHandler != null && mTypeTextRunnable != null) {
            mHandler.removeCallbacks(mTypeTextRunnable);
        }
    }

    public void clear() {
        stop();
        setText("");
        mNextTextToType = "";
        mNextTextToTypeIndex = 0;
        mCurTextTyped = "";
        mLastLineStartPos = 0;
    }

    public void appendInLineText(String text) {
        stop();
        setText(mCurTextTyped);
        mNextTextToType = text;
        mNextTextToTypeIndex = 0;
        startType();
        CGLog.v("appendInLineText: " + mLastLineStartPos + "|" + mCurTextTyped.length());
    }

    public void appendNewLineText(String text) {
        stop();
        setText(mCurTextTyped);
        mNextTextToType = '\n' + text;
        mNextTextToTypeIndex = 0;
        mLastLineStartPos = mCurTextTyped.length();
        startType();
        CGLog.v("appendNewLineText: " + mLastLineStartPos + "|" + mCurTextTyped.length());
    }

    public void replaceInLineText(String text) {
        stop();
        // Example: with text "Hi\nok" and a last line start of 2, the text is cut to "Hi", then
        // "\ngo" is typed, giving "Hi\ngo".
        mCurTextTyped = mCurTextTyped.substring(0, mLastLineStartPos);
        setText(mCurTextTyped);
        mNextTextToType = '\n' + text;
        mNextTextToTypeIndex = 0;
        startType();
        CGLog.v("replaceInLineText: " + mLastLineStartPos + "|" + mCurTextTyped.length());
    }

    @Override
    public Parcelable onSaveInstanceState() {
        stop();

        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_DEFAULT_DATA, super.onSaveInstanceState());
        bundle.putString(KEY_CUR_TYPED_TEXT, mCurTextTyped);
        // Shows the full target text at once, because typing has been stopped and the remaining
        // characters would otherwise never appear.
        setText(mCurTextTyped);

        // don't auto-start type
        mNextTextToType = "";
        mNextTextToTypeIndex = 0;

        mLastLineStartPos = mCurTextTyped.length();

        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Assumes the state is the Bundle built by onSaveInstanceState; the superclass gets back
        // only its own saved part.
        Bundle bundle = (Bundle) state;
        mCurTextTyped = bundle.getString(KEY_CUR_TYPED_TEXT, "");
        mNextTextToType = "";
        mNextTextToTypeIndex = 0;
        // don't auto-start type
        mLastLineStartPos = mCurTextTyped.length();
        setText(mCurTextTyped);
        super.onRestoreInstanceState(bundle.getParcelable(KEY_DEFAULT_DATA));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    private static final String KEY_DEFAULT_DATA = ".key.default.data";
    private static final String KEY_CUR_TYPED_TEXT = ".key.cur.typed.text";
}
