package app.dialog.queue.steps;

import com.tencent.gamermm.dialog.bean.QueueDialogParams;

import app.dialog.queue.core.StepCallback;
import rx.Subscriber;

/**
 * Subscriber of a queue step's request: onNext is the step's, and a failed request marks the params
 * with a net error (the first failure only) and lets the queue go on, so one step's failure never
 * stops the others.
 */
public abstract class QueueDialogCallbackStep<T> extends Subscriber<T> {
    private final QueueDialogParams params;
    private final StepCallback<QueueDialogParams> callback;

    public QueueDialogCallbackStep(QueueDialogParams params, StepCallback<QueueDialogParams> callback) {
        this.params = params;
        this.callback = callback;
    }

    public QueueDialogParams getParams() {
        return params;
    }

    public StepCallback<QueueDialogParams> getCallback() {
        return callback;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (params.getFailReason() == null) {
            params.fail(QueueDialogParams.Failure.NetError, e);
        }
        callback.onNext();
    }
}
