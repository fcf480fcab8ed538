package com.tencent.ams.dynamicwidget.http

import com.tencent.ams.dynamicwidget.utils.Log
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

// One-shot background task that runs on a given executor and reports its result through callbacks
abstract class StatusTask<Result> {

    /**
     * Indicates the current status of the task. Each status will be set only once
     * during the lifetime of a task.
     */
    enum class Status {
        /**
         * Indicates that the task has not been executed yet.
         */
        PENDING,

        /**
         * Indicates that the task is running.
         */
        RUNNING,

        /**
         * Indicates that [onPostExecute] or [onCancelled] has finished.
         */
        FINISHED
    }

    @Volatile
    var status: Status = Status.PENDING
        private set

    private val mTaskInvoked = AtomicBoolean()

    /**
     * Sets the invoked flag before running, so done() will not post a second result once the
     * worker has posted its own.
     */
    private val mWorker: Callable<Result> = object : Callable<Result> {
        override fun call(): Result? {
            mTaskInvoked.set(true)
            // finish runs on the worker thread, so onPostExecute and onCancelled are called from
            // the executor, not the main thread.
            val result: Result? = try {
                doInBackground()
            } catch (e: Exception) {
                Log.w(TAG, "An error occurred while executing doInBackground(): " + e.message)
                null
            }
            return postResult(result)
        }
    }

    abstract fun doInBackground(): Result?

    private val mFuture: FutureTask<Result> = object : FutureTask<Result>(mWorker) {
        // Runs on every completion; it only posts when the worker never started, as with a task
        // cancelled before it ran, which then reports onCancelled.
        override fun done() {
            try {
                postResultIfNotInvoked(get())
            } catch (e: InterruptedException) {
                Log.w(TAG, "An error occurred while executing doInBackground(): " + e.message)
            } catch (e: ExecutionException) {
                // A failure thrown inside doInBackground is passed on as a null result; a failure
                // thrown while posting the result is rethrown, unwrapped from ExecutionException.
                throw RuntimeException("An error occurred while executing doInBackground()", e.cause)
            } catch (e: CancellationException) {
                postResultIfNotInvoked(null)
            } catch (t: Throwable) {
                throw RuntimeException("An error occurred while executing doInBackground()", t)
            }
        }
    }

    /**
     * Cancellation takes priority: even a completed result goes to onCancelled if cancel succeeded
     * first.
     */
    private fun finish(result: Result?) {
        if (isCancelled) {
            onCancelled(result)
        } else {
            onPostExecute(result)
        }
        status = Status.FINISHED
    }

    private fun onCancelled(result: Result?) {
        onCancelled()
    }

    fun cancel(mayInterruptIfRunning: Boolean): Boolean {
        return mFuture.cancel(mayInterruptIfRunning)
    }

    val isCancelled: Boolean
        get() = mFuture.isCancelled

    /**
     * A task runs once; re-executing a running or finished task throws. onPreExecute runs on the
     * caller thread before submission.
     */
    fun executeOnExecutor(exec: Executor?) {
        if (exec == null) {
            throw IllegalArgumentException("Cannot execute task in a null executor.")
        }
        if (status != Status.PENDING) {
            when (status) {
                Status.RUNNING ->
                    throw IllegalStateException("Cannot execute task: the task is already running.")

                Status.FINISHED ->
                    throw IllegalStateException(
                        "Cannot execute task: the task has already been executed (a task can be executed only once)"
                    )

                else -> {}
            }
        }
        status = Status.RUNNING
        onPreExecute()
        exec.execute(mFuture)
    }

    private fun postResult(result: Result?): Result? {
        finish(result)
        return result
    }

    private fun postResultIfNotInvoked(result: Result?) {
        val isNotInvoked: Boolean = !mTaskInvoked.get()
        if (isNotInvoked) {
            postResult(result)
        }
    }

    operator fun get(): Result? {
        return mFuture.get()
    }

    operator fun get(timeout: Long, unit: TimeUnit?): Result? {
        return mFuture[timeout, unit]
    }

    abstract fun onPreExecute()

    abstract fun onPostExecute(result: Result?)

    abstract fun onCancelled()

    companion object {
        private const val TAG: String = "StatusTask"
    }

}
