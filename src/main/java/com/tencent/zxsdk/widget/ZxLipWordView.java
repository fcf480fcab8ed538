/*
 * Runs a timed read-aloud prompt with three stages: a short dot animation, then a
 * character-by-character highlight of a word, while an elapsed-seconds counter ticks.
 * startWordSpeak schedules a record task and a prepare task on one java.util.Timer. When the
 * prepare task ends, it calls onReady, cancels itself and schedules the word task, which calls
 * onStop after the last character. Each task runs on the timer thread and only posts work to the
 * view's handler, so fields and views change on the UI thread. stopTimer cancels the timer and all
 * tasks, and any tick that arrives afterward sees a null timer and does nothing.
 */
package com.tencent.zxsdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.zxsdk.R;
import com.tencent.zxsdk.util.LogUtil;
import com.tencent.zxsdk.util.ZxUtil;

import java.util.Timer;
import java.util.TimerTask;

public class ZxLipWordView extends RelativeLayout {
    private static final int RECORD_TIMER_INTERVAL = 1000;
    private static final int WORD_TIMER_INTERVAL = 1200;
    private static final int PREPARE_TIMER_INTERVAL = 100;

    private TextView mTimeText;
    private TextView mPrepareText;
    private TextView mHorselampText;
    private TextView mTextCenter;
    /**
     * The word task walks indices 0 through 3 and stops once the index reaches this array's length
     * of four.
     */
    private TextView[] mTextWords = new TextView[4];
    private int mCurrentWordId = -1;
    private int mCurrentSecond = 0;
    private int mCurrentPrepareStage = -1;

    public interface OnEventListener {
        void onReady();

        void onStop(int miliseconds);
    }

    Timer mTimer = null;
    TimerTask mRecordTimerTask = null;
    TimerTask mPrepareTimerTask = null;
    TimerTask mWordTimerTask = null;

    /**
     * While true, prepare ticks still fire but return before advancing the stage, which freezes
     * the dots and delays onReady.
     */
    private boolean mPrepareTimerPaused = false;

    public ZxLipWordView(Context context) {
        super(context);
        init();
    }

    public ZxLipWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZxLipWordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LogUtil.d("MyTag", "FrLipWordView init");

        View view = inflate(getContext(), R.layout.zx_lipword_view, this);
        mTimeText = (TextView) view.findViewById(R.id.text_time);
        mPrepareText = (TextView) view.findViewById(R.id.text_prepare);
        mHorselampText = (TextView) view.findViewById(R.id.text_horselamp);
        mTextCenter = (TextView) view.findViewById(R.id.text_center);

