/*
 * Base for one API call: a subclass supplies tag, method, path, body and response parsing, and
 * this class builds the URL and runs the call. requestAsync starts an inner Task on the
 * high-priority pool, which fetches and parses in the background and then reports success or
 * failure to the handler. An AtomicBoolean lets one task run per instance at a time; abort cancels
 * the task and clears it.
 */
package com.tencent.ams.dynamicwidget.http

import com.tencent.ams.dynamicwidget.DWConfig
import com.tencent.ams.dynamicwidget.utils.HttpUtil
import com.tencent.ams.dynamicwidget.utils.Log
import com.tencent.ams.dynamicwidget.utils.ThreadUtil
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

abstract class HttpRequest<Resp : HttpResponse> {

    abstract val tag: String
    @Method
    abstract val method: String
    abstract val path: String

    private val mIsTaskRunning = AtomicBoolean(false)
    private var mTask: Task? = null

    /**
     * The lock keeps the check and set of the flag together; a call made while a task runs is
     * logged and dropped, so its handler never gets a callback.
     */
    fun requestAsync(requestHandler: RequestHandler<Resp>?) = synchronized(this) {
        if (mIsTaskRunning.get()) {
            Log.w(tag, "request is running, cannot exec duplicate request")
            return@synchronized
        }
        mIsTaskRunning.set(true)
        val task = Task(requestHandler)
        task.executeOnExecutor(taskExecutor())
        mTask = task
    }

    fun requestSync(): String? {
        var respData: String? = null
        // Any other method string leaves the result null.
        when (method) {
            Method.GET -> {
                respData = HttpUtil.getHttpJson(url())
            }
            Method.POST -> {
                respData = HttpUtil.postHttpJson(url(), body()?.toByteArray(Charsets.UTF_8))
            }
        }
        return respData
    }

    fun taskExecutor(): Executor {
        return ThreadUtil.highPriorityThreadPool
    }

    fun url(): String {
        val config = DWConfig
        // The test host beats reqHost, and the default host is used only when reqHost is null or
        // empty; path is appended with no separator.
        return if (config.isReqTestEnv) {
            TEST_URL_HOST + path
        } else if (config.reqHost.isNullOrEmpty().not()) {
            config.reqHost + path
        } else {
            URL_HOST + path
        }
    }

    abstract fun body(): String?

    abstract fun parseResponse(data: String?): Resp?

    fun abort(mayInterruptIfRunning: Boolean) {
        mTask?.cancel(mayInterruptIfRunning)
        // Cleared even when no task exists, so a new request can start at once.
        mIsTaskRunning.set(false)
    }

    inner class Task(
        private val handler: RequestHandler<Resp>?
    ) : StatusTask<Resp>() {

        override fun onPreExecute() {
            Log.d(tag, "Task - onPreExecute, url: ${url()}")
        }

        override fun doInBackground(): Resp? {
            return parseResponse(requestSync())
        }

        override fun onPostExecute(result: Resp?) {
            Log.i(tag, "Task - onPostExecute, url: ${url()}")
            mIsTaskRunning.set(false)
            // Null, from parseResponse or from an exception in doInBackground, becomes
            // HTTP_FAILED; a non-zero retCode, e.g. 5, becomes SERVER_FAILED with ret 5 and the
            // response msg.
            if (result == null || result.retCode != 0) {
                val error = if (result == null) {
                    RequestError(ErrorCode.HTTP_FAILED)
                } else {
                    RequestError(ErrorCode.SERVER_FAILED).apply {
                        ret = result.retCode
                        msg = result.msg
                    }
                }
                handler?.onRequestFailed(this@HttpRequest, error)
            } else {
                handler?.onRequestFinish(this@HttpRequest, result)
            }
        }

        override fun onCancelled() {
            Log.w(tag, "Task - onCancelled, url: ${url()}")
        }
    }

    companion object {
        private const val URL_HOST = "https://api.adserver.example"
        private const val TEST_URL_HOST = "https://test.adserver.example"
    }
}
