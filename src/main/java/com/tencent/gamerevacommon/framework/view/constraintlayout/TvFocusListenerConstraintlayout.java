/*
 * Lets a ConstraintLayout hand focus moves that no child can take to a listener, with one callback
 * per arrow direction. When the framework finds no target for a move, dispatchUnhandledMove logs
 * the direction and the focused view, then asks the listener set through setFocusListener, and the
 * listener's answer becomes the result. With no listener, with a null focused view, or for any
 * direction other than the four arrows, the call falls back to the ConstraintLayout default.
 */
package com.tencent.gamerevacommon.framework.view.constraintlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.gamerevacommon.framework.log.UfoLog;

public class TvFocusListenerConstraintlayout extends ConstraintLayout {
    private static final String TAG = TvFocusListenerConstraintlayout.class.getSimpleName();


    /**
     * Optional receiver of unhandled moves. It is null until setFocusListener is called, and
     * passing null again sends every move back to the default path.
     */
    private ITvFocusListener mFocusListener;


    public TvFocusListenerConstraintlayout(@NonNull Context context) {
        super(context);
    }

    public TvFocusListenerConstraintlayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TvFocusListenerConstraintlayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returning true tells the framework the move was consumed. When a listener is set, its answer
     * is returned as is, even when it is false, so the ConstraintLayout default is never consulted
     * for that direction.
     */
    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
        // A null focused view skips logging and the listener, because the log line reads the
        // view's class and tag.
        if (focused == null) {
            return super.dispatchUnhandledMove(focused, direction);
        }
        UfoLog.d(TAG, "TvFocusListenerConstraintlayout/dispatchUnhandledMove: direction = " + direction + ","
                + focused.getClass().getSimpleName() + "," + focused.getTag());
        switch (direction) {
            case View.FOCUS_LEFT:
                UfoLog.d(TAG, "TvFocusListenerConstraintlayout/dispatchUnhandledMove: FOCUS_LEFT");
                if (mFocusListener != null) {
                    return mFocusListener.dispatchUnhandleLeftFocus(focused);
                }
                break;
            case View.FOCUS_UP:
                UfoLog.d(TAG, "TvFocusListenerConstraintlayout/dispatchUnhandledMove: FOCUS_UP");
                if (mFocusListener != null) {
                    return mFocusListener.dispatchUnhandleUpFocus(focused);
                }
                break;

            case View.FOCUS_RIGHT:
                UfoLog.d(TAG, "TvFocusListenerConstraintlayout/dispatchUnhandledMove: FOCUS_RIGHT");
                if (mFocusListener != null) {
                    return mFocusListener.dispatchUnhandleRightFocus(focused);
                }
                break;
            case View.FOCUS_DOWN:
                UfoLog.d(TAG, "TvFocusListenerConstraintlayout/dispatchUnhandledMove: FOCUS_DOWN");
                if (mFocusListener != null) {
                    return mFocusListener.dispatchUnhandleDownFocus(focused);
                }
                break;
        }
        // Reached for FOCUS_FORWARD, FOCUS_BACKWARD or any other direction, and for arrow
        // directions when no listener is set.
        return super.dispatchUnhandledMove(focused, direction);
    }

    /**
     * Returns this so the call can be chained right after construction or lookup.
     */
    public TvFocusListenerConstraintlayout setFocusListener(ITvFocusListener mFocusListener) {
        this.mFocusListener = mFocusListener;
        return this;
    }

    /**
     * Each method defaults to false, so an implementer overrides only the directions it wants. The
     * others report the move as unconsumed and do not reach the ConstraintLayout default.
     */
    public interface ITvFocusListener {

        default boolean dispatchUnhandleRightFocus(View view) {
            return false;
        }

        default boolean dispatchUnhandleLeftFocus(View view) {
            return false;
        }

        default boolean dispatchUnhandleDownFocus(View view) {
            return false;
        }

        default boolean dispatchUnhandleUpFocus(View view) {
            return false;
        }
    }

}