        mTextWords[0] = (TextView) view.findViewById(R.id.text_digit0);
        mTextWords[1] = (TextView) view.findViewById(R.id.text_digit1);
        mTextWords[2] = (TextView) view.findViewById(R.id.text_digit2);
        mTextWords[3] = (TextView) view.findViewById(R.id.text_digit3);
    }

    /**
     * The word is expected to have four characters: the loop fills one digit view per character,
     * and the word task later reads charAt for indices 0 to 3. A second call reuses an existing
     * timer but builds new tasks.
     */
    public void startWordSpeak(final String word, final OnEventListener listener) {
        mCurrentWordId = 0;
        mCurrentSecond = 0;
        mCurrentPrepareStage = 0;

        mPrepareText.setVisibility(VISIBLE);
        mHorselampText.setVisibility(VISIBLE);
        mHorselampText.setText("");
        mTextCenter.setText("");
        for (int i = 0; i < word.length(); i++) {
            mTextWords[i].setText(String.valueOf(word.charAt(i)));
        }

        // stopTimer cancels and clears the timer, and a cancelled Timer cannot take new tasks, so
        // a fresh one is created after a stop.
        if (mTimer == null) {
            mTimer = new Timer();
        }

        mWordTimerTask = new TimerTask() {
            @Override
            public void run() {
                LogUtil.d("MyTag", "TimerTask run mCurrentWordId = " + mCurrentWordId);
                // getHandler returns null while the view is not attached to a window, and mTimer
                // is null after stopTimer; in either case the tick is dropped.
                final Handler handler = getHandler();
                if (handler == null || mTimer == null) {
                    return;
                }

                handler.post(new Runnable() {
                    public void run() {
                        mPrepareText.setVisibility(GONE);
                        mHorselampText.setVisibility(GONE);
                        // After four highlighted ticks the index is 4, so the next tick stops
                        // every timer and reports to the listener instead of reading another
                        // character.
                        if (mCurrentWordId >= mTextWords.length) {
                            stopTimer();

                            listener.onStop(1500);
                            return;
                        }

                        int color;
                        // Only the current digit is white and the rest are grey. On the second
                        // tick, for example, index 1 is highlighted and its character is shown in
                        // the center.
                        for (int i = 0; i < mTextWords.length; i++) {
                            if (mTextWords[i] != null) {
                                color = mCurrentWordId == i ?
                                        Color.WHITE : Color.rgb(0x77, 0x77, 0x77);
                                mTextWords[i].setTextColor(color);
                            }
                        }

                        String text = String.valueOf(word.charAt(mCurrentWordId));
                        mTextCenter.setText(text);

                        mCurrentWordId++;
                    }
                });
            }
        };

        mRecordTimerTask = new TimerTask() {
            @Override
            public void run() {
                final Handler handler = getHandler();
                if (handler == null || mTimer == null) {
                    return;
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The first tick runs at once and shows 0, and each later tick shows one
                        // more second.
                        String text = ZxUtil.getFormatedTime(mCurrentSecond);
                        mTimeText.setText(text);

                        mCurrentSecond++;
                    }
                });
            }
        };
        mTimer.schedule(mRecordTimerTask, 0, 1000);

        mPrepareTimerTask = new TimerTask() {
            @Override
            public void run() {
                final Handler handler = getHandler();
                if (handler == null || mTimer == null) {
                    return;
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        StringBuilder str = null;
                        if (mTimer == null || mPrepareTimerPaused) {
                            return;
                        }
                        if (mCurrentPrepareStage > 16) {
                            return;
                        }

                        mPrepareText.setVisibility(VISIBLE);
                        mHorselampText.setVisibility(VISIBLE);
                        // Stage 16 is reached only on the tick that hands over to the word task. A
                        // tick already queued at that point just hides the prepare texts.
                        if (mCurrentPrepareStage > 15) {
                            mPrepareText.setVisibility(GONE);
                            mHorselampText.setVisibility(GONE);
                            return;
                        }

                        // cycling dots while preparing; after 16 stages the word timer takes over
                        str = new StringBuilder("");
                        // Stages 0, 1, 2 and 3 give zero to three dots, and stage 4 starts again
                        // with none. At 100 ms per tick, the 16 stages last about 1.6 seconds.
                        for (int i = 0; i < mCurrentPrepareStage % 4; i++) {
                            str.append(".");
                        }

                        mCurrentPrepareStage++;
                        // The word task starts 1000 ms after hand-over and then ticks every 1200
                        // ms. Characters appear at 1.0, 2.2, 3.4 and 4.6 seconds, and onStop fires
                        // at 5.8 seconds.
                        if (mCurrentPrepareStage > 15) {
                            listener.onReady();
                            if (mTimer != null) {
                                mPrepareTimerTask.cancel();
                                mTimer.schedule(mWordTimerTask, 1000, WORD_TIMER_INTERVAL);
                            }
                        } else {
                            mHorselampText.setText(str.toString());
                        }

                    }

                });
            }
        };
        mTimer.schedule(mPrepareTimerTask, 0, PREPARE_TIMER_INTERVAL);
    }

    /**
     * Clears the timer before the tasks, so runnables already posted see null and return. Repeated
     * calls are harmless.
     */
    public void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mWordTimerTask != null) {
            mWordTimerTask.cancel();
            mWordTimerTask = null;
        }
        if (mPrepareTimerTask != null) {
            mPrepareTimerTask.cancel();
            mPrepareTimerTask = null;
        }
        if (mRecordTimerTask != null) {
            mRecordTimerTask.cancel();
            mRecordTimerTask = null;
        }
    }

    public void pausePrepareTimer() {
        mPrepareTimerPaused = true;
    }

    public void resumePrepareTimer() {
        mPrepareTimerPaused = false;
    }
}
