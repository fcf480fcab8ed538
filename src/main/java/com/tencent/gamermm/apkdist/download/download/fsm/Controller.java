/*
 * Moves a state machine by event name. handle looks the event up among the current state's
 * transitions, switches to that target and runs the transition's actions. If there is no match, a
 * reset event registered on the machine jumps back to the start state without running actions, and
 * any other event throws. The Judgement overload computes the event name first. addActions
 * attaches callbacks to a transition found anywhere in the machine.
 */
package com.tencent.gamermm.apkdist.download.download.fsm;

public class Controller
{

    private State currentState;

    private StateMachine machine;

    public Controller(State initState, StateMachine machine) {
        currentState = initState;
        this.machine = machine;
    }

    public void handle(String event) {
        if (currentState.hasTransition(event)) {
            Transition transition = currentState.getTransition(event);
            transit(transition);
        } else if (machine.isResetEvent(event)) {
            transitionTo(machine.getStart());
        } else {
            throw new RuntimeException("Invalid Event：" + event);
        }
    }

    public void handle(Judgement judgement) {
        String event = judgement.judge();
        handle(event);
    }

    private void transitionTo(State target) {
        currentState = target;
        System.out.println("CurrentState: " + currentState.getName());
    }

    private void transit(Transition transition) {
        // The target is set before the actions run, so an action that reads getCurrentState
        // already sees the new state.
        currentState = transition.getTarget();
        transition.executeActions();
        System.out.println("CurrentState: " + currentState.getName());
    }

    public State getCurrentState() {
        return currentState;
    }

    public void addActions(String event, Action... actions) {
        // The machine returns the first reachable state's transition for this event name, and an
        // unknown event is ignored without error.
        Transition transition = machine.getTransition(event);
        if (transition == null) {
            return;
        }
        transition.addActions(actions);
    }
}
