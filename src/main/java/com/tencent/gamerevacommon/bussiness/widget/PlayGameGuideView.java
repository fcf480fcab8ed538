/*
 * An overlay shown before a game starts, in one of three modes set by setPlayMode. In the two auto
 * modes, an RxJavaUtils interval counts down from 5 once per second, updates the "entering game"
 * labels, and then hides the view and calls ViewListener.cutDownFinish. In SINGLE_MODE_NO_AUTO, a
 * button is shown instead, and clicking it only hides the view. setGone ends an auto-mode
 * countdown early with the same notification. The overloads taking IClickListener or
 * IPlayGameGuideView adapt those callbacks into the single ViewListener slot.
 */
package com.tencent.gamerevacommon.bussiness.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamereva.commonmodule.R;
import com.tencent.gamerevacommon.framework.utils.RxJavaUtils;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;

public class PlayGameGuideView extends FrameLayout {
    /**
     * Mode values passed to setPlayMode and checked by setGone.
     */
    public static final int SINGLE_MODE_AUTO = 0;
    public static final int SINGLE_MODE_NO_AUTO = 1;
    public static final int DOUBLE_MODE = 2;

    private int mode;
    private View mAreaSinggeModeGuide;
    private View mAreaDoubleModeGuide;
    private TextView mTvPlay1GoGame;
    private TextView mTvPlay2GoGame;
    private TextView mTvSingleGogame;
    private UfoTvButton mBtnPositive;
    private RxJavaUtils mRxJavaUtils;
    /**
     * Seconds left in the countdown. It is reset to 5 when a mode starts, when the countdown
     * finishes, and in setGone.
     */
    private int mCountdown = 5;
    private ViewListener mListener;
    private View mRlDoubleModeLeft;
    private View mRlDoubleModeRight;

