package com.qq.e.comm.plugin.tangramsplash.material;

import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.plugin.util.ExecutorUtil;
import com.qq.e.comm.util.GDTLogger;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs supplement downloads with at most maxConcurrent in flight. The rest wait in a FIFO queue.
 * Every executed task holds one semaphore permit until its listener fires.
 */
public class SupplementDownloadDispatcher {

    private static volatile SupplementDownloadDispatcher instance;

    private final AtomicInteger activeCount = new AtomicInteger(0);

    private volatile boolean shutdown = false;

    /**
     * The value is read once at construction, so changes to the setting take effect only with a
     * new instance.
     */
    private volatile int maxConcurrent = loadMaxConcurrent();

    private Semaphore semaphore;

    private final LinkedBlockingQueue<SupplementDownloadTask> pendingTasks = new LinkedBlockingQueue<SupplementDownloadTask>();

    private SupplementDownloadDispatcher() {
        // With zero permits every submit is queued and never run. isEnabled lets callers check
        // this before submitting.
        semaphore = new Semaphore(maxConcurrent, true);
        GDTLogger.i("SupplementDownloadDispatcher: init with maxConcurrent: " + maxConcurrent);
    }

    public boolean isEnabled() {
        return maxConcurrent > 0;
    }

    /**
     * Get the singleton instance of the dispatcher
     */
    public static SupplementDownloadDispatcher getInstance() {
        if (instance == null) {
            synchronized (SupplementDownloadDispatcher.class) {
                if (instance == null) {
                    instance = new SupplementDownloadDispatcher();
                }
            }
        }
        return instance;
    }

    public int loadMaxConcurrent() {
        int maxCount = SettingsManager.getInt(
                "splashSupplementDownloadMaxConcurrent",
                0
        );

        GDTLogger.i("SupplementDownloadDispatcher: getMaxConcurrentFromConfig: " + maxCount);
        // Negative configuration values are clamped to 0, which disables dispatching.
        return Math.max(0, maxCount);
    }

    /**
     * Submit a download task
     *
     * @param task the task to be submitted
     */
    public void submit(SupplementDownloadTask task) {
        // Tasks submitted after shutdown or null tasks are dropped, and their listener is never
        // called.
        if (shutdown || task == null) {
            GDTLogger.e("SupplementDownloadDispatcher: submit failed, shutdown: " + shutdown + ", task null: " + (task == null));
            return;
        }
        // Try to get a semaphore permit (non-blocking)
        if (semaphore.tryAcquire()) {
            // A permit is available, execute immediately
            try {
                // executeTask only schedules work, so this catch covers a rejection by the
                // executor. It gives the permit back through onTaskFinished.
                executeTask(task);
            } catch (Throwable ex) {
                GDTLogger.e("SupplementDownloadDispatcher: submit rejected", ex);
                // Execution failed, release the permit and reclaim active count
                onTaskFinished();
            }
        } else {
            // No permits available, add to pending queue
            pendingTasks.offer(task);
            GDTLogger.i("SupplementDownloadDispatcher: task queued, queue size: " + pendingTasks.size() + ", active: " + activeCount.get());
            // A permit may have been freed between tryAcquire and offer
            drainPending();
        }
    }

    private void drainPending() {
        while (!shutdown && !pendingTasks.isEmpty() && semaphore.tryAcquire()) {
            SupplementDownloadTask nextTask = pendingTasks.poll();
            if (nextTask == null) {
                semaphore.release();
                continue;
            }
            try {
                executeTask(nextTask);
            } catch (Throwable ex) {
                GDTLogger.e("SupplementDownloadDispatcher: submit rejected", ex);
                onTaskFinished();
            }
        }
    }

    /**
     * Execute a download task
     * <p>
     * Precondition: A semaphore permit must have already been acquired
     *
     * @param task the task to be executed
     */
    private void executeTask(final SupplementDownloadTask task) {
        // The count is incremented before scheduling, so onTaskFinished's decrement stays balanced
        // even if execute throws.
        activeCount.incrementAndGet();
        GDTLogger.i("SupplementDownloadDispatcher: execute task, active: " + activeCount.get() + ", available permits: " + semaphore.availablePermits());

        // Submit to the thread pool
        ExecutorUtil.getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The task must fire its listener exactly once. A second call would release an
                    // extra permit and raise concurrency above the limit.
                    task.start(new TaskFinishedListener() {
                        @Override
                        public void onFinished() {
                            notifyTaskFinished(SupplementDownloadDispatcher.this);
                        }
                    });
                } catch (Throwable ex) {
                    GDTLogger.e("SupplementDownloadDispatcher: execute task error", ex);
                    // A throw from start after it has already notified would release twice.
                    notifyTaskFinished(SupplementDownloadDispatcher.this);
                }
            }
        });
    }

    public static void notifyTaskFinished(SupplementDownloadDispatcher dispatcher) {
        dispatcher.onTaskFinished();
    }

    /**
     * Task completion callback
     * <p>
     * Release the semaphore and try to pick the next task from the queue for execution
     * If the queue is empty, the semaphore holds idle permits until a new task arrives
     */
    private void onTaskFinished() {
        // Release before dequeuing. If no permit were freed, tryAcquire below could never succeed
        // for the queued task.
        activeCount.decrementAndGet();
        semaphore.release();

        GDTLogger.i("SupplementDownloadDispatcher: task completed, active: " + activeCount.get() + ", queue size: " + pendingTasks.size() + ", available permits: " + semaphore.availablePermits());

        // On shutdown the permit is returned but queued tasks stay where they are.
        if (shutdown) {
            return;
        }
        // Try to acquire a permit again; the next task runs on the executor,
        // avoiding deep recursion on the current thread
        while (!pendingTasks.isEmpty() && semaphore.tryAcquire()) {
            // A task can be queued right after this poll returns null while its submitter's
            // tryAcquire failed. The queue is checked again after the permit is released.
            SupplementDownloadTask nextTask = pendingTasks.poll();
            if (nextTask != null) {
                executeTask(nextTask);
            } else {
                // Queue is empty, release the permit
                semaphore.release();
            }
        }
        // If tryAcquire fails, other running tasks will pick up the queue when they finish
    }
}
