/*
 * Stores only the start state and the reset events. The set of states is found again on every call
 * by a depth-first walk over transition targets. Controller relies on it for the start state, for
 * reset checks and for finding transitions by event name.
 */
package com.tencent.gamermm.apkdist.download.download.fsm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class StateMachine
{

    private List<Event> resetEvents = new ArrayList<>();
    private State start;

    public StateMachine(State start) {
        this.start = start;
    }

    public State getStart() {
        return start;
    }

    public Collection<State> getStates() {
        ArrayList<State> result = new ArrayList<>();
        collectStates(result, start);
        return result;
    }

    private void collectStates(Collection<State> proposed, State s) {
        // The visited check stops cycles such as Proxy's self-loop. contains compares by identity
        // because State does not override equals.
        if (proposed.contains(s)) {
            return;
        }
        proposed.add(s);
        for (State target : s.getAllTarget()) {
            collectStates(proposed, target);
        }
    }

    /**
     * This is a full graph walk on each call. If several states share an event name, only the
     * first one visited is returned.
     */
    Transition getTransition(String event) {
        Collection<State> states = getStates();
        for (State state : states) {
            if (state.hasTransition(event)) {
                return state.getTransition(event);
            }
        }
        return null;
    }

    public void addResetEvent(Event... events) {
        resetEvents.addAll(Arrays.asList(events));
    }

    public boolean isResetEvent(String event) {
        // Event names are copied into a new list on each call and then compared as strings.
        return resetEvents().contains(event);
    }

    private List<String> resetEvents() {
        List<String> events = new ArrayList<>();
        for (Event e : resetEvents) {
            events.add(e.getName());
        }
        return events;
    }
}
