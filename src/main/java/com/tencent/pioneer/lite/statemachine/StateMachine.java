package com.tencent.pioneer.lite.statemachine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A hierarchical state machine run on a looper. States are added with their parent
 * (addState), one is the initial state (setInitialState), and start() enters it with its
 * parents. Each message (sendMessage) goes to the current state; when that state returns
 * IState.NOT_HANDLED the message goes on to its parent, and so on. A state may ask for another
 * (transitionTo): once the message is done the states up to the common parent are exited and
 * those down to the new state entered.
 */
public class StateMachine {

    private final String mName;
    private final Handler mHandler;
    private final Map<State, State> mParents = new HashMap<>();
    private State mInitialState;
    private State mCurrentState;
    private IState mDestState;
    private boolean mStarted;

    protected StateMachine(String name, Looper looper) {
        mName = name;
        mHandler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                processMessage(msg);
            }
        };
    }

    public final String getName() {
        return mName;
    }

    public final Handler getHandler() {
        return mHandler;
    }

    /** Adds a state under its parent (null for a top state). */
    public final void addState(State state, State parent) {
        mParents.put(state, parent);
    }

    public final void addState(State state) {
        addState(state, null);
    }

    public final void setInitialState(State initialState) {
        mInitialState = initialState;
    }

    /** Enters the initial state and its parents, top first. */
    public void start() {
        if (mStarted || mInitialState == null) {
            return;
        }
        mStarted = true;
        for (State state : pathFromTop(mInitialState)) {
            state.enter();
        }
        mCurrentState = mInitialState;
    }

    public final void transitionTo(IState destState) {
        mDestState = destState;
    }

    public final IState getCurrentState() {
        return mCurrentState;
    }

    public final void sendMessage(int what) {
        mHandler.sendMessage(mHandler.obtainMessage(what));
    }

    public final void sendMessage(int what, int arg1) {
        mHandler.sendMessage(mHandler.obtainMessage(what, arg1, 0));
    }

    public final void sendMessage(int what, int arg1, int arg2) {
        mHandler.sendMessage(mHandler.obtainMessage(what, arg1, arg2));
    }

    public final void sendMessageDelayed(int what, long delayMillis) {
        mHandler.sendMessageDelayed(mHandler.obtainMessage(what), delayMillis);
    }

    /** A message no state handled. */
    protected void unhandledMessage(Message msg) {
    }

    private void processMessage(Message msg) {
        if (!mStarted) {
            return;
        }
        State state = mCurrentState;
        while (state != null && !state.processMessage(msg)) {
            state = mParents.get(state);
        }
        if (state == null) {
            unhandledMessage(msg);
        }
        performTransition();
    }

    private void performTransition() {
        while (mDestState instanceof State && mDestState != mCurrentState) {
            State dest = (State) mDestState;
            mDestState = null;
            List<State> destPath = pathFromTop(dest);
            // exit from the current state up to (not including) the common parent
            State state = mCurrentState;
            while (state != null && !destPath.contains(state)) {
                state.exit();
                state = mParents.get(state);
            }
            int start = state == null ? 0 : destPath.indexOf(state) + 1;
            mCurrentState = dest;
            for (int i = start; i < destPath.size(); i++) {
                destPath.get(i).enter();
            }
        }
        mDestState = null;
    }

    private List<State> pathFromTop(State state) {
        List<State> path = new ArrayList<>();
        for (State s = state; s != null; s = mParents.get(s)) {
            path.add(0, s);
        }
        return path;
    }
}
