package app.dialog.queue.steps;

import com.tencent.gamermm.dialog.bean.QueueDialogParams;

import app.dialog.queue.core.StepCallback;

/**
 * One step of a {@link DialogQueueManager} queue, run in the order the steps were added: it adds
 * its dialogs to the params (the common ones, shown when the queue ends, and the exit ones, shown
 * on leaving the page) and then calls the callback, also when it has none to add.
 */
public abstract class DefaultPriorityQueueStep {

    public abstract void loadDialogs(QueueDialogParams params, StepCallback<QueueDialogParams> callback);

    /**
     * Whether the step holds exit dialogs that showExitDialogs has not queued yet.
     */
    public boolean hasPendingExitDialogs() {
        return false;
    }

    /**
     * Adds the step's exit dialogs to the params given to loadDialogs.
     */
    public void showExitDialogs() {
    }
}
