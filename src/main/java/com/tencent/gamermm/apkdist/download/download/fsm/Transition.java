/*
 * An edge from a source state to a target state, triggered by an Event. It carries an ordered list
 * of actions that Controller runs after it moves to the target.
 */
package com.tencent.gamermm.apkdist.download.download.fsm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Transition
{

    private State mSource;

    private State mTarget;

    private Event mTrigger;

    private List<Action> mActions;

    public Transition(State source, State target, Event event) {
        mSource = source;
        mTarget = target;
        mTrigger = event;
    }

    public State getSource() {
        return mSource;
    }

    public State getTarget() {
        return mTarget;
    }

    public Event getTrigger() {
        return mTrigger;
    }

    public String getEventCode() {
        return mTrigger.getName();
    }

    public void addActions(Action... actions) {
        // The list is created lazily, so it stays null until addActions is called, even with no
        // arguments.
        if (mActions == null) {
            mActions = new ArrayList<>();
        }
        mActions.addAll(Arrays.asList(actions));
    }

    public void executeActions() {
        // A null list means addActions was never called, so nothing runs.
        if (mActions == null) {
            return;
        }
        // Actions run in the order they were added, and an exception from one skips the rest.
        for (Action action : mActions) {
            action.act();
        }
    }
}