    public PlayGameGuideView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public PlayGameGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PlayGameGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_play_game_guide, this);
        mAreaSinggeModeGuide = findViewById(R.id.id_single_mode_guide);
        mAreaDoubleModeGuide = findViewById(R.id.id_double_mode_guide);
        mRlDoubleModeLeft = findViewById(R.id.rl_double_mode_left);
        mRlDoubleModeRight = findViewById(R.id.rl_double_mode_right);
        mTvSingleGogame = findViewById(R.id.id_tv_single_go_game);
        mBtnPositive = findViewById(R.id.id_btn_positive);
        mTvPlay2GoGame = findViewById(R.id.id_tv_double_go_game_play2);
        mTvPlay1GoGame = findViewById(R.id.id_tv_double_go_game_play1);
        // The click only hides the view and does not call the listener. The EventCollector calls
        // around it report the click.
        mBtnPositive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventCollector.getInstance().onViewClickedBefore(v);
                setVisibility(GONE);
                EventCollector.getInstance().onViewClicked(v);
            }
        });
    }

    public void setPlayMode(int mode) {
        this.mode = mode;
        // Any previous timer is cancelled and the countdown reset before a new timer is created,
        // so only one interval runs at a time.
        if (mRxJavaUtils != null) {
            mRxJavaUtils.cancel();
        }
        mCountdown = 5;
        mRxJavaUtils = new RxJavaUtils();
        if (mode == SINGLE_MODE_AUTO) {
            mAreaSinggeModeGuide.setVisibility(VISIBLE);
            mAreaSinggeModeGuide.setBackgroundResource(R.drawable.bg_protocol_dialog);
            mAreaDoubleModeGuide.setVisibility(GONE);
            mBtnPositive.setVisibility(GONE);
            mTvSingleGogame.setVisibility(VISIBLE);
            if (mRxJavaUtils != null) {
                // Each tick decrements before updating the label, so the first tick after 1000 ms
                // shows 4. The fifth tick reaches 0, which cancels the timer, hides the view and
                // notifies the listener.
                mRxJavaUtils.interval(1000L, new RxJavaUtils.RxAction() {
                    @Override
                    public void action(long aLong) {
                        mCountdown--;
                        mTvSingleGogame.setText("即将进入游戏（" + mCountdown + ")s");
                        if (mCountdown <= 0) {
                            // Nulling the timer after cancelling means a later setGone or
                            // setPlayMode finds nothing left to cancel.
                            if (mRxJavaUtils != null) {
                                mRxJavaUtils.cancel();
                                mRxJavaUtils = null;
                            }
                            mCountdown = 5;
                            setVisibility(GONE);
                            if (mListener != null) {
                                mListener.cutDownFinish();
                            }
                        }
                    }
                });
            }
        } else if (mode == DOUBLE_MODE) {
            mAreaSinggeModeGuide.setVisibility(GONE);
            mAreaDoubleModeGuide.setVisibility(VISIBLE);
            mRlDoubleModeRight.setBackgroundResource(R.drawable.bg_protocol_dialog);
            mRlDoubleModeLeft.setBackgroundResource(R.drawable.bg_protocol_dialog);
            if (mRxJavaUtils != null) {
                mRxJavaUtils.interval(1000L, new RxJavaUtils.RxAction() {
                    @Override
                    public void action(long aLong) {
                        mCountdown--;
                        // Both player labels show the same remaining count.
                        mTvPlay1GoGame.setText("即将进入游戏（" + mCountdown + ")s");
                        mTvPlay2GoGame.setText("即将进入游戏（" + mCountdown + ")s");
                        if (mCountdown <= 0) {
                            if (mRxJavaUtils != null) {
                                mRxJavaUtils.cancel();
                                mRxJavaUtils = null;
                            }
                            mCountdown = 5;
                            setVisibility(GONE);
                            if (mListener != null) {
                                mListener.cutDownFinish();
                            }
                        }
                    }
                });
            }
        } else if (mode == SINGLE_MODE_NO_AUTO) {
            // No interval is started in this mode, even though a fresh RxJavaUtils was created
            // above.
            mAreaSinggeModeGuide.setBackgroundResource(R.drawable.bg_protocol_dialog);
            mAreaSinggeModeGuide.setVisibility(VISIBLE);
            mAreaDoubleModeGuide.setVisibility(GONE);
            mTvSingleGogame.setVisibility(GONE);
            // The button is made visible before focus is requested, so it can take focus.
            mBtnPositive.setVisibility(VISIBLE);
            mBtnPositive.requestFocus();
        }
    }

    public void setGone() {
        // Only the auto modes react. In SINGLE_MODE_NO_AUTO, setGone neither hides the view nor
        // notifies the listener.
        if (mode == SINGLE_MODE_AUTO || mode == DOUBLE_MODE) {
            if (mRxJavaUtils != null) {
                mRxJavaUtils.cancel();
                mRxJavaUtils = null;
            }
            mCountdown = 5;
            // cutDownFinish is called here even if the countdown already finished and notified
            // once.
            if (mListener != null) {
                mListener.cutDownFinish();
            }

            setVisibility(GONE);
        }
    }

    /**
     * One listener slot only; each setListener overload replaces whatever was set before.
     */
    public void setListener(ViewListener listener) {
        this.mListener = listener;
    }

    public interface ViewListener {
        void cutDownFinish();
    }

    /** The form TvGamePlayFragment listens in: the guide is over and the game goes on. */
    public interface IClickListener {
        void onEnterGame();
    }

    /** The form TvGamePlayFragmentForCloud listens in: the guide is over and closes. */
    public interface IPlayGameGuideView {
        void onClickClose();
    }

    public void setListener(IClickListener listener) {
        // The cast selects the ViewListener overload instead of this one. A null argument clears
        // the slot.
        setListener(listener == null ? null : (ViewListener) listener::onEnterGame);
    }

    public void setListener(IPlayGameGuideView listener) {
        // Closing the guide is reported as onClickClose through the same ViewListener slot.
        setListener(listener == null ? null : (ViewListener) listener::onClickClose);
    }
}
