/*
 * Dialog that runs a 60-second timer from construction and shows the remaining seconds after its
 * right-hand text. It listens to its own UfoSecondsTimer. Each seconds update rewrites the right
 * text and forwards the value to a TimeListener, and reaching zero notifies an
 * IOnCountDownZeroListener. reset and stopTimer control the same timer.
 */
package com.tencent.mirora.ui.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.tencent.mirora.R;
import com.tencent.gamerevacommon.bussiness.widget.UfoDialog;
import com.tencent.gamerevacommon.bussiness.widget.UfoSecondsTimer;

public class UfoTimerDialog extends UfoDialog implements UfoSecondsTimer.IOnTimerListener {

    public static final int COUNT_DOWN_SECONDS = 60;

    private UfoSecondsTimer         mUfoSecondsTimer;
    private IOnCountDownZeroListener mIOnCountDownZeroListener;

    private String mRightText = "";

    private TimeListener mTimeListener;

    public UfoTimerDialog(Context context) {
        this(context, null);
    }

    public UfoTimerDialog(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UfoTimerDialog(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The timer starts as soon as the dialog is constructed, before any listener can be set,
        // so early updates reach no TimeListener or zero listener.
        mUfoSecondsTimer = new UfoSecondsTimer(true, COUNT_DOWN_SECONDS, COUNT_DOWN_SECONDS);
        mUfoSecondsTimer.registerListener(this);
        mUfoSecondsTimer.start();
    }

    public void reset(){
        mUfoSecondsTimer.countDown(COUNT_DOWN_SECONDS);
        mUfoSecondsTimer.reset();
    }

    public void stopTimer() {
        mUfoSecondsTimer.stopTimer();
    }

    @Override
    public void onUpdateHourMinute(String hourMinute) {

    }

    @Override
    public void onUpdateSeconds(int seconds) {
        // The base text is read once and cached, so later ticks build on it instead of on a label
        // that already carries a count; it is read again only while it stays empty.
        if (mRightText.isEmpty()){
            mRightText = getRightText();
        }

        SpannableString spannableString = new SpannableString(mRightText + "(" + seconds + ")");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.ufo_normal_dialog_title_text_color));
        // Only the count part is coloured: with base text "OK" and 59 seconds the string is
        // "OK(59)", and the span runs from index 2 to 6, covering "(59)".
        spannableString.setSpan(colorSpan, mRightText.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setRightText(spannableString);

        if (mTimeListener != null) {
            mTimeListener.updateTime(seconds);
        }
    }

    @Override
    public void onUpdateMinuteSeconds(String minuteSeconds) {

    }

    @Override
    public void onTick(int remainSeconds) {

    }

    @Override
    public void onCountDownZero() {
        if (mIOnCountDownZeroListener != null) {
            mIOnCountDownZeroListener.onCountDownZero();
        }
    }

    public void setOnCountDownZeroListener(IOnCountDownZeroListener iOnCountDownZeroListener) {
        mIOnCountDownZeroListener = iOnCountDownZeroListener;
    }

    public interface IOnCountDownZeroListener {
        void onCountDownZero();
    }

    public void setTimeListener(TimeListener timeListener) {
        mTimeListener = timeListener;
    }

    public interface TimeListener {
        void updateTime(int time);
    }

}
