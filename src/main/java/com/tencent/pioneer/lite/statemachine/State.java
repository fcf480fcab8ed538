package com.tencent.pioneer.lite.statemachine;

import android.os.Message;

/**
 * A state of a StateMachine: enter and exit do nothing and no message is handled unless a
 * subclass says otherwise.
 */
public class State implements IState {

    protected State() {
    }

    @Override
    public void enter() {
    }

    @Override
    public void exit() {
    }

    @Override
    public boolean processMessage(Message msg) {
        return NOT_HANDLED;
    }

    /** The simple class name, e.g. "HideState". */
    @Override
    public String getName() {
        String name = getClass().getName();
        int lastDollar = name.lastIndexOf('$');
        return name.substring(lastDollar + 1);
    }
}
