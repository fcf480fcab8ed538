package app.dialog.queue.steps;

import android.content.Context;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamermm.dialog.bean.QueueDialogParams;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.dialog.queue.core.StepCallback;
import ui.dialog.DialogManager;

/**
 * The pop-up queue of a page: a start runs its steps one after the other (each adds the dialogs
 * that the server's pop-ups of the page's position give), then shows the gathered dialogs one at a
 * time, the next when the one before is dismissed. The exit dialogs that the steps keep are shown
 * when the user leaves the page (showExitDialogs). A release (the page is paused) drops what is
 * not shown yet, and a new start replaces the older run.
 */
public class DialogQueueManager {
    private static final String TAG = "DialogManager";

    private final List<DefaultPriorityQueueStep> steps = new ArrayList<>();
    private QueueDialogParams params;
    private DialogManager showing;
    /** Counts the starts and releases: a step answering for an older run shows nothing. */
    private int run;
    /** The dialogs of a show that waited for the one on screen. */
    private LinkedList<DialogManager> waiting;

    public void showInitDialogs(Context context, String position) {
        startQueue(context, position, 0, 0L, 0L);
    }

    /**
     * Starts the queue of the pop-ups of position (e.g. "android-pop-home"); showRedBag goes to the
     * params, the user's register time and the current time are only logged.
     */
    public void startQueue(Context context, String position, int showRedBag, long newRegisterUserTime, long curTime) {
        if (context == null) {
            return;
        }
        GULog.i(TAG, position + " start queue, register time " + newRegisterUserTime + ", now " + curTime);
        final int thisRun = ++run;
        waiting = null;
        params = new QueueDialogParams.Builder().setContext(context).setShowRedBag(showRedBag).build();
        steps.clear();
        steps.add(new BannerDialogManager(context, position));
        runStep(0, thisRun, params);
    }

    private void runStep(final int index, final int thisRun, final QueueDialogParams stepParams) {
        if (thisRun != run) {
            return;
        }
        if (index >= steps.size()) {
            showNext(stepParams.getCommonDialogWrappers(), thisRun);
            return;
        }
        steps.get(index).loadDialogs(stepParams, new StepCallback<QueueDialogParams>() {
            private boolean called;

            @Override
            public void onNext() {
                if (!called) {
                    called = true;
                    runStep(index + 1, thisRun, stepParams);
                }
            }
        });
    }

    private void showNext(final LinkedList<DialogManager> dialogs, final int thisRun) {
        if (thisRun == run && showing != null) {
            waiting = dialogs;
        }
        if (thisRun != run || showing != null || dialogs.isEmpty()) {
            return;
        }
        final DialogManager dialog = dialogs.poll();
        showing = dialog;
        dialog.setDismissListener(() -> {
            if (showing == dialog) {
                showing = null;
            }
            LinkedList<DialogManager> next = thisRun == run ? dialogs : waiting;
            if (next != null) {
                showNext(next, run);
            }
        });
        dialog.show();
    }

    /**
     * Whether a step still keeps exit dialogs, so leaving the page shows them first.
     */
    public boolean hasPendingWork() {
        for (DefaultPriorityQueueStep step : steps) {
            if (step.hasPendingExitDialogs()) {
                return true;
            }
        }
        return false;
    }

    public void showExitDialogs() {
        if (params == null) {
            return;
        }
        for (DefaultPriorityQueueStep step : steps) {
            step.showExitDialogs();
        }
        showNext(params.getExitDialogWrappers(), run);
    }

    /**
     * Drops the dialogs not shown yet; the one on screen stays, and the exit dialogs stay with
     * their steps.
     */
    public void release() {
        run++;
        if (params != null) {
            params.getCommonDialogWrappers().clear();
            params.getExitDialogWrappers().clear();
        }
    }

    /**
     * Releases the queue and closes the dialog on screen.
     */
    public void dismiss() {
        release();
        if (showing != null) {
            DialogManager dialog = showing;
            showing = null;
            dialog.dismiss();
        }
    }
}
