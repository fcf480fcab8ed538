/*
 * Builds a five-state download lifecycle graph (Init, Proxy, Verifying, Invalid, Verified) and
 * drives one run through it from main.
 */
package com.tencent.gamermm.apkdist.download.download.fsm;

public class DownloadSample
{
    private Controller controller;

    public DownloadSample() {
        Event eventStartDownload = new Event("Start Download");
        Event eventProgressChanged = new Event("Running or Paused");
        Event eventDone = new Event("Download Completed");
        Event eventVerifyFailed = new Event("Verify Failed");
        Event eventVerifySuccess = new Event("Verify Success");

        State stateInit = new State("Init");
        State stateProxy = new State("Proxy");
        State stateVerifying = new State("Verifying");
        State stateInvalid = new State("Invalid");
        State stateVerified = new State("Verified");

        StateMachine machine = new StateMachine(stateInit);
        stateInit.addTransition(eventStartDownload, stateProxy);
        // The self-loop keeps the machine in Proxy for every progress event.
        stateProxy.addTransition(eventProgressChanged, stateProxy);
        stateProxy.addTransition(eventDone, stateVerifying);
        // Invalid and Verified get no outgoing transitions, so only a reset event could leave
        // them, and none is registered here.
        stateVerifying.addTransition(eventVerifyFailed, stateInvalid);
        stateVerifying.addTransition(eventVerifySuccess, stateVerified);
        // The controller and the machine share stateInit, and the machine finds its states by
        // walking transitions out from it.
        controller = new Controller(stateInit, machine);
    }

    public static void main(String[] args) {
        DownloadSample sample = new DownloadSample();
        Controller controller = sample.controller;
        // Names must equal the Event names above exactly, because State keys transitions by name.
        // Any other string throws from Controller.handle.
        controller.handle("Start Download");
        controller.handle("Running or Paused");
        controller.handle("Download Completed");
        // The Judgement returns "Verify Success", so the run ends in Verified.
        controller.handle(new Judgement() {
            @Override
            public String judge() {
                return "Verify Success";
            }
        });
    }
}
