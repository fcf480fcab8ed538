/*
 * Holds two shared thread pools, a general bounded pool and a single-worker executor, both created
 * lazily by initExecutors and left null until then. executeSingle hands work only to the single
 * executor and reports acceptance through its return value. Tasks that either pool refuses are
 * logged by a shared handler instead of throwing.
 */
package com.fensavio.transceiver.transceivertool.net;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorManager {
    private ThreadPoolExecutor pool;
    private ThreadPoolExecutor singleExecutor;
    private static int maxPoolSize = 5;
    private static int keepAliveSeconds = 10;
    private static int queueCapacity = 10;

    /**
     * Both pools use this handler, so a saturated pool logs the task and executor state, and
     * execute() returns normally without throwing RejectedExecutionException.
     */
    private RejectedExecutionHandler rejectionHandler = new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            LogUtil2.logError("ENQSDK", String.format("execute runable ERROR:%s,%s", r.toString(), executor.toString()));
        }
    };

    private ExecutorManager() {

    }

    public static ExecutorManager getInstance() {
        return ExecutorManager.InstanceHolder.getInstance();
    }

    public static class InstanceHolder {
        private static final ExecutorManager instance = new ExecutorManager();

        public static ExecutorManager getInstance() {
            return instance;
        }
    }

    /**
     * Returns true only if the executor exists, is not shutting down, has no running task and its
     * one-slot queue is empty. A busy or uninitialised executor drops the task and logs it. The
     * do/while(false) lets each failed check break straight to the logging, and synchronized keeps
     * the check and the execute together between concurrent callers.
     */
    public synchronized boolean executeSingle(Runnable task) {
        boolean result = false;
        String errorInfo = "singleThreadPoolExecutor is null or shutdown";
        do {
            if (null == singleExecutor || singleExecutor.isShutdown() || singleExecutor.isTerminating() || singleExecutor.isTerminated()) {
                break;
            }
            if (singleExecutor.getActiveCount() < 1 && singleExecutor.getQueue().remainingCapacity() > 0) {
                singleExecutor.execute(task);
                result = true;
            } else {
                errorInfo = "singleThreadPoolExecutor queue is full";
            }
        } while (false);

        if (!result) {
            LogUtil2.logError("ENQSDK", errorInfo);
        }
        return result;
    }

    public void initExecutors() {
        // A pool is rebuilt only when it is missing or has been shut down, so repeated calls keep
        // the existing pools.
        if (null == pool || pool.isShutdown()) {
            BlockingQueue<Runnable> queue = new ArrayBlockingQueue<Runnable>(queueCapacity);
            // With a core size of 0, one thread is started for the first queued task. Extra
            // threads, up to 5, are added only once the 10 queue slots are full. After 5 running
            // plus 10 queued tasks, the rejection handler fires. Idle threads exit after 10
            // seconds.
            pool = new ThreadPoolExecutor(0, maxPoolSize, keepAliveSeconds, TimeUnit.SECONDS, queue, rejectionHandler);
        }

        if (null == singleExecutor || singleExecutor.isShutdown()) {
            BlockingQueue<Runnable> queue = new ArrayBlockingQueue<Runnable>(1);
            // The single core thread does not time out, because keepAlive applies to core threads
            // only when core timeout is enabled.
            singleExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, queue, rejectionHandler);
        }
    }
}
