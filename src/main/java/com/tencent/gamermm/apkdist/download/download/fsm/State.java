/*
 * A named node that holds its outgoing transitions keyed by event name. Transitions are built from
 * Event objects but looked up by plain strings.
 */
package com.tencent.gamermm.apkdist.download.download.fsm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class State
{
    private Map<String, Transition> transitions = new HashMap<>();
    private String name;

    public State(String name) {
        this.name = name;
    }

    public void addTransition(Event event, State target, Action... actions) {
        Transition transition = new Transition(this, target, event);
        transition.addActions(actions);
        // A second transition for the same event name replaces the first one.
        transitions.put(event.getName(), transition);
    }

    /**
     * Targets come back in HashMap order and include self-loops and repeats.
     */
    public Collection<State> getAllTarget() {
        List<State> targets = new ArrayList<>();
        for (Transition transition : transitions.values()) {
            targets.add(transition.getTarget());
        }
        return targets;
    }

    public boolean hasTransition(String event) {
        return transitions.containsKey(event);
    }

    public Transition getTransition(String event) {
        return transitions.get(event);
    }

    public State targetState(String event) {
        // Unlike getTransition, this throws a NullPointerException when the event has no
        // transition.
        return transitions.get(event).getTarget();
    }

    public String getName() {
        return name;
    }
}
