/*
 * Wires a small state machine for one download task, with events and states created from the
 * DownloadEvent and DownloadTaskState enum names. Its transitions go from Init to Proxy on
 * StartDownload, stay in Proxy on RunningOrPaused, move from Proxy to Verifying on
 * DownloadCompleted, and leave Verifying for Invalid or Verified on the verify result. A
 * Controller starting at Init owns the machine. Callers attach actions per event with addActions
 * and drive it with handle, passing either an event or a Judgement.
 */
package com.tencent.gamermm.apkdist.download.download;

import com.tencent.gamermm.apkdist.download.download.fsm.Action;
import com.tencent.gamermm.apkdist.download.download.fsm.Controller;
import com.tencent.gamermm.apkdist.download.download.fsm.Event;
import com.tencent.gamermm.apkdist.download.download.fsm.Judgement;
import com.tencent.gamermm.apkdist.download.download.fsm.State;
import com.tencent.gamermm.apkdist.download.download.fsm.StateMachine;

/**
 * 下载任务状态机
 *
 */

public class DownloadTaskFsm {
    private Controller mController;

    public DownloadTaskFsm() {
        Event evt_start_download = new Event(DownloadEvent.StartDownload.name());
        Event evt_run_pause = new Event(DownloadEvent.RunningOrPaused.name());
        Event evt_download_cmpl = new Event(DownloadEvent.DownloadCompleted.name());
        Event evt_verify_failed = new Event(DownloadEvent.VerifyFailed.name());
        Event evt_verify_success = new Event(DownloadEvent.VerifySuccess.name());
        Event evt_reset = new Event(DownloadEvent.Reset.name());

        State state_init = new State(DownloadTaskState.Init.name());
        State state_proxy = new State(DownloadTaskState.Proxy.name());
        State state_verifying = new State(DownloadTaskState.Verifying.name());
        State state_invalid = new State(DownloadTaskState.Invalid.name());
        State state_verified = new State(DownloadTaskState.Verified.name());

        StateMachine machine = new StateMachine(state_init);
        state_init.addTransition(evt_start_download, state_proxy);
        // Loops back to Proxy, so running or pausing never leaves that state.
        state_proxy.addTransition(evt_run_pause, state_proxy);
        state_proxy.addTransition(evt_download_cmpl, state_verifying);
        // No transitions are registered out of Invalid or Verified.
        state_verifying.addTransition(evt_verify_failed, state_invalid);
        state_verifying.addTransition(evt_verify_success, state_verified);

        mController = new Controller(state_init, machine);
    }


    /**
     * Forwards the enum's name, which must match the name of an Event created in the constructor.
     */
    public void handle(DownloadEvent event) {
        mController.handle(event.name());
    }

    public void handle(Judgement judgement) {
        mController.handle(judgement);
    }

    /**
     * Maps the controller's state name back with valueOf, so every State must be named after a
     * DownloadTaskState constant or an IllegalArgumentException is thrown.
     */
    public DownloadTaskState getCurrentState() {
        return DownloadTaskState.valueOf(mController.getCurrentState().getName());
    }

    /**
     * Actions are keyed by the event's name, so they run for whatever transition that event
     * triggers.
     */
    public void addActions(DownloadEvent event, Action... actions) {
        mController.addActions(event.name(), actions);
    }
}
