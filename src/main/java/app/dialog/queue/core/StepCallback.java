package app.dialog.queue.core;

/**
 * Told by a step of a dialog queue when it is done with the queue's params of type T, so the
 * queue goes on to its next step.
 */
public interface StepCallback<T> {
    void onNext();
}
